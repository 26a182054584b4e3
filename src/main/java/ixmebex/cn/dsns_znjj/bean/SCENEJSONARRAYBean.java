/*
 * Mutable holder of four Integers and one nested IRCOMMANDBean, filled by the five-argument
 * constructor or by setters after the empty one. The IRCOMMAND getter and setter pass the same
 * object reference, so changes made to the returned IRCOMMANDBean also appear in this holder.
 */
package ixmebex.cn.dsns_znjj.bean;

public class SCENEJSONARRAYBean {

    private Integer MAC;
    private IRCOMMANDBean IRCOMMAND;
    private Integer EQUIPMENT_TYPE;
    private Integer IRID;
    private Integer COMMAND;

    /**
     * EQUIPMENT_TYPE comes between IRCOMMAND and IRID in the parameter list, and IRID and COMMAND
     * are both Integer, so their order must be kept.
     */
    public SCENEJSONARRAYBean(Integer MAC, IRCOMMANDBean IRCOMMAND, Integer EQUIPMENT_TYPE,
                              Integer IRID, Integer COMMAND) {
        this.MAC = MAC;
        this.IRCOMMAND = IRCOMMAND;
        this.EQUIPMENT_TYPE = EQUIPMENT_TYPE;
        this.IRID = IRID;
        this.COMMAND = COMMAND;
    }

    /**
     * All five fields start null, including IRCOMMAND.
     */
    public SCENEJSONARRAYBean() {
    }

    public Integer getMAC() {
        return MAC;
    }

    public void setMAC(Integer MAC) {
        this.MAC = MAC;
    }

    public Integer getCOMMAND() {
        return COMMAND;
    }

    public void setCOMMAND(Integer COMMAND) {
        this.COMMAND = COMMAND;
    }

    public Integer getIRID() {
        return IRID;
    }

    public void setIRID(Integer IRID) {
        this.IRID = IRID;
    }

    public Integer getEQUIPMENT_TYPE() {
        return EQUIPMENT_TYPE;
    }

    public void setEQUIPMENT_TYPE(Integer EQUIPMENT_TYPE) {
        this.EQUIPMENT_TYPE = EQUIPMENT_TYPE;
    }

    public IRCOMMANDBean getIRCOMMAND() {
        return IRCOMMAND;
    }

    public void setIRCOMMAND(IRCOMMANDBean IRCOMMAND) {
        this.IRCOMMAND = IRCOMMAND;
    }
}
