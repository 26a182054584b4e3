/*
 * Runnable that fixes a fragment, a SceneBean, a String, an int and a SceneDevicesBean when built,
 * and on run passes them to the fragment's _lambda$null$11 method. It carries the same five kinds
 * of values as AddSceneDevicesFragment$$Lambda$12.
 */
package ixmebex.cn.dsns_znjj.fragment;

import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBean;

final class AddSceneDevicesFragment$$Lambda$14 implements Runnable {
    private final AddSceneDevicesFragment arg$1;
    private final SceneBean arg$2;
    private final String arg$3;
    private final int arg$4;
    private final SceneDevicesBean arg$5;

    /**
     * The references are final, but the objects they point to can still change between
     * construction and run, and the target sees their state at run time.
     */
    private AddSceneDevicesFragment$$Lambda$14(AddSceneDevicesFragment addSceneDevicesFragment, SceneBean sceneBean, String str, int i, SceneDevicesBean sceneDevicesBean) {
        this.arg$1 = addSceneDevicesFragment;
        this.arg$2 = sceneBean;
        this.arg$3 = str;
        this.arg$4 = i;
        this.arg$5 = sceneDevicesBean;
    }

    private static Runnable get$Lambda(AddSceneDevicesFragment addSceneDevicesFragment, SceneBean sceneBean, String str, int i, SceneDevicesBean sceneDevicesBean) {
        return new AddSceneDevicesFragment$$Lambda$14(addSceneDevicesFragment, sceneBean, str, i, sceneDevicesBean);
    }

    public static Runnable lambdaFactory$(AddSceneDevicesFragment addSceneDevicesFragment, SceneBean sceneBean, String str, int i, SceneDevicesBean sceneDevicesBean) {
        return new AddSceneDevicesFragment$$Lambda$14(addSceneDevicesFragment, sceneBean, str, i, sceneDevicesBean);
    }

    @Override
    public void run() {
        // run does no thread switching itself, so the fragment method executes on whichever thread
        // calls run.
        this.arg$1._lambda$null$11(this.arg$2, this.arg$3, this.arg$4, this.arg$5);
    }
}
