package ixmebex.cn.dsns_znjj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One device tile of a room grid: its icon (the pattern image, which carries the tile's tag and
 * click listener) above its name.
 */
public class EquipmentLayout extends LinearLayout {
    /** Handler for a double tap on a tile (see interf.OnDoubleClick for curtains). */
    public interface OnDoubleClickListener {
        void onDoubleClick(View view);
    }

    private final ImageView patternIv;
    private final TextView patternTv;

    public EquipmentLayout(Context context) {
        this(context, null);
    }

    public EquipmentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int size = (int) (48 * context.getResources().getDisplayMetrics().density);
        patternIv = new ImageView(context);
        patternIv.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(patternIv, new LayoutParams(size, size));
        patternTv = new TextView(context);
        patternTv.setGravity(Gravity.CENTER);
        patternTv.setSingleLine(true);
        addView(patternTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public ImageView getPatternIv() {
        return patternIv;
    }

    public TextView getPatterntv() {
        return patternTv;
    }

    public void setImage(int res) {
        patternIv.setImageResource(res);
    }

    public void setText(String text) {
        patternTv.setText(text);
    }
}
