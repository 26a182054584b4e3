/*
 * Holds either an integer type or a MAC string: each constructor sets only its own field and
 * leaves the other null.
 */
package ixmebex.cn.dsns_znjj.interf;

public class HumitureSensorMsg {
    private Integer type;
    private String mac;

    public HumitureSensorMsg(int type) {
        this.type = type;
    }

    public Integer getType() {
        return type;
    }

    public HumitureSensorMsg(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }
}
