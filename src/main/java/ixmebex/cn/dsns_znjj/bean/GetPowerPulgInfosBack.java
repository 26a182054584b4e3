/*
 * Mutable holder of the same PID, SOCKETMESSAGE, MAC and TYPE values as GetPowerPulgInfos, plus
 * two strings, OPERATION and SOCKETSTATE, each with a getter and a setter. It neither extends nor
 * refers to GetPowerPulgInfos, so a field change in one type is not carried over to the other.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * 描述：GetPowerPulgInfos返回的数据
 *
 */

public class GetPowerPulgInfosBack {
    String OPERATION;
    int PID;
    String SOCKETMESSAGE;//插座mac
    int MAC;
    int TYPE;
    String SOCKETSTATE;

    /**
     * Leaves the three ints at 0 and OPERATION, SOCKETMESSAGE and SOCKETSTATE at null, so the ints
     * alone cannot show whether a 0 was set or never assigned.
     */
    public GetPowerPulgInfosBack() {
        super();
    }

    /**
     * Parameters follow field order, with OPERATION first, SOCKETSTATE last and PID,
     * SOCKETMESSAGE, MAC and TYPE between them in the same order as in GetPowerPulgInfos.
     */
    public GetPowerPulgInfosBack(String OPERATION, int PID, String SOCKETMESSAGE, int MAC, int TYPE, String SOCKETSTATE) {
        this.OPERATION = OPERATION;
        this.PID = PID;
        this.SOCKETMESSAGE = SOCKETMESSAGE;
        this.MAC = MAC;
        this.TYPE = TYPE;
        this.SOCKETSTATE = SOCKETSTATE;
    }

    public String getOPERATION() {
        return OPERATION;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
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

    public String getSOCKETSTATE() {
        return SOCKETSTATE;
    }

    public void setSOCKETSTATE(String SOCKETSTATE) {
        this.SOCKETSTATE = SOCKETSTATE;
    }

    @Override
    public String toString() {
        // Strings are wrapped in single quotes and ints are not, so OPERATION "x" with PID 2
        // prints as OPERATION='x', PID=2.
        return "GetPowerPulgInfosBack{" +
                "OPERATION='" + OPERATION + '\'' +
                ", PID=" + PID +
                ", SOCKETMESSAGE='" + SOCKETMESSAGE + '\'' +
                ", MAC=" + MAC +
                ", TYPE=" + TYPE +
                ", SOCKETSTATE='" + SOCKETSTATE + '\'' +
                '}';
    }
}
