/*
 * Provides a two-segment toggle that inflates a layout with a left and a right TextView, labels
 * them from two XML attributes, and keeps exactly one of them selected. Clicks on either segment
 * go through onClick to setLeftSelected, which updates isLeftSelected, flips both views' selected
 * flags and notifies the listener if one is set. The constructor selects the left segment before
 * any listener can be attached, so that first selection is never reported.
 */
package ixmebex.cn.dsns_znjj.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.interf.OnSegmentButtonSelectedListener;

/***
 * 左右两段选择按钮的自定义控件
 */

public class SegmentButtonSelected extends LinearLayout implements View.OnClickListener{

    private TextView tv_left;
    private TextView tv_right;

    private OnSegmentButtonSelectedListener onSegmentButtonSelectedListener;
    /**
     * Mirrors which segment is selected: true for left, false for right.
     */
    private boolean isLeftSelected;

    public TextView getTv_left() {
        return tv_left;
    }

    public TextView getTv_right() {
        return tv_right;
    }

    public void setOnSegmentButtonSelectedListener(OnSegmentButtonSelectedListener onSegmentButtonSelectedListener) {
        this.onSegmentButtonSelectedListener = onSegmentButtonSelectedListener;
    }

    //参数一般直接从外部获得context参数，attrs获得更多的属性
    public SegmentButtonSelected(Context context , AttributeSet attrs) {
        super(context , attrs);
        // With this as the root, the layout's children are attached to this LinearLayout, and the
        // returned view is this, so the lookups below find the two TextViews.
        View textButton = View.inflate(context , R.layout.view_segment_button , this);
        tv_left = (TextView) textButton.findViewById(R.id.tv_left);
        tv_right = (TextView) textButton.findViewById(R.id.tv_right);

        //TypedArray去对values下的attr.xml属性定义文件中自定义的自定义控件属性进行行添加（可见layout设计文件中的自定义标签控件中的属性）
        TypedArray typedArray = context.obtainStyledAttributes(attrs , R.styleable.SegmentButtonSelected);
        // Indexes 0 and 1 are positions in the R.styleable.SegmentButtonSelected array rather than
        // named constants. If an attribute is missing from the XML, getString returns null and
        // that segment shows no text.
        String textLeft = typedArray.getString(0);      //字符型
        String textRight = typedArray.getString(1);     //字符型
        tv_left.setText(textLeft);
        tv_right.setText(textRight);
        typedArray.recycle();                   //释放资源

        //对TextView设置点击事件
        tv_left.setOnClickListener(this);
        tv_right.setOnClickListener(this);

        //默认选择左边的按钮
        setLeftSelected(true);
    }

    /**
     * The listener is notified even when nothing changes. For example, tapping the already
     * selected left segment calls setLeftSelected(true) again, and the listener receives true a
     * second time.
     */
    public void setLeftSelected(boolean isLeftSelected){
        this.isLeftSelected = isLeftSelected;
        if(isLeftSelected){
            tv_left.setSelected(true);
            tv_right.setSelected(false);
        }else{
            tv_right.setSelected(true);
            tv_left.setSelected(false);
        }
        if (onSegmentButtonSelectedListener != null) {
            onSegmentButtonSelectedListener.setLeftSelected(isLeftSelected);
        }
    }

    @Override
    public void onClick(View view) {
        // Only the two TextViews have this class registered as their click listener, so the
        // default branch does nothing in practice.
        int id = view.getId();
        switch (id) {
            case R.id.tv_left:
                setLeftSelected(true);
                break;
            case R.id.tv_right:
                setLeftSelected(false);
                break;
            default:
                break;
        }
    }

    public boolean isLeftSelected() {
        return isLeftSelected;
    }

}
