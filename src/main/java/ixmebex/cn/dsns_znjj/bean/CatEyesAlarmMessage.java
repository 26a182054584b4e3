package ixmebex.cn.dsns_znjj.bean;

/**
 * Cat-eye SDK message "newalm": a new alarm of the device bid.
 */
public class CatEyesAlarmMessage {
    private String bid;

    public String getBid() {
        return bid;
    }
}
