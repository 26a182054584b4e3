package ixmebex.cn.dsns_znjj.bean;

/**
 * Push payload about a cat-eye: the gateway it is bound to, the device name (devid) and what
 * happened (method 1 = alarm, 2 = doorbell).
 */
public class CatAlertMsgNotfBean {
    private String gatewayjid;
    private String devid;
    private int method;

    public String getGatewayjid() {
        return gatewayjid;
    }

    public String getDevid() {
        return devid;
    }

    public int getMethod() {
        return method;
    }
}
