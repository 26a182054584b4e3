/*
 * Click listener that fixes a fragment, an int and three NodeLinearLayout references when built.
 * On each click it passes them, followed by the clicked view, to the fragment's _lambda$addThree$5
 * method.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.view.View;

import ixmebex.cn.dsns_znjj.view.NodeLinearLayout;

final class AddSceneDevicesFragment$$Lambda$6 implements View.OnClickListener {
    private final AddSceneDevicesFragment arg$1;
    private final int arg$2;
    private final NodeLinearLayout arg$3;
    private final NodeLinearLayout arg$4;
    private final NodeLinearLayout arg$5;

    /**
     * The fields are final and are set only here. Changing what the listener forwards means
     * creating a new one through lambdaFactory$.
     */
    private AddSceneDevicesFragment$$Lambda$6(AddSceneDevicesFragment addSceneDevicesFragment, int i, NodeLinearLayout nodeLinearLayout, NodeLinearLayout nodeLinearLayout2, NodeLinearLayout nodeLinearLayout3) {
        this.arg$1 = addSceneDevicesFragment;
        this.arg$2 = i;
        this.arg$3 = nodeLinearLayout;
        this.arg$4 = nodeLinearLayout2;
        this.arg$5 = nodeLinearLayout3;
    }

    private static View.OnClickListener get$Lambda(AddSceneDevicesFragment addSceneDevicesFragment, int i, NodeLinearLayout nodeLinearLayout, NodeLinearLayout nodeLinearLayout2, NodeLinearLayout nodeLinearLayout3) {
        return new AddSceneDevicesFragment$$Lambda$6(addSceneDevicesFragment, i, nodeLinearLayout, nodeLinearLayout2, nodeLinearLayout3);
    }

    public static View.OnClickListener lambdaFactory$(AddSceneDevicesFragment addSceneDevicesFragment, int i, NodeLinearLayout nodeLinearLayout, NodeLinearLayout nodeLinearLayout2, NodeLinearLayout nodeLinearLayout3) {
        return new AddSceneDevicesFragment$$Lambda$6(addSceneDevicesFragment, i, nodeLinearLayout, nodeLinearLayout2, nodeLinearLayout3);
    }

    @Override
    public void onClick(View view) {
        // The layouts reach the target in the same order the constructor received them, with the
        // int before them and the clicked view after them.
        this.arg$1._lambda$addThree$5(this.arg$2, this.arg$3, this.arg$4, this.arg$5, view);
    }
}
