package ixmebex.cn.dsns_znjj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The room tab strip of the device page. Its listener moves the underline under the selected
 * tab: changeLine gets the tab's x position and whether the user tapped it (animated) or the
 * list scrolled to it (at once).
 */
public class HorizontalScrollTabStrip extends HorizontalScrollView {

    public interface TagChangeListener {
        void changeLine(int location_x, boolean isClick);
    }

    public HorizontalScrollTabStrip(Context context) {
        super(context);
    }

    public HorizontalScrollTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
