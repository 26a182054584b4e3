/*
 * Builds the whole layout in code, top to bottom: title, device line, room line, the three channel
 * rows, then a button bar. Every view is created once in the constructor and handed out through
 * getters, so the owner fills in texts, toggles and row visibility directly. onStart calls the
 * ShowSceneDevices callback before each showing, so it must be registered before show() to have
 * any effect. The Sure and Cancel callbacks receive the two buttons, and the dialog leaves closing
 * to them.
 */
package ixmebex.cn.dsns_znjj.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.view.togglebutton.ToggleButton;

/**
 * Edits what a device does in a scene: the device and its room, up to three channels (rows rl1-rl3:
 * a name and a switch; text1/text2 label the off/on ends of switch 1, text3/text4 those of
 * switch 2; the rows together are the show_devices area), and "确定"/"取消". The owner fills the
 * rows in ShowSceneDevices.showSceneDevices, which runs each time the dialog is shown, and hears
 * the buttons through Sure and Cancel.
 */
public class AddSceneDevicesDialog extends Dialog {
    /**
     * Final and built once, so each getter always returns the same view, and changes made through
     * it show in this dialog.
     */
    private final TextView titleTv, devices, room, name1, name2, name3, text1, text2, text3, text4;
    private final RelativeLayout rl1, rl2, rl3;
    private final ToggleButton toggle1, toggle2, toggle3;
    private final View show_devices;
    private Sure sures;
    /**
     * While null, cancel dismisses the dialog itself; once set, the listener must dismiss the
     * dialog if it wants it closed.
     */
    private Cancel cancels;
    private ShowSceneDevices showSceneDevices;

    public interface Sure {
        void sure();
    }

    public interface Cancel {
        void cancel();
    }

    public interface ShowSceneDevices {
        void showSceneDevices();
    }

    public AddSceneDevicesDialog(Context context, String title) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        // addText appends to root, so the order of these calls is the vertical order on screen.
        titleTv = addText(context, root, title);
        titleTv.setGravity(Gravity.CENTER);
        // Device and room lines start empty (null text) until the owner fills them.
        devices = addText(context, root, null);
        room = addText(context, root, null);
        LinearLayout rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        root.addView(rows);
        // The three rows share this one container, so hiding it hides every channel at once.
        show_devices = rows;
        text1 = new TextView(context);
        text2 = new TextView(context);
        text3 = new TextView(context);
        text4 = new TextView(context);
        name1 = new TextView(context);
        name2 = new TextView(context);
        name3 = new TextView(context);
        toggle1 = new ToggleButton(context);
        toggle2 = new ToggleButton(context);
        toggle3 = new ToggleButton(context);
        rl1 = addRow(context, rows, name1, text1, toggle1, text2);
        rl2 = addRow(context, rows, name2, text3, toggle2, text4);
        // The third channel has no end labels; addRow skips null labels.
        rl3 = addRow(context, rows, name3, null, toggle3, null);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> {
            if (cancels != null) {
                cancels.cancel();
            } else {
                dismiss();
            }
        });
        Button sure = new Button(context);
        sure.setText("确定");
        // With no Sure listener, confirm does nothing and the dialog stays open.
        sure.setOnClickListener(v -> {
            if (sures != null) {
                sures.sure();
            }
        });
        buttons.addView(cancel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        buttons.addView(sure, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        root.addView(buttons);
        setContentView(root);
    }

    private static TextView addText(Context context, LinearLayout parent, String text) {
        TextView tv = new TextView(context);
        tv.setText(text);
        parent.addView(tv);
        return tv;
    }

    /**
     * The name sits at the left, centred vertically. The off label, switch and on label sit in one
     * horizontal group pinned to the right edge, in that order; a null label is left out.
     */
    private static RelativeLayout addRow(Context context, LinearLayout parent, TextView name, TextView offLabel,
                                         ToggleButton toggle, TextView onLabel) {
        RelativeLayout row = new RelativeLayout(context);
        RelativeLayout.LayoutParams nameParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        nameParams.addRule(RelativeLayout.CENTER_VERTICAL);
        row.addView(name, nameParams);
        LinearLayout right = new LinearLayout(context);
        right.setGravity(Gravity.CENTER_VERTICAL);
        if (offLabel != null) {
            right.addView(offLabel);
        }
        right.addView(toggle);
        if (onLabel != null) {
            right.addView(onLabel);
        }
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        row.addView(right, rightParams);
        parent.addView(row);
        return row;
    }

    /**
     * The window was requested without a title bar, so the text goes to the dialog's own title
     * view.
     */
    @Override
    public void setTitle(CharSequence title) {
        titleTv.setText(title);
    }

    /**
     * onStart runs on every show, after the views exist, so the rows can be refreshed from the
     * current scene each time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (showSceneDevices != null) {
            showSceneDevices.showSceneDevices();
        }
    }

    public void setSures(Sure sures) {
        this.sures = sures;
    }

    public void setCancels(Cancel cancels) {
        this.cancels = cancels;
    }

    public void setShowSceneDevices(ShowSceneDevices showSceneDevices) {
        this.showSceneDevices = showSceneDevices;
    }

    public TextView getDevices() {
        return devices;
    }

    public TextView getRoom() {
        return room;
    }

    public View getShow_devices() {
        return show_devices;
    }

    public TextView getName1() {
        return name1;
    }

    public TextView getName2() {
        return name2;
    }

    public TextView getName3() {
        return name3;
    }

    public TextView getText1() {
        return text1;
    }

    public TextView getText2() {
        return text2;
    }

    public TextView getText3() {
        return text3;
    }

    public TextView getText4() {
        return text4;
    }

    public RelativeLayout getRl1() {
        return rl1;
    }

    public RelativeLayout getRl2() {
        return rl2;
    }

    public RelativeLayout getRl3() {
        return rl3;
    }

    public ToggleButton getToggle1() {
        return toggle1;
    }

    public ToggleButton getToggle2() {
        return toggle2;
    }

    public ToggleButton getToggle3() {
        return toggle3;
    }
}
