/*
 * Plain int codes for a language mode, passed around as bare ints with no check that a value is
 * one of these three.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public interface LockLanguageModeConstants {
    //LOCKLANGUAGEMODE : 语言模式 0中文模式，1英文模式，255不改变语言模式
    int NOTMODIFY = 255;
    int CHINA = 0;
    int ENGLISH = 1;

}
