/*
 * Dismiss listener that captures a ModifyEquipmentLongClickListener and a ModifyOutTextReceiver.
 * When the dialog is dismissed, it forwards the receiver and the dismissed dialog to the
 * listener's _lambda$onClick$0.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.content.DialogInterface;

import ixmebex.cn.dsns_znjj.receiver.ModifyOutTextReceiver;


final class ModifyEquipmentLongClickListener$$Lambda$1 implements DialogInterface.OnDismissListener {
    private final ModifyEquipmentLongClickListener arg$1;
    /**
     * Receiver taken from the dialog when it was built; it may be null, which the target method
     * tolerates.
     */
    private final ModifyOutTextReceiver arg$2;

    private ModifyEquipmentLongClickListener$$Lambda$1(ModifyEquipmentLongClickListener modifyEquipmentLongClickListener, ModifyOutTextReceiver modifyOutTextReceiver) {
        this.arg$1 = modifyEquipmentLongClickListener;
        this.arg$2 = modifyOutTextReceiver;
    }

    private static DialogInterface.OnDismissListener get$Lambda(ModifyEquipmentLongClickListener modifyEquipmentLongClickListener, ModifyOutTextReceiver modifyOutTextReceiver) {
        return new ModifyEquipmentLongClickListener$$Lambda$1(modifyEquipmentLongClickListener, modifyOutTextReceiver);
    }

    /**
     * Public factory used by onClick, giving one instance per shown dialog.
     */
    public static DialogInterface.OnDismissListener lambdaFactory$(ModifyEquipmentLongClickListener modifyEquipmentLongClickListener, ModifyOutTextReceiver modifyOutTextReceiver) {
        return new ModifyEquipmentLongClickListener$$Lambda$1(modifyEquipmentLongClickListener, modifyOutTextReceiver);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The receiver goes first and the dialog second, matching the target's parameter list.
        this.arg$1._lambda$onClick$0(this.arg$2, dialog);
    }
}
