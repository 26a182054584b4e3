/*
 * Plain data holder for one JsonBean row: a nullable Long id plus the boxed fields ROOMNAME,
 * ROOMID, PID, EQUIPMENTNAME, MAC, COMMAND and TYPE. Each field has its own getter and setter with
 * no checks or conversion. Boxed types let every field be null, so callers that unbox a value such
 * as MAC or TYPE into an int must handle null first or risk a NullPointerException.
 */
package ixmebex.cn.dsns_znjj.dao.jsonbeandao;

public class JsonBean {
    
    /**
     * Null until set; only the two id-taking constructors and setId assign it.
     */
    private Long id;
    private String ROOMNAME;
    private Integer ROOMID;
    private Integer PID;
    private String EQUIPMENTNAME;
    private Integer MAC;
    private Integer COMMAND;
    private Integer TYPE;

    public JsonBean() {
    }

    /**
     * Sets only the key; every other field stays null.
     */
    public JsonBean(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the column order declared in the generator, with id first.
     */
    public JsonBean(Long id, String ROOMNAME, Integer ROOMID, Integer PID, String EQUIPMENTNAME, Integer MAC, Integer COMMAND, Integer TYPE) {
        this.id = id;
        this.ROOMNAME = ROOMNAME;
        this.ROOMID = ROOMID;
        this.PID = PID;
        this.EQUIPMENTNAME = EQUIPMENTNAME;
        this.MAC = MAC;
        this.COMMAND = COMMAND;
        this.TYPE = TYPE;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getROOMNAME() {
        return ROOMNAME;
    }

    public void setROOMNAME(String ROOMNAME) {
        this.ROOMNAME = ROOMNAME;
    }

    public Integer getROOMID() {
        return ROOMID;
    }

    public void setROOMID(Integer ROOMID) {
        this.ROOMID = ROOMID;
    }

    public Integer getPID() {
        return PID;
    }

    public void setPID(Integer PID) {
        this.PID = PID;
    }

    public String getEQUIPMENTNAME() {
        return EQUIPMENTNAME;
    }

    public void setEQUIPMENTNAME(String EQUIPMENTNAME) {
        this.EQUIPMENTNAME = EQUIPMENTNAME;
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

    public Integer getTYPE() {
        return TYPE;
    }

    public void setTYPE(Integer TYPE) {
        this.TYPE = TYPE;
    }

    /**
     * Prints every field, quoting the two strings; null fields show as the text null.
     */
    @Override
    public String toString() {
        return "JsonBean{" +
                "id=" + id +
                ", ROOMNAME='" + ROOMNAME + '\'' +
                ", ROOMID=" + ROOMID +
                ", PID=" + PID +
                ", EQUIPMENTNAME='" + EQUIPMENTNAME + '\'' +
                ", MAC=" + MAC +
                ", COMMAND=" + COMMAND +
                ", TYPE=" + TYPE +
                '}';
    }
}
