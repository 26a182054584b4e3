package ixmebex.cn.dsns_znjj.view.shimmerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text of a scene tile that a Shimmer makes glint while the scene runs.
 */
public class ShimmerTextView extends TextView {
    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
