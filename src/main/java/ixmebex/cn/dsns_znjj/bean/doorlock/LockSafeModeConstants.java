/*
 * Safe-mode codes: NORMAL 0, SAFE 1, and NOTMODIFY 0XFF (255).
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public interface LockSafeModeConstants {
    /**
     * 安全模式
     */
    int NORMAL = 0X00;
    int SAFE = 0X01;
    int NOTMODIFY = 0XFF;
}
