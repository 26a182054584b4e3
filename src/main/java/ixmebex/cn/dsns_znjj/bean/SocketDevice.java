/*
 * Mutable holder of three ints, IRID, EQUIPMENT_SHORT_MAC and SENSOR_MAC, each starting at 0
 * because only the implicit constructor exists. toString lists them in that order, so IRID 1,
 * EQUIPMENT_SHORT_MAC 2 and SENSOR_MAC 3 print as SocketDevice{IRID=1, EQUIPMENT_SHORT_MAC=2,
 * SENSOR_MAC=3}.
 */
package ixmebex.cn.dsns_znjj.bean;

public class SocketDevice {

    private int IRID;
    private int EQUIPMENT_SHORT_MAC;
    private int SENSOR_MAC;

    public int getSENSOR_MAC() {
        return SENSOR_MAC;
    }

    public void setSENSOR_MAC(int SENSOR_MAC) {
        this.SENSOR_MAC = SENSOR_MAC;
    }

    public int getIRID() {
        return IRID;
    }

    public void setIRID(int IRID) {
        this.IRID = IRID;
    }

    public int getEQUIPMENT_SHORT_MAC() {
        return EQUIPMENT_SHORT_MAC;
    }

    public void setEQUIPMENT_SHORT_MAC(int EQUIPMENT_SHORT_MAC) {
        this.EQUIPMENT_SHORT_MAC = EQUIPMENT_SHORT_MAC;
    }

    @Override
    public String toString() {
        return "SocketDevice{" +
                "IRID=" + IRID +
                ", EQUIPMENT_SHORT_MAC=" + EQUIPMENT_SHORT_MAC +
                ", SENSOR_MAC=" + SENSOR_MAC +
                '}';
    }
}
