/*
 * Click listener that keeps a fragment, an int, two NodeLinearLayout references and a
 * SceneDevicesDao from construction. Each click forwards them, followed by the clicked view, to
 * the fragment's _lambda$addTwoScene$7 method.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.view.View;

import ixmebex.cn.dsns_znjj.dao.SceneDevicesDao;
import ixmebex.cn.dsns_znjj.view.NodeLinearLayout;

final class AddSceneDevicesFragment$$Lambda$8 implements View.OnClickListener {
    private final AddSceneDevicesFragment arg$1;
    private final int arg$2;
    private final NodeLinearLayout arg$3;
    private final NodeLinearLayout arg$4;
    private final SceneDevicesDao arg$5;

    /**
     * All captured values are final. If the fragment later swaps its dao or layouts, this listener
     * still passes the ones it was built with, and the dao stays reachable while the listener is.
     */
    private AddSceneDevicesFragment$$Lambda$8(AddSceneDevicesFragment addSceneDevicesFragment, int i, NodeLinearLayout nodeLinearLayout, NodeLinearLayout nodeLinearLayout2, SceneDevicesDao sceneDevicesDao) {
        this.arg$1 = addSceneDevicesFragment;
        this.arg$2 = i;
        this.arg$3 = nodeLinearLayout;
        this.arg$4 = nodeLinearLayout2;
        this.arg$5 = sceneDevicesDao;
    }

    private static View.OnClickListener get$Lambda(AddSceneDevicesFragment addSceneDevicesFragment, int i, NodeLinearLayout nodeLinearLayout, NodeLinearLayout nodeLinearLayout2, SceneDevicesDao sceneDevicesDao) {
        return new AddSceneDevicesFragment$$Lambda$8(addSceneDevicesFragment, i, nodeLinearLayout, nodeLinearLayout2, sceneDevicesDao);
    }

    public static View.OnClickListener lambdaFactory$(AddSceneDevicesFragment addSceneDevicesFragment, int i, NodeLinearLayout nodeLinearLayout, NodeLinearLayout nodeLinearLayout2, SceneDevicesDao sceneDevicesDao) {
        return new AddSceneDevicesFragment$$Lambda$8(addSceneDevicesFragment, i, nodeLinearLayout, nodeLinearLayout2, sceneDevicesDao);
    }

    @Override
    public void onClick(View view) {
        // The order is the int, the first layout, the second layout, the dao, and the clicked view
        // last. It must match the target's parameter list exactly.
        this.arg$1._lambda$addTwoScene$7(this.arg$2, this.arg$3, this.arg$4, this.arg$5, view);
    }
}
