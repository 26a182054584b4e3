package ixmebex.cn.dsns_znjj.interf;

import ixmebex.cn.dsns_znjj.view.WheelView;

/**
 * 滑动轮改变监听
 */
public interface OnWheelChangedListener {
    /**
     * 改变滑动控件位置
     * @param wheel
     * @param oldValue
     * @param newValue
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
