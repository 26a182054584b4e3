/*
 * Holds a PID and a GATEWAYADMIN string, set by the only constructor and changeable through
 * setters.
 */
package ixmebex.cn.dsns_znjj.bean;

public class GateawyManager {
    /**
     * Other classes in this package can read and write these package-private fields directly;
     * there is no no-argument constructor.
     */
    int PID;
    String GATEWAYADMIN;

    @Override
    public String toString() {
        return "GateawyManager{" +
                "PID=" + PID +
                ", GATEWAYADMIN='" + GATEWAYADMIN + '\'' +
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

    public GateawyManager(int PID, String GATEWAYADMIN) {

        this.PID = PID;
        this.GATEWAYADMIN = GATEWAYADMIN;
    }
}
