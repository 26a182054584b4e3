/*
 * Mutable holder of one Integer, IRSTUDY, and three strings, COMMANDONE, COMMANDTWO and
 * POWERONOFF. SCENEJSONARRAYBean stores one instance of it in its IRCOMMAND field.
 */
package ixmebex.cn.dsns_znjj.bean;

public class IRCOMMANDBean {
    //红外学习
    private Integer IRSTUDY;
    //命令二
    private String COMMANDTWO;
    //命令一
    private String COMMANDONE;
    //空调开关机
    private String POWERONOFF;

    /**
     * Takes COMMANDTWO before COMMANDONE, so positional callers must pass them in that order; both
     * are String, so a swap still compiles.
     */
    public IRCOMMANDBean(Integer IRSTUDY, String COMMANDTWO, String COMMANDONE, String POWERONOFF) {
        this.IRSTUDY = IRSTUDY;
        this.COMMANDTWO = COMMANDTWO;
        this.COMMANDONE = COMMANDONE;
        this.POWERONOFF = POWERONOFF;
    }

    /**
     * All four fields start null, including IRSTUDY because it is an Integer rather than an int.
     */
    public IRCOMMANDBean() {
    }

    public Integer getIRSTUDY() {
        return IRSTUDY;
    }

    public void setIRSTUDY(Integer IRSTUDY) {
        this.IRSTUDY = IRSTUDY;
    }

    public String getPOWERONOFF() {
        return POWERONOFF;
    }

    public void setPOWERONOFF(String POWERONOFF) {
        this.POWERONOFF = POWERONOFF;
    }

    public String getCOMMANDONE() {
        return COMMANDONE;
    }

    public void setCOMMANDONE(String COMMANDONE) {
        this.COMMANDONE = COMMANDONE;
    }

    public String getCOMMANDTWO() {
        return COMMANDTWO;
    }

    public void setCOMMANDTWO(String COMMANDTWO) {
        this.COMMANDTWO = COMMANDTWO;
    }
}
