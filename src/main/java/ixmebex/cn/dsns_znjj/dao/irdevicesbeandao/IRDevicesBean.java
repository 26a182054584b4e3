/*
 * Holds one infrared device record with a nullable Long id and boxed column values, and adapts it
 * to DevicesInterfaceBean so it can be handled like other device kinds. Name, type and room come
 * straight from its own fields, while the MAC is looked up through EquipmentDao by room. A shallow
 * clone, a debug toString and a Parcel-reading constructor with its CREATOR round out the class.
 */
package ixmebex.cn.dsns_znjj.dao.irdevicesbeandao;

import android.os.Parcel;
import android.os.Parcelable;

import ixmebex.cn.dsns_znjj.bean.DevicesInterfaceBean;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;

import java.io.Serializable;
import java.util.List;

public class IRDevicesBean implements DevicesInterfaceBean, Serializable {

    /**
     * Object.clone copies every field; since they are boxed numbers and Strings, setters on the
     * copy never touch the original. If the class is not Cloneable, the exception is printed and
     * null is returned, so callers should check for null.
     */
    @Override
    public IRDevicesBean clone() {
        IRDevicesBean clone = null;
        try {
            clone = (IRDevicesBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return clone;
    }

    public Integer getCOMMON() {
        return COMMON;
    }

    public void setCOMMON(Integer COMMON) {
        this.COMMON = COMMON;
    }

    /**
     * Null until assigned; only the id-taking constructors and setId set it.
     */
    private Long id;
    private String IRCID;
    private Integer IRBID;
    private Integer ROOM_ID;
    private Integer IRSTUDY;
    private Integer IRZIP;
    private String IRNAME;
    private Integer IRTYPE;
    private Integer IRID;
    private Integer IRVER;
    private Integer COMMON;

    public IRDevicesBean() {
    }

    /**
     * Sets every column except id, which stays null.
     */
    public IRDevicesBean(String IRCID, Integer IRBID, Integer ROOM_ID, Integer IRSTUDY, Integer IRZIP, String IRNAME, Integer IRTYPE, Integer IRID, Integer IRVER, Integer COMMON) {
        this.IRCID = IRCID;
        this.IRBID = IRBID;
        this.ROOM_ID = ROOM_ID;
        this.IRSTUDY = IRSTUDY;
        this.IRZIP = IRZIP;
        this.IRNAME = IRNAME;
        this.IRTYPE = IRTYPE;
        this.IRID = IRID;
        this.IRVER = IRVER;
        this.COMMON = COMMON;
    }

    public IRDevicesBean(Long id) {
        this.id = id;
    }

    /**
     * Arguments follow the column order declared in the generator, with id first.
     */
    public IRDevicesBean(Long id, String IRCID, Integer IRBID, Integer ROOM_ID, Integer IRSTUDY, Integer IRZIP, String IRNAME, Integer IRTYPE, Integer IRID, Integer IRVER, Integer COMMON) {
        this.id = id;
        this.IRCID = IRCID;
        this.IRBID = IRBID;
        this.ROOM_ID = ROOM_ID;
        this.IRSTUDY = IRSTUDY;
        this.IRZIP = IRZIP;
        this.IRNAME = IRNAME;
        this.IRTYPE = IRTYPE;
        this.IRID = IRID;
        this.IRVER = IRVER;
        this.COMMON = COMMON;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getIRCID() {
        return IRCID;
    }

    public void setIRCID(String IRCID) {
        this.IRCID = IRCID;
    }

    public Integer getIRBID() {
        return IRBID;
    }

    public void setIRBID(Integer IRBID) {
        this.IRBID = IRBID;
    }

    public Integer getROOM_ID() {
        return ROOM_ID;
    }

    public void setROOM_ID(Integer ROOM_ID) {
        this.ROOM_ID = ROOM_ID;
    }

    public Integer getIRSTUDY() {
        return IRSTUDY;
    }

    public void setIRSTUDY(Integer IRSTUDY) {
        this.IRSTUDY = IRSTUDY;
    }

    public Integer getIRZIP() {
        return IRZIP;
    }

    public void setIRZIP(Integer IRZIP) {
        this.IRZIP = IRZIP;
    }

    public String getIRNAME() {
        return IRNAME;
    }

    public void setIRNAME(String IRNAME) {
        this.IRNAME = IRNAME;
    }

    public Integer getIRTYPE() {
        return IRTYPE;
    }

    public void setIRTYPE(Integer IRTYPE) {
        this.IRTYPE = IRTYPE;
    }

    public Integer getIRID() {
        return IRID;
    }

    public void setIRID(Integer IRID) {
        this.IRID = IRID;
    }

    public Integer getIRVER() {
        return IRVER;
    }

    public void setIRVER(Integer IRVER) {
        this.IRVER = IRVER;

    }

    /**
     * Reads the same IRNAME field that setName writes, so a rename shows up here at once.
     */
    @Override
    public String getDevicesName() {
        return getIRNAME();
    }

    @Override
    public Integer getTYPE() {
        return getIRTYPE();
    }

    @Override
    public Integer get_ROOMID() {
        return getROOM_ID();
    }

    /**
     * Queries with this record's ROOM_ID and the fixed argument 16, so the result depends on
     * current equipment data, not on anything stored in this bean.
     */
    @Override
    public Integer get_MAC() {
        // the MAC is only known when exactly one infrared equipment is in the room
        List<EquipmentBean> equipmentBeans = EquipmentDao.getInstance().queryIrDevices(ROOM_ID, 16);
        // A null list, an empty one or one with several entries all fall through to 0; for
        // example, a room with two matching equipment returns 0, the same as a room with none.
        if (equipmentBeans != null && equipmentBeans.size() == 1) {
            return equipmentBeans.get(0).getEQUIPMENT_SHORT_MAC();
        }
        return 0;
    }

    @Override
    public void setCommand(int command) {

    }

    @Override
    public void setOnLineOffLine(int offLine) {

    }

    @Override
    public void setName(String name) {
        setIRNAME(name);
    }

    /**
     * Returns the IRID field directly, the same value getIRID gives.
     */
    @Override
    public Integer getIrid() {
        return IRID;
    }

    /**
     * Lists every field except COMMON, so two beans that differ only in COMMON print the same
     * text.
     */
    @Override
    public String toString() {
        return "IRDevicesBean{" +
                "id=" + id +
                ", IRCID='" + IRCID + '\'' +
                ", IRBID=" + IRBID +
                ", ROOM_ID=" + ROOM_ID +
                ", IRSTUDY=" + IRSTUDY +
                ", IRZIP=" + IRZIP +
                ", IRNAME='" + IRNAME + '\'' +
                ", IRTYPE=" + IRTYPE +
                ", IRID=" + IRID +
                ", IRVER=" + IRVER +
                '}';
    }

    /**
     * Parcel values must be read back in the order they were written: id, IRCID, IRBID, ROOM_ID,
     * IRSTUDY, IRZIP, IRNAME, IRTYPE, IRID, IRVER. readValue lets each boxed field come back null.
     * COMMON is not read, so it stays null here.
     */
    protected IRDevicesBean(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        IRCID = in.readString();
        IRBID = (Integer) in.readValue(Integer.class.getClassLoader());
        ROOM_ID = (Integer) in.readValue(Integer.class.getClassLoader());
        IRSTUDY = (Integer) in.readValue(Integer.class.getClassLoader());
        IRZIP = (Integer) in.readValue(Integer.class.getClassLoader());
        IRNAME = in.readString();
        IRTYPE = (Integer) in.readValue(Integer.class.getClassLoader());
        IRID = (Integer) in.readValue(Integer.class.getClassLoader());
        IRVER = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Lets Parcel-based code rebuild beans through the protected constructor; newArray returns an
     * array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<IRDevicesBean> CREATOR = new Parcelable.Creator<IRDevicesBean>() {
        @Override
        public IRDevicesBean createFromParcel(Parcel source) {
            return new IRDevicesBean(source);
        }

        @Override
        public IRDevicesBean[] newArray(int size) {
            return new IRDevicesBean[size];
        }
    };
}
