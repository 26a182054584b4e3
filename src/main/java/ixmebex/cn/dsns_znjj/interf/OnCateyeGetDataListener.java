/*
 * Callback that hands two long values, floadid and sloadid, to the implementer.
 */
package ixmebex.cn.dsns_znjj.interf;

public interface OnCateyeGetDataListener {
    void catEyeGetData(long floadid, long sloadid);
}
