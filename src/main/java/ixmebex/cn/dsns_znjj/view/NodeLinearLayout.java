/*
 * A custom LinearLayout row that inflates one node layout into itself and exposes its parts: icon,
 * name, two text lines, a toggle, a check image, an add icon and a slot binding label. Callers
 * style the row through the setters or reach the child views through the getters. When it is built
 * with a scene device bean, the row takes every touch itself instead of passing it to its
 * children.
 */
package ixmebex.cn.dsns_znjj.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBean;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.togglebutton.ToggleButton;

public class NodeLinearLayout extends LinearLayout {
    private LinearLayout item;
    private ImageView node_icon,check_raw,add_equpment;
    private TextView node_name,text1,text2,slot_binding;
    private ToggleButton toggle;
    /**
     * Set only by the two-argument constructor. Whether it is null decides how
     * onInterceptTouchEvent behaves.
     */
    private SceneDevicesBean sceneDevicesBean;

    /**
     * 设置添加按钮图标
     * @param id
     */
    public void setAdd_equpment(int id){
        // The icon is made visible before its image is set, so calling this also shows an icon the
        // layout may have hidden.
        add_equpment.setVisibility(VISIBLE);
        add_equpment.setImageResource(id);
    }
    public ImageView getAdd_equpment() {
        return add_equpment;
    }
    public ImageView getNode_icon() {
        return node_icon;
    }
    public TextView getNode_name() {
        return node_name;
    }
    public ToggleButton getToggle() {
        return toggle;
    }
    public TextView getText2() {
        return text2;
    }
    public TextView getText1() {
        return text1;
    }
    public LinearLayout getItem() {
        return item;
    }
    public NodeLinearLayout(Context context,SceneDevicesBean sceneDevicesBean) {
        // Inflation and view lookup run first, so the bean is still null until this chained call
        // returns.
        this(context);
        this.sceneDevicesBean = sceneDevicesBean;

    }
    public NodeLinearLayout(Context context) {
        super(context);
        // Passing this as the root attaches the inflated children directly to this layout, so
        // every lookup below searches this view.
        View v = View.inflate(context, R.layout.node_linearlayout, this);
        item = (LinearLayout) ViewFindUtils.find(v, R.id.item);
        node_icon = (ImageView) ViewFindUtils.find(v, R.id.node_icon);
        node_name = (TextView) ViewFindUtils.find(v, R.id.node_name);
        text1 = (TextView) ViewFindUtils.find(v, R.id.text1);
        text2 = (TextView) ViewFindUtils.find(v, R.id.text2);
        toggle = (ToggleButton) ViewFindUtils.find(v, R.id.toggle);
        check_raw = (ImageView) ViewFindUtils.find(v, R.id.check_raw);
        add_equpment = (ImageView) ViewFindUtils.find(v, R.id.add_equpment);
        slot_binding = (TextView) ViewFindUtils.find(v, R.id.slot_binding);
    }
    public ImageView getCheck_raw() {
        return check_raw;
    }
    public void setText(String text){
        node_name.setText(text);
    }
    public void setIcon(int iconId){
        node_icon.setBackgroundResource(iconId);
    }
    public void setColor(String color){
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // callers must pass a form such as "#RRGGBB".
        node_name.setTextColor(Color.parseColor(color));
    }
    public void setVisiblity(int vis){
        node_icon.setVisibility(vis);
    }
    public void setBackgroundColor(String color){
        item.setBackgroundColor(Color.parseColor(color));
        // The node view is looked up on every call rather than kept in a field, and it gets the
        // same color as item.
        findViewById(R.id.node).setBackgroundColor(Color.parseColor(color));
    }
    // 有场景设备时拦截子控件的触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When a bean is present, the short circuit returns true without calling super, so the
        // toggle and the other children never receive touches.
        return sceneDevicesBean!=null||super.onInterceptTouchEvent(ev);
    }
    /**
     * 设置槽位绑定文字
     * @param text
     * @param visiblity
     */
    public void setSlotBindingText(String text,int visiblity) {
        slot_binding.setVisibility(visiblity);
        // The fixed label and the passed text are drawn in two grey shades. The text is set even
        // when the visibility hides the label.
        slot_binding.setText(Html.fromHtml("<font color='#666666'>当前绑定设备:</font><font color='#999999'>"+text+"</font>"));
    }
}
