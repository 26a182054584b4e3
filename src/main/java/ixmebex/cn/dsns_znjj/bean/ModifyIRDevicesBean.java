/*
 * Mutable holder for PID, IRID, IRNAME, COMMAND and ROOMID, built whole by the five-argument
 * constructor or created empty and filled by setters.
 */
package ixmebex.cn.dsns_znjj.bean;

public class ModifyIRDevicesBean {
    private  int PID ;
    private  int IRID ;
    private String IRNAME ;
    private  int COMMAND ;
    private  int ROOMID ;

    /**
     * IRNAME is the only String, in third position; the four ints around it can be swapped without
     * a compile error.
     */
    public ModifyIRDevicesBean(int PID, int IRID, String IRNAME, int COMMAND, int ROOMID) {
        this.PID = PID;
        this.IRID = IRID;
        this.IRNAME = IRNAME;
        this.COMMAND = COMMAND;
        this.ROOMID = ROOMID;
    }

    /**
     * The ints start at 0 and IRNAME at null.
     */
    public ModifyIRDevicesBean() {
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public int getIRID() {
        return IRID;
    }

    public void setIRID(int IRID) {
        this.IRID = IRID;
    }

    public String getIRNAME() {
        return IRNAME;
    }

    public void setIRNAME(String IRNAME) {
        this.IRNAME = IRNAME;
    }

    public int getCOMMAND() {
        return COMMAND;
    }

    public void setCOMMAND(int COMMAND) {
        this.COMMAND = COMMAND;
    }

    public int getROOMID() {
        return ROOMID;
    }

    public void setROOMID(int ROOMID) {
        this.ROOMID = ROOMID;
    }


    /**
     * Prints the fields in declaration order and quotes IRNAME, so a null name appears as 'null'.
     */
    @Override
    public String toString() {
        return "ModifyIRDevicesBean{" +
                "PID=" + PID +
                ", IRID=" + IRID +
                ", IRNAME='" + IRNAME + '\'' +
                ", COMMAND=" + COMMAND +
                ", ROOMID=" + ROOMID +
                '}';
    }
}
