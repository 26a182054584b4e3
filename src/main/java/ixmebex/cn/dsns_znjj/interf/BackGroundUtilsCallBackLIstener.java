/*
 * Callback contract with three methods, one each for delivering a String, an int or a boolean
 * result.
 */
package ixmebex.cn.dsns_znjj.interf;

public interface BackGroundUtilsCallBackLIstener {
    void stringCallBack(String msg);
    void intCallBack(int msg);
    void boolenCallBack(boolean msg);
}
