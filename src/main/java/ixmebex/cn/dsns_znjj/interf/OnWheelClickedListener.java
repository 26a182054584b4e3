/*
 * Callback receiving the clicked WheelView and the index of the clicked item.
 */
package ixmebex.cn.dsns_znjj.interf;

import ixmebex.cn.dsns_znjj.view.WheelView;

public interface OnWheelClickedListener {

	/**
	 * 当点击某项时调用.
	 * @param wheel
	 */
	void onItemClicked(WheelView wheel, int itemIndex);
}
