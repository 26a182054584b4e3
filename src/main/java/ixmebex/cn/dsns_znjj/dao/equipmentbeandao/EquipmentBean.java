/*
 * Stored record for one device: its type, name, on/off value, online/offline value, room, short
 * address, and two plain ints, BINDIRID and SENSOR_MAC, that are 0 unless set. The
 * DevicesInterfaceBean methods map onto these fields, so other code can read and update a device
 * through that interface. Parcelable support lets an instance be passed in Android Parcels, and
 * Cloneable gives shallow copies. writeToParcel and the Parcel constructor must handle the nine
 * fields in the same order and with matching read/write calls, or the unpacked values shift into
 * the wrong fields.
 */
package ixmebex.cn.dsns_znjj.dao.equipmentbeandao;

import android.os.Parcel;
import android.os.Parcelable;

import ixmebex.cn.dsns_znjj.bean.DevicesInterfaceBean;

/**
 * 存储设备信息的实体类
 */

public class EquipmentBean implements DevicesInterfaceBean ,Parcelable,Cloneable{

    /**
     * Boxed fields start as null; only BINDIRID and SENSOR_MAC are primitives that default to 0.
     */
    private Long id;
    private Integer EQUIPMENT_TYPE;//设备类型
    private String EQUIPMENT_NAME;//设备名
    private Integer EQUIPMENT_ONOFF;//设备开关
    private Integer EQUIPMENT_ONLINEOFFLINE;//设备在线离线
    private Integer ROOM_ID;//房间type
    private Integer EQUIPMENT_SHORT_MAC;//设备短地址
    //新加传感器绑定id 传感器设备存储，空调第一个插座第二个插座红外接收器id
    private int BINDIRID=0;//默认该字段为0

    /**
     * Accessors for SENSOR_MAC, whose field is declared just below them.
     */
    public int getSENSOR_MAC() {
        return SENSOR_MAC;
    }

    public void setSENSOR_MAC(int SENSOR_MAC) {
        this.SENSOR_MAC = SENSOR_MAC;
    }

    /**
     * Primitive int with no initializer, so Java gives it 0 until a setter or the nine-argument
     * constructor changes it.
     */
    private int SENSOR_MAC;//默认该字段为0

