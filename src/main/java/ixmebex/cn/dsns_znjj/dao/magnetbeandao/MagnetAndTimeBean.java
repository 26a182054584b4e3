/*
 * Holds one row of the tile table: a nullable Long key and thirteen nullable columns, read and
 * written through the constructors and the getter/setter pairs. The full constructor fills every
 * column. The other two leave unset fields null. The id field also carries the xUtils @Id
 * annotation, besides being the key of the greenDAO entity declared by the generator's main.
 */
package ixmebex.cn.dsns_znjj.dao.magnetbeandao;

import com.lidroid.xutils.db.annotation.Id;

/**
 * 磁贴制作界面的数据库
 */

public class MagnetAndTimeBean {
    /**
     * 主键
     */
    @Id
    private Long id;
    /**
     * 房间名
     */
    private String ROOMNAME;
    /**
     * 设备名
     */
    private String EQUIPMENTNAME;
    /**
     * 房间Id
     */
    private Integer ROOMID;
    /**
     * mac
     */
    private Integer MAC;
    /**
     * 类型ID
     */
    private Integer PID;
    /**
     * 命令ID
     */
    private Integer COMMAND;
    /**
     * 磁贴界面类型
     */
    private Integer TYPE;
    /**
     * 消息时间
     */
    private Long MESSAGETIME;
    /**
     * 接收到的是online还是offline
     */
    private Integer ONLINEOFFLINE;
    /**
     * 若是温湿度则存储温湿度数据
     */
    private String HUMITUREDATA;
    /**
     * 是否正在读取
     */
    private Integer ISREADING;
    /**
     * 用户名
     */
    private String USERNAME;
    /**
     * 网关名称
     */
    private String GATEAWAYNAME;

    /**
     * Every field, the key included, starts as null.
     */
    public MagnetAndTimeBean() {
    }

    /**
     * Sets only the key; all thirteen columns stay null.
     */
    public MagnetAndTimeBean(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the column order declared in the generator's main, so changes there must
     * keep this signature in step. Boxed types mean any argument may be null.
     */
    public MagnetAndTimeBean(Long id, String ROOMNAME, String EQUIPMENTNAME,
            Integer ROOMID, Integer MAC, Integer PID, Integer COMMAND, Integer TYPE,
            Long MESSAGETIME, Integer ONLINEOFFLINE, String HUMITUREDATA,
            Integer ISREADING, String USERNAME, String GATEAWAYNAME) {
        this.id = id;
        this.ROOMNAME = ROOMNAME;
        this.EQUIPMENTNAME = EQUIPMENTNAME;
        this.ROOMID = ROOMID;
        this.MAC = MAC;
        this.PID = PID;
        this.COMMAND = COMMAND;
        this.TYPE = TYPE;
        this.MESSAGETIME = MESSAGETIME;
        this.ONLINEOFFLINE = ONLINEOFFLINE;
        this.HUMITUREDATA = HUMITUREDATA;
        this.ISREADING = ISREADING;
        this.USERNAME = USERNAME;
        this.GATEAWAYNAME = GATEAWAYNAME;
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

    public String getEQUIPMENTNAME() {
        return EQUIPMENTNAME;
    }

    public void setEQUIPMENTNAME(String EQUIPMENTNAME) {
        this.EQUIPMENTNAME = EQUIPMENTNAME;
    }

    /**
     * Returns an Integer that may be null; assigning it straight to an int unboxes it and throws
     * NullPointerException when it is null.
     */
    public Integer getROOMID() {
        return ROOMID;
    }

    public void setROOMID(Integer ROOMID) {
        this.ROOMID = ROOMID;
    }

    /**
     * MAC is held as a single Integer, not as a string or byte array.
     */
    public Integer getMAC() {
        return MAC;
    }

    public void setMAC(Integer MAC) {
        this.MAC = MAC;
    }

    public Integer getPID() {
        return PID;
    }

    public void setPID(Integer PID) {
        this.PID = PID;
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
     * May be null when no time was set; unboxing to long then throws NullPointerException.
     */
    public Long getMESSAGETIME() {
        return MESSAGETIME;
    }

    public void setMESSAGETIME(Long MESSAGETIME) {
        this.MESSAGETIME = MESSAGETIME;
    }

    /**
     * Stored as an Integer code rather than a boolean; null means it was never set.
     */
    public Integer getONLINEOFFLINE() {
        return ONLINEOFFLINE;
    }

    public void setONLINEOFFLINE(Integer ONLINEOFFLINE) {
        this.ONLINEOFFLINE = ONLINEOFFLINE;
    }

    public String getHUMITUREDATA() {
        return HUMITUREDATA;
    }

    public void setHUMITUREDATA(String HUMITUREDATA) {
        this.HUMITUREDATA = HUMITUREDATA;
    }

    /**
     * Like ONLINEOFFLINE, an Integer code that may be null.
     */
    public Integer getISREADING() {
        return ISREADING;
    }

    public void setISREADING(Integer ISREADING) {
        this.ISREADING = ISREADING;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getGATEAWAYNAME() {
        return GATEAWAYNAME;
    }

    public void setGATEAWAYNAME(String GATEAWAYNAME) {
        this.GATEAWAYNAME = GATEAWAYNAME;
    }

    @Override
    public String toString() {
        // String columns are printed inside quotes and numbers bare. For example, a null ROOMNAME
        // prints as ROOMNAME='null', while a null ROOMID prints as ROOMID=null.
        return "MagnetAndTimeBean{" +
                "id=" + id +
                ", ROOMNAME='" + ROOMNAME + '\'' +
                ", EQUIPMENTNAME='" + EQUIPMENTNAME + '\'' +
                ", ROOMID=" + ROOMID +
                ", MAC=" + MAC +
                ", PID=" + PID +
                ", COMMAND=" + COMMAND +
                ", TYPE=" + TYPE +
                ", MESSAGETIME=" + MESSAGETIME +
                ", ONLINEOFFLINE=" + ONLINEOFFLINE +
                ", HUMITUREDATA='" + HUMITUREDATA + '\'' +
                ", ISREADING=" + ISREADING +
                ", USERNAME='" + USERNAME + '\'' +
                ", GATEAWAYNAME='" + GATEAWAYNAME + '\'' +
                '}';
    }
}
