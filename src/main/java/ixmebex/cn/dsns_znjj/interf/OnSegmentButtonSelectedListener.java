/*
 * Callback told, as a boolean, whether the left segment is now selected.
 */
package ixmebex.cn.dsns_znjj.interf;

public interface OnSegmentButtonSelectedListener {
    void setLeftSelected(boolean isSelectedLeft);
}
