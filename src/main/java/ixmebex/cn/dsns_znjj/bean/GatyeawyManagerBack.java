/*
 * Holds a gateway's answer about its administrator: PID, GATEWAYADMIN, OPERATION and a from
 * string. The constructor sets only the first three, so from stays null until setFrom is called.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * 网关管理员返回来的数据实体类
 *
 *
 *
 */

public class GatyeawyManagerBack {
    /**
     * from is declared first, but toString prints it last, after PID, GATEWAYADMIN and OPERATION.
     */
    private String from;
    private int PID;
    private String GATEWAYADMIN;
    private String OPERATION;
    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
    @Override
    public String toString() {
        return "GatyeawyManagerBack{" +
                "PID=" + PID +
                ", GATEWAYADMIN='" + GATEWAYADMIN + '\'' +
                ", OPERATION='" + OPERATION + '\'' +
                ", from='" + from + '\'' +
                '}';
    }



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

    public String getOPERATION() {
        return OPERATION;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    /**
     * There is no from argument and no other constructor, so each instance starts with from set to
     * null.
     */
    public GatyeawyManagerBack(int PID, String GATEWAYADMIN, String OPERATION) {
        this.PID = PID;
        this.GATEWAYADMIN = GATEWAYADMIN;
        this.OPERATION = OPERATION;
    }
}
