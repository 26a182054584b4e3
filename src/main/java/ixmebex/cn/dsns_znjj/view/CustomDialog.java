/*
 * Builds an alert box in code. The Builder collects a title, a message and up to two button labels
 * with their listeners. create() lays them out in a vertical LinearLayout on a white rounded
 * background that is 80% of the screen wide. The title and message views are added only when their
 * text is non-empty, and a button only when its label is non-null. The buttons share one row,
 * negative on the left and positive on the right. Setters may be called in any order before
 * create(), and each create() builds a fresh dialog and fresh views from the current fields.
 */
package ixmebex.cn.dsns_znjj.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A prompt with a title, a message and up to two buttons, built with its Builder. A button calls
 * its listener with this dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE; the listener decides
 * whether to dismiss.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    /**
     * Holds the settings only until create() reads them, so setter calls made afterwards do not
     * change a dialog already built.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        /**
         * Either listener may be null; addButton then makes that button simply dismiss the dialog.
         */
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            // The title bar is removed before setContentView because Android requires window
            // features to be requested before content is set; any title is drawn as a TextView
            // inside the content instead.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Sizes are dp scaled to pixels: at density 2.0, pad is 32 px, the bottom padding 16
            // px and the corner radius 16 px.
            float dp = context.getResources().getDisplayMetrics().density;
            int pad = (int) (16 * dp);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad / 2);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(Color.WHITE);
            bg.setCornerRadius(8 * dp);
            root.setBackground(bg);
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(18);
                titleView.setTextColor(Color.BLACK);
                titleView.setGravity(Gravity.CENTER);
                root.addView(titleView);
            }
            if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextSize(15);
                messageView.setTextColor(Color.DKGRAY);
                messageView.setGravity(Gravity.CENTER);
                messageView.setPadding(0, pad, 0, pad);
                root.addView(messageView);
            }
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // Negative is added first so it lands on the left; a null label skips that button, so
            // with neither set the row stays empty.
            addButton(dialog, buttons, negativeText, negativeListener, DialogInterface.BUTTON_NEGATIVE);
            addButton(dialog, buttons, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            root.addView(buttons);
            // On a 1080 px wide display the content is 864 px wide, and its height wraps the
            // content.
            dialog.setContentView(root, new ViewGroup.LayoutParams(
                    (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8),
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // The window's default background is replaced by a GradientDrawable with no fill, so
            // only the rounded white root is visible.
            if (dialog.getWindow() != null) {
                dialog.getWindow().setBackgroundDrawable(new GradientDrawable());
            }
            return dialog;
        }

        private void addButton(final CustomDialog dialog, LinearLayout parent, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            // A null label means the button was never set; an empty string still creates a blank
            // button.
            if (text == null) {
                return;
            }
            Button button = new Button(context);
            button.setText(text);
            // With a listener the dialog stays open unless the listener dismisses it; without one
            // the click just closes it.
            button.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onClick(dialog, which);
                } else {
                    dialog.dismiss();
                }
            });
            // Width 0 with weight 1 splits the row evenly: a single button fills it, and two get
            // half each.
            parent.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
