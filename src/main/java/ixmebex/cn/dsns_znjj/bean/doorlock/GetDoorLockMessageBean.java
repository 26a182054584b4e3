/*
 * Holds the four identifiers PID, TYPE, MAC and METHOD, with plain accessors and a toString.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public class GetDoorLockMessageBean {
    Integer PID;
    Integer TYPE;
    Integer MAC;
    String METHOD;

    /**
     * Takes arguments in the order PID, TYPE, MAC, METHOD, which differs from the accessor and
     * toString order. Because TYPE and MAC are both Integer, swapping them still compiles.
     */
    public GetDoorLockMessageBean(Integer PID, Integer TYPE, Integer MAC, String METHOD) {
        this.PID = PID;
        this.TYPE = TYPE;
        this.MAC = MAC;
        this.METHOD = METHOD;
    }

    public GetDoorLockMessageBean() {
    }

    public Integer getPID() {
        return PID;
    }

    public void setPID(Integer PID) {
        this.PID = PID;
    }

    public String getMETHOD() {
        return METHOD;
    }

    public void setMETHOD(String METHOD) {
        this.METHOD = METHOD;
    }

    public Integer getMAC() {
        return MAC;
    }

    public void setMAC(Integer MAC) {
        this.MAC = MAC;
    }

    public Integer getTYPE() {
        return TYPE;
    }

    public void setTYPE(Integer TYPE) {
        this.TYPE = TYPE;
    }

    @Override
    public String toString() {
        return "GetDoorLockMessageBean{" +
                "PID=" + PID +
                ", METHOD='" + METHOD + '\'' +
                ", MAC=" + MAC +
                ", TYPE=" + TYPE +
                '}';
    }
}
