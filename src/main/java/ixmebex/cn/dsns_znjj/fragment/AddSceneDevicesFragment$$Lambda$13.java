/*
 * Dialog button listener that holds only a fragment. For each button press it hands the dialog and
 * the pressed button's code to the fragment's _lambda$getAlertDialog$13 method.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.content.DialogInterface;

final class AddSceneDevicesFragment$$Lambda$13 implements DialogInterface.OnClickListener {
    private final AddSceneDevicesFragment arg$1;

    private AddSceneDevicesFragment$$Lambda$13(AddSceneDevicesFragment addSceneDevicesFragment) {
        this.arg$1 = addSceneDevicesFragment;
    }

    private static DialogInterface.OnClickListener get$Lambda(AddSceneDevicesFragment addSceneDevicesFragment) {
        return new AddSceneDevicesFragment$$Lambda$13(addSceneDevicesFragment);
    }

    public static DialogInterface.OnClickListener lambdaFactory$(AddSceneDevicesFragment addSceneDevicesFragment) {
        return new AddSceneDevicesFragment$$Lambda$13(addSceneDevicesFragment);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Nothing is captured besides the fragment, so the dialog and button code from this call
        // are the only per-click data the target receives.
        this.arg$1._lambda$getAlertDialog$13(dialogInterface, i);
    }
}
