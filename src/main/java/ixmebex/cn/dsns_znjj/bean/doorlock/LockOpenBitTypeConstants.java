/*
 * Single-bit flags that can be combined in one int, e.g. PASSWORDOPEN | CARDOPEN = 0x01 | 0x04 =
 * 0x05, and tested with a bitwise AND.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public interface LockOpenBitTypeConstants {
    int PASSWORDOPEN = 0x01;//第1位:密码开门
    int FINGERPRINTOPEN = 0x02;//第2位:指纹开门
    int CARDOPEN = 0x04;//第3位:卡片开门
    int APPOPEN = 0x08;//第四位:APP打开
}
