/*
 * Click listener that keeps a fragment, an int and two NodeLinearLayout references from the moment
 * it is built. Every click forwards those values, then the clicked view, to the fragment's
 * _lambda$addTwo$10 method.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.view.View;

import ixmebex.cn.dsns_znjj.view.NodeLinearLayout;

final class AddSceneDevicesFragment$$Lambda$11 implements View.OnClickListener {
    private final AddSceneDevicesFragment arg$1;
    private final int arg$2;
    private final NodeLinearLayout arg$3;
    private final NodeLinearLayout arg$4;

    /**
     * The captured values are final and cannot be updated. A new listener is needed if the int or
     * either layout should change for later clicks.
     */
    private AddSceneDevicesFragment$$Lambda$11(AddSceneDevicesFragment addSceneDevicesFragment, int i, NodeLinearLayout nodeLinearLayout, NodeLinearLayout nodeLinearLayout2) {
        this.arg$1 = addSceneDevicesFragment;
        this.arg$2 = i;
        this.arg$3 = nodeLinearLayout;
        this.arg$4 = nodeLinearLayout2;
    }

    private static View.OnClickListener get$Lambda(AddSceneDevicesFragment addSceneDevicesFragment, int i, NodeLinearLayout nodeLinearLayout, NodeLinearLayout nodeLinearLayout2) {
        return new AddSceneDevicesFragment$$Lambda$11(addSceneDevicesFragment, i, nodeLinearLayout, nodeLinearLayout2);
    }

    public static View.OnClickListener lambdaFactory$(AddSceneDevicesFragment addSceneDevicesFragment, int i, NodeLinearLayout nodeLinearLayout, NodeLinearLayout nodeLinearLayout2) {
        return new AddSceneDevicesFragment$$Lambda$11(addSceneDevicesFragment, i, nodeLinearLayout, nodeLinearLayout2);
    }

    @Override
    public void onClick(View view) {
        // The arguments go in constructor order, with the clicked view appended last.
        this.arg$1._lambda$addTwo$10(this.arg$2, this.arg$3, this.arg$4, view);
    }
}
