/*
 * Mutable holder of PID, SOCKETMESSAGE, IRID, MAC and TYPE, built either with all five at once or
 * empty and then filled by setters. PowerPlugBindIrOrUnBindBack holds the same five values plus
 * OPERATION, but the two types share no code.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * 类描述：绑定插座/解绑插座
 */

public class PowerPlugBinOrUnBInddIr {

    int PID;
    String SOCKETMESSAGE;
    int IRID;
    int MAC;
    int TYPE;

    /**
     * The four ints start at 0 and SOCKETMESSAGE starts at null.
     */
    public PowerPlugBinOrUnBInddIr() {
        super();
    }

    /**
     * Parameter order matches field order. IRID sits between SOCKETMESSAGE and MAC, and both IRID
     * and MAC are int, so one can be passed in the other's place without a compile error.
     */
    public PowerPlugBinOrUnBInddIr(int PID, String SOCKETMESSAGE, int IRID, int MAC, int TYPE) {
        this.PID = PID;
        this.SOCKETMESSAGE = SOCKETMESSAGE;
        this.IRID = IRID;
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
        return "PowerPlugBinOrUnBInddIr{" +
                "PID=" + PID +
                ", SOCKETMESSAGE='" + SOCKETMESSAGE + '\'' +
                ", IRID=" + IRID +
                ", MAC=" + MAC +
                ", TYPE=" + TYPE +
                '}';
    }
}