    @Override
    public EquipmentBean clone() {
        // Stays null if super.clone throws, which is then the returned value.
        EquipmentBean equipmentBean = null;
        try {
            // Shallow copy; every field is immutable or primitive, so editing the copy does not
            // change the original.
            equipmentBean = (EquipmentBean)super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return equipmentBean;
    }
    public EquipmentBean() {
    }

    public EquipmentBean(Long id) {
        this.id = id;
    }

    /**
     * Leaves id null and BINDIRID and SENSOR_MAC at 0.
     */
    public EquipmentBean(Integer EQUIPMENT_TYPE, String EQUIPMENT_NAME, Integer EQUIPMENT_ONOFF, Integer EQUIPMENT_ONLINEOFFLINE, Integer ROOM_ID, Integer EQUIPMENT_SHORT_MAC) {
        this.EQUIPMENT_TYPE = EQUIPMENT_TYPE;
        this.EQUIPMENT_NAME = EQUIPMENT_NAME;
        this.EQUIPMENT_ONOFF = EQUIPMENT_ONOFF;
        this.EQUIPMENT_ONLINEOFFLINE = EQUIPMENT_ONLINEOFFLINE;
        this.ROOM_ID = ROOM_ID;
        this.EQUIPMENT_SHORT_MAC = EQUIPMENT_SHORT_MAC;
    }

    /**
     * Only type and name are set; the other boxed fields remain null and the two ints remain 0.
     */
    public EquipmentBean(Integer EQUIPMENT_TYPE, String EQUIPMENT_NAME) {
        this.EQUIPMENT_TYPE = EQUIPMENT_TYPE;
        this.EQUIPMENT_NAME = EQUIPMENT_NAME;
    }

    /**
     * The only constructor that sets all nine fields.
     */
    public EquipmentBean(Long id, Integer EQUIPMENT_TYPE, String EQUIPMENT_NAME, Integer EQUIPMENT_ONOFF, Integer EQUIPMENT_ONLINEOFFLINE, Integer ROOM_ID, Integer EQUIPMENT_SHORT_MAC, int BINDIRID,int SENSOR_MAC) {
        this.id = id;
        this.EQUIPMENT_TYPE = EQUIPMENT_TYPE;
        this.EQUIPMENT_NAME = EQUIPMENT_NAME;
        this.EQUIPMENT_ONOFF = EQUIPMENT_ONOFF;
        this.EQUIPMENT_ONLINEOFFLINE = EQUIPMENT_ONLINEOFFLINE;
        this.ROOM_ID = ROOM_ID;
        this.EQUIPMENT_SHORT_MAC = EQUIPMENT_SHORT_MAC;
        this.BINDIRID = BINDIRID;
        this.SENSOR_MAC =SENSOR_MAC;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getEQUIPMENT_TYPE() {
        return this.EQUIPMENT_TYPE;
    }

    public void setEQUIPMENT_TYPE(Integer EQUIPMENT_TYPE) {
        this.EQUIPMENT_TYPE = EQUIPMENT_TYPE;
    }

    public String getEQUIPMENT_NAME() {
        return this.EQUIPMENT_NAME;
    }

    public void setEQUIPMENT_NAME(String EQUIPMENT_NAME) {
        this.EQUIPMENT_NAME = EQUIPMENT_NAME;
    }

    public Integer getEQUIPMENT_ONOFF() {
        return this.EQUIPMENT_ONOFF;
    }

    public void setEQUIPMENT_ONOFF(Integer EQUIPMENT_ONOFF) {
        this.EQUIPMENT_ONOFF = EQUIPMENT_ONOFF;
    }

    public Integer getEQUIPMENT_ONLINEOFFLINE() {
        return this.EQUIPMENT_ONLINEOFFLINE;
    }

    public void setEQUIPMENT_ONLINEOFFLINE(Integer EQUIPMENT_ONLINEOFFLINE) {
        this.EQUIPMENT_ONLINEOFFLINE = EQUIPMENT_ONLINEOFFLINE;
    }

    public Integer getROOM_ID() {
        return this.ROOM_ID;
    }

    public void setROOM_ID(Integer ROOM_ID) {
        this.ROOM_ID = ROOM_ID;
    }

    public Integer getEQUIPMENT_SHORT_MAC() {
        return this.EQUIPMENT_SHORT_MAC;
    }

    public void setEQUIPMENT_SHORT_MAC(Integer EQUIPMENT_SHORT_MAC) {
        this.EQUIPMENT_SHORT_MAC = EQUIPMENT_SHORT_MAC;
    }

    public int getBINDIRID() {
        return BINDIRID;
    }

    public void setBINDIRID(int BINDIRID) {
        this.BINDIRID = BINDIRID;
    }

    @Override
    public int describeContents() {
        // Returning 0 reports that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so null boxed fields survive the trip;
        // writeInt suits the two primitives.
        dest.writeValue(this.id);
        dest.writeValue(this.EQUIPMENT_TYPE);
        dest.writeString(this.EQUIPMENT_NAME);
        dest.writeValue(this.EQUIPMENT_ONOFF);
        dest.writeValue(this.EQUIPMENT_ONLINEOFFLINE);
        dest.writeValue(this.ROOM_ID);
        dest.writeValue(this.EQUIPMENT_SHORT_MAC);
        dest.writeInt(this.BINDIRID);
        dest.writeInt(this.SENSOR_MAC);
    }

    protected EquipmentBean(Parcel in) {
        // Reads back in exactly the order written; readValue returns null for a field written as
        // null, so a bean with no id comes back with id null.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.EQUIPMENT_TYPE = (Integer) in.readValue(Integer.class.getClassLoader());
        this.EQUIPMENT_NAME = in.readString();
        this.EQUIPMENT_ONOFF = (Integer) in.readValue(Integer.class.getClassLoader());
        this.EQUIPMENT_ONLINEOFFLINE = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ROOM_ID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.EQUIPMENT_SHORT_MAC = (Integer) in.readValue(Integer.class.getClassLoader());
        // Must stay readInt to match the writeInt calls for BINDIRID and SENSOR_MAC.
        this.BINDIRID = in.readInt();
        this.SENSOR_MAC = in.readInt();
    }

    /**
     * Android rebuilds instances from a Parcel through this static CREATOR, which calls the
     * protected Parcel constructor.
     */
    public static final Parcelable.Creator<EquipmentBean> CREATOR = new Parcelable.Creator<EquipmentBean>() {
        @Override
        public EquipmentBean createFromParcel(Parcel source) {
            return new EquipmentBean(source);
        }

        @Override
        public EquipmentBean[] newArray(int size) {
            return new EquipmentBean[size];
        }
    };

    @Override
    public String getDevicesName() {
        return getEQUIPMENT_NAME();
    }

    @Override
    public Integer getTYPE() {
        return getEQUIPMENT_TYPE();
    }

    @Override
    public Integer get_ROOMID() {
        return getROOM_ID();
    }

    @Override
    public Integer get_MAC() {
        // Returns the field directly, same value as getEQUIPMENT_SHORT_MAC.
        return EQUIPMENT_SHORT_MAC;
    }

    @Override
    public void setCommand(int command) {
        // Any command value passed in overwrites the stored on/off value as is; for example
        // setCommand(1) makes getEQUIPMENT_ONOFF return 1.
        EQUIPMENT_ONOFF = command;
    }

    @Override
    public void setOnLineOffLine(int offLine) {
        EQUIPMENT_ONLINEOFFLINE = offLine;
    }

    @Override
    public void setName(String name) {
        setEQUIPMENT_NAME(name);
    }

    @Override
    public Integer getIrid() {
        // Returns 0 for every instance, whatever BINDIRID holds.
        return 0;
    }

    @Override
    public String toString() {
        return "EquipmentBean{" +
                "id=" + id +
                ", EQUIPMENT_TYPE=" + EQUIPMENT_TYPE +
                ", EQUIPMENT_NAME='" + EQUIPMENT_NAME + '\'' +
                ", EQUIPMENT_ONOFF=" + EQUIPMENT_ONOFF +
                ", EQUIPMENT_ONLINEOFFLINE=" + EQUIPMENT_ONLINEOFFLINE +
                ", ROOM_ID=" + ROOM_ID +
                ", EQUIPMENT_SHORT_MAC=" + EQUIPMENT_SHORT_MAC +
                ", BINDIRID=" + BINDIRID +
                ", SENSOR_MAC=" + SENSOR_MAC +
                '}';
    }
}
