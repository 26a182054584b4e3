/*
 * Dialog button listener that fixes a fragment, a SceneBean, a String, an int and a
 * SceneDevicesBean when built. When a dialog button is pressed, it forwards all five values, then
 * the dialog and the pressed button's code, to the fragment's _lambda$getAlertDialog$12 method.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.content.DialogInterface;

import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBean;

final class AddSceneDevicesFragment$$Lambda$12 implements DialogInterface.OnClickListener {
    private final AddSceneDevicesFragment arg$1;
    private final SceneBean arg$2;
    private final String arg$3;
    private final int arg$4;
    private final SceneDevicesBean arg$5;

    /**
     * The bean references are held, not read, here, so the target method sees whatever state those
     * objects have at click time. Only the reference itself is fixed at construction.
     */
    private AddSceneDevicesFragment$$Lambda$12(AddSceneDevicesFragment addSceneDevicesFragment, SceneBean sceneBean, String str, int i, SceneDevicesBean sceneDevicesBean) {
        this.arg$1 = addSceneDevicesFragment;
        this.arg$2 = sceneBean;
        this.arg$3 = str;
        this.arg$4 = i;
        this.arg$5 = sceneDevicesBean;
    }

    private static DialogInterface.OnClickListener get$Lambda(AddSceneDevicesFragment addSceneDevicesFragment, SceneBean sceneBean, String str, int i, SceneDevicesBean sceneDevicesBean) {
        return new AddSceneDevicesFragment$$Lambda$12(addSceneDevicesFragment, sceneBean, str, i, sceneDevicesBean);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(AddSceneDevicesFragment addSceneDevicesFragment, SceneBean sceneBean, String str, int i, SceneDevicesBean sceneDevicesBean) {
        return new AddSceneDevicesFragment$$Lambda$12(addSceneDevicesFragment, sceneBean, str, i, sceneDevicesBean);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Two ints reach the target. arg$4 was fixed when the listener was built, and i is the
        // button code the dialog supplies for this click; swapping them would pass the wrong value
        // to each parameter.
        this.arg$1._lambda$getAlertDialog$12(this.arg$2, this.arg$3, this.arg$4, this.arg$5, dialogInterface, i);
    }
}
