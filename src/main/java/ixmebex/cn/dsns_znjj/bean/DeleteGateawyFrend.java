/*
 * Holds a PID and a GATEWAYFRIENDS string, set together by the only constructor and changeable
 * through setters.
 */
package ixmebex.cn.dsns_znjj.bean;

public class DeleteGateawyFrend {
    /**
     * The fields are package-private, so other classes in this package can read or write them
     * without the accessors.
     */
    int PID ;
    String GATEWAYFRIENDS;

    @Override
    public String toString() {
        return "DeleteGateawyFrend{" +
                "PID='" + PID + '\'' +
                ", GATEWAYFRIENDS='" + GATEWAYFRIENDS + '\'' +
                '}';
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public String getGATEWAYFRIENDS() {
        return GATEWAYFRIENDS;
    }

    public void setGATEWAYFRIENDS(String GATEWAYFRIENDS) {
        this.GATEWAYFRIENDS = GATEWAYFRIENDS;
    }

    public DeleteGateawyFrend(int PID, String GATEWAYFRIENDS) {

        this.PID = PID;
        this.GATEWAYFRIENDS = GATEWAYFRIENDS;
    }
}
