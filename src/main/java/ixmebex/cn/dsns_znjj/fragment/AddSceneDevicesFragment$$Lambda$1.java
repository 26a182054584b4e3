/*
 * Click listener that holds one AddSceneDevicesFragment and, on every click, passes the clicked
 * view to that fragment's _lambda$new$0 method.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.view.View;

final class AddSceneDevicesFragment$$Lambda$1 implements View.OnClickListener {
    private final AddSceneDevicesFragment arg$1;

    private AddSceneDevicesFragment$$Lambda$1(AddSceneDevicesFragment addSceneDevicesFragment) {
        this.arg$1 = addSceneDevicesFragment;
    }

    private static View.OnClickListener get$Lambda(AddSceneDevicesFragment addSceneDevicesFragment) {
        return new AddSceneDevicesFragment$$Lambda$1(addSceneDevicesFragment);
    }

    /**
     * Each call builds a new listener, so two calls for the same fragment give two distinct
     * objects that forward to the same method.
     */
    public static View.OnClickListener lambdaFactory$(AddSceneDevicesFragment addSceneDevicesFragment) {
        return new AddSceneDevicesFragment$$Lambda$1(addSceneDevicesFragment);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$new$0(view);
    }
}
