/*
 * Holds PID, GATEWAYNAME and OPERATION behind getters only, with no setters.
 */
package ixmebex.cn.dsns_znjj.bean;

public class ModifyGATEWAYNAMEBean {
    private String OPERATION ;
    /**
     * This is a boxed Integer, so it is null after the no-argument constructor, and unboxing it
     * then throws NullPointerException.
     */
    private  Integer PID ;
   private String GATEWAYNAME;

    public ModifyGATEWAYNAMEBean() {
    }

    public ModifyGATEWAYNAMEBean(Integer PID, String GATEWAYNAME) {
        this.PID = PID;
        this.GATEWAYNAME = GATEWAYNAME;
    }

    public Integer getPID() {

        return PID;
    }

    public String getGATEWAYNAME() {
        return GATEWAYNAME;
    }

    public  String getOPERATION() {
        return OPERATION;
    }
}
