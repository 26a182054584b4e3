/*
 * Mutable holder of four values, PID, SOCKETMESSAGE, MAC and TYPE. It is filled either by the
 * four-argument constructor or by setters after the no-argument one, and read back through getters
 * or toString.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 *
 * 描述：点击插座，获取详情
 */

public class GetPowerPulgInfos {
    int PID;
    String SOCKETMESSAGE;//插座mac
    int MAC;
    int TYPE;
    /**
     * Leaves the three ints at 0 and SOCKETMESSAGE at null until the setters run.
     */
    public GetPowerPulgInfos() {
        super();
    }

    public GetPowerPulgInfos(int PID, String SOCKETMESSAGE, int MAC, int TYPE) {
        this.PID = PID;
        this.SOCKETMESSAGE = SOCKETMESSAGE;
        this.MAC = MAC;
        this.TYPE = TYPE;
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public String getSOCKETMESSAGE() {
        return SOCKETMESSAGE;
    }

    public void setSOCKETMESSAGE(String SOCKETMESSAGE) {
        this.SOCKETMESSAGE = SOCKETMESSAGE;
    }

    public int getMAC() {
        return MAC;
    }

    public void setMAC(int MAC) {
        this.MAC = MAC;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    @Override
    public String toString() {
        // For PID 3, SOCKETMESSAGE "ab", MAC 5 and TYPE 1 this yields GetPowerPulgInfos{PID=3,
        // SOCKETMESSAGE='ab', MAC=5, TYPE=1}; a null string prints as 'null' inside the quotes.
        return "GetPowerPulgInfos{" +
                "PID=" + PID +
                ", SOCKETMESSAGE='" + SOCKETMESSAGE + '\'' +
                ", MAC=" + MAC +
                ", TYPE=" + TYPE +
                '}';
    }
}
