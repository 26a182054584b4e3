/*
 * Mutable holder of OPERATION plus the same PID, SOCKETMESSAGE, IRID, MAC and TYPE values as
 * PowerPlugBinOrUnBInddIr, with matching getters, setters and toString. OPERATION is the only
 * extra field, and no conversion method exists here, so moving data between the two types means
 * copying the five shared values one by one.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 *
 * 描述：开关绑定和解绑红外返回的参数
 */

public class PowerPlugBindIrOrUnBindBack {

    String OPERATION;
    int PID;
    String SOCKETMESSAGE;
    int IRID;
    int MAC;
    int TYPE;

    /**
     * OPERATION and SOCKETMESSAGE start null and the four ints start at 0.
     */
    public PowerPlugBindIrOrUnBindBack() {
        super();
    }

    public PowerPlugBindIrOrUnBindBack(String OPERATION, int PID, String SOCKETMESSAGE, int IRID, int MAC, int TYPE) {
        this.OPERATION = OPERATION;
        this.PID = PID;
        this.SOCKETMESSAGE = SOCKETMESSAGE;
        this.IRID = IRID;
        this.MAC = MAC;
        this.TYPE = TYPE;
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

    public int getIRID() {
        return IRID;
    }

    public void setIRID(int IRID) {
        this.IRID = IRID;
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
        // For OPERATION "a", PID 1, SOCKETMESSAGE "b", IRID 2, MAC 3 and TYPE 4 this gives
        // PowerPlugBindIrOrUnBindBack{OPERATION='a', PID=1, SOCKETMESSAGE='b', IRID=2, MAC=3,
        // TYPE=4}.
        return "PowerPlugBindIrOrUnBindBack{" +
                "OPERATION='" + OPERATION + '\'' +
                ", PID=" + PID +
                ", SOCKETMESSAGE='" + SOCKETMESSAGE + '\'' +
                ", IRID=" + IRID +
                ", MAC=" + MAC +
                ", TYPE=" + TYPE +
                '}';
    }
}
