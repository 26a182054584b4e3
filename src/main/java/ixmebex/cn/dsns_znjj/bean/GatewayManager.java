/*
 * Pairs a gateway PID with the GATEWAYADMIN string when setting the gateway's administrator. Both
 * come in through the only constructor and can be replaced by setters; toString prints them.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 *  设置网关管理员
 *
 *
 *
 */

public class GatewayManager {
    @Override
    public String toString() {
        return "GatewayManager{" +
                "PID=" + PID +
                ", GATEWAYADMIN='" + GATEWAYADMIN + '\'' +
                '}';
    }

    /**
     * Package access lets same-package classes use these fields directly.
     */
    int PID;
    String GATEWAYADMIN;

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public String getGATEWAYADMIN() {
        return GATEWAYADMIN;
    }

    public void setGATEWAYADMIN(String GATEWAYADMIN) {
        this.GATEWAYADMIN = GATEWAYADMIN;
    }

    public GatewayManager(int PID, String GATEWAYADMIN) {
        this.PID = PID;
        this.GATEWAYADMIN = GATEWAYADMIN;
    }
}
