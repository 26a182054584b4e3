package ixmebex.cn.dsns_znjj.interf;

/**
 * Both callbacks receive the adapter position of the touched item.
 */
public interface OnCatListDataDeleteLIstener {
    /**
     * item中长按
     * @param position
     */
    void onDeleteListener(int position);

    /**
     * item中的短按
     * @param position
     */
    void onItemClickLIstener(int position);
}
