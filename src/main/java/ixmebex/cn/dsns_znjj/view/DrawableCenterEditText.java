package ixmebex.cn.dsns_znjj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * A search box whose left icon and hint sit in the middle while it is idle (setInvalidate(true))
 * and move to the left edge while the user types (setInvalidate(false)).
 */
public class DrawableCenterEditText extends EditText {
    private boolean centered = true;

    public DrawableCenterEditText(Context context) {
        super(context);
    }

    public DrawableCenterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInvalidate(boolean centered) {
        this.centered = centered;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (centered && left != null && getText().length() == 0) {
            CharSequence hint = getHint() == null ? "" : getHint();
            float content = getPaint().measureText(hint.toString()) + left.getIntrinsicWidth()
                    + getCompoundDrawablePadding();
            float dx = (getWidth() - getPaddingLeft() - getPaddingRight() - content) / 2;
            canvas.save();
            canvas.translate(Math.max(0, dx), 0);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
