package ixmebex.cn.dsns_znjj.bean.doorlock;

/**
 * These are string values, not bit flags, so compare them with equals, not ==.
 */
public interface LockOpenTypeConstants {
    //LOCKOPENTYPE 取值：所有 / 密码 / 指纹 / 卡片 / APP密码

    String ALL = "所有";
    String PASSWORD = "密码";
    String FINGERPRINT = "指纹";
    String CARD = "卡片";
    String APP = "APP密码";
}
