package ixmebex.cn.dsns_znjj.interf;

import ixmebex.cn.dsns_znjj.view.WheelView;

/**
 * 滑动轮滑动时接口
 */
public interface OnWheelScrollListener {

	/**
	 * 当滚动开始时调用
	 * @param wheel
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 当滚动完成时调用.
	 * @param wheel
	 */
	void onScrollingFinished(WheelView wheel);
}
