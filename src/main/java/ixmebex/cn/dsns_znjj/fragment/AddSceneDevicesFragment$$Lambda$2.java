/*
 * Click listener that holds one AddSceneDevicesFragment and, on every click, passes the clicked
 * view to that fragment's _lambda$new$1 method.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.view.View;

final class AddSceneDevicesFragment$$Lambda$2 implements View.OnClickListener {
    private final AddSceneDevicesFragment arg$1;

    private AddSceneDevicesFragment$$Lambda$2(AddSceneDevicesFragment addSceneDevicesFragment) {
        this.arg$1 = addSceneDevicesFragment;
    }

    private static View.OnClickListener get$Lambda(AddSceneDevicesFragment addSceneDevicesFragment) {
        return new AddSceneDevicesFragment$$Lambda$2(addSceneDevicesFragment);
    }

    /**
     * A new listener is created on each call; nothing is cached, so two calls give two distinct
     * objects with the same behaviour.
     */
    public static View.OnClickListener lambdaFactory$(AddSceneDevicesFragment addSceneDevicesFragment) {
        return new AddSceneDevicesFragment$$Lambda$2(addSceneDevicesFragment);
    }

    @Override
    public void onClick(View view) {
        this.arg$1._lambda$new$1(view);
    }
}
