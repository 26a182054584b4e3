/*
 * Compound view for one scene entry: an icon, a shimmer text label and a clock image, inflated
 * from R.layout.equipment_item_scene. The getters hand out the child views so callers can change
 * them directly. setImage, setText and getText are shortcuts on the icon and the label.
 */
package ixmebex.cn.dsns_znjj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.shimmerview.ShimmerTextView;

public class EquipmentSceneLayout extends LinearLayout {


    private View patternView;
    private ImageView patternIv;
    private ShimmerTextView patterntv;
    private ImageView clock;

    public ImageView getClock() {
        return clock;
    }

    /**
     * Both shorter constructors chain to the three-argument one, so the children are inflated
     * however the view is created.
     */
    public EquipmentSceneLayout(Context context) {
        this(context, null);
    }

    public ImageView getPatternIv() {
        return patternIv;
    }

    public ShimmerTextView getPatterntv() {
        return patterntv;
    }

    public EquipmentSceneLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EquipmentSceneLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Passing this as root attaches the inflated layout to this view and returns this view.
        // patternView is therefore the layout itself, and the lookups below search its new
        // children.
        patternView = View.inflate(context, R.layout.equipment_item_scene, this);
        patternIv = (ImageView) patternView.findViewById(R.id.equipment_icon);
        patterntv = (ShimmerTextView) patternView.findViewById(R.id.equipment_name);
        clock = (ImageView) ViewFindUtils.find(patternView, R.id.clock);
    }

    public void setImage(int res) {
        patternIv.setImageResource(res);
    }

    public void setText(String text) {
        patterntv.setText(text);
    }

    public String getText() {
        // Returns the label as currently shown, including any text set directly through
        // getPatterntv().
        return patterntv.getText().toString();
    }

}
