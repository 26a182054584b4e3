/*
 * Holds fifteen values, nine strings and six boxed integers, and moves them between Android
 * components through the Parcelable contract. Values go in through the full constructor or the
 * setters, and come out through the getters or by direct field access from the same package.
 * writeToParcel flattens the fields into a Parcel in one fixed order. CREATOR rebuilds an object
 * by handing that Parcel to the protected constructor, which reads the fields back in the same
 * order. Strings use writeString and readString, while the Integer fields use writeValue and
 * readValue so that a null value survives the round trip.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

import android.os.Parcel;
import android.os.Parcelable;

public class GetDoorLockMessageOperationBean implements Parcelable {

    /**
     * Fields have package access, so any class in this package can read or change them without
     * going through the accessors.
     */
    String OPERATION;
    /**
     * Boxed rather than int, so "not set" is null; every Integer field relies on writeValue and
     * readValue for that null to be kept.
     */
    Integer PID;
    String METHOD;
    String LOCKSAFEMODE;
    String LOCKLANGUAGEMODE;
    String LOCKVOICESMODE;
    Integer LOCKBAT;
    String LOCKFUNCTION;
    String LOCKTIME;
    Integer MAC;
    Integer TYPE;
    String ROOMNAME;
    Integer ROOMID;
    String EQUIPMENTNAME;
    Integer COMMAND;

    /**
     * Leaves every field null until a setter or the Parcel constructor fills it.
     */
    public GetDoorLockMessageOperationBean() {
    }

    /**
     * Parameters follow the same order as the fields and the parcel layout, and several strings
     * and Integers sit next to each other, so swapping two of them still compiles.
     */
    public GetDoorLockMessageOperationBean(String OPERATION, Integer PID, String METHOD, String LOCKSAFEMODE, String LOCKLANGUAGEMODE, String LOCKVOICESMODE, Integer LOCKBAT, String LOCKFUNCTION, String LOCKTIME, Integer MAC, Integer TYPE, String ROOMNAME, Integer ROOMID, String EQUIPMENTNAME, Integer COMMAND) {
        this.OPERATION = OPERATION;
        this.PID = PID;
        this.METHOD = METHOD;
        this.LOCKSAFEMODE = LOCKSAFEMODE;
        this.LOCKLANGUAGEMODE = LOCKLANGUAGEMODE;
        this.LOCKVOICESMODE = LOCKVOICESMODE;
        this.LOCKBAT = LOCKBAT;
        this.LOCKFUNCTION = LOCKFUNCTION;
        this.LOCKTIME = LOCKTIME;
        this.MAC = MAC;
        this.TYPE = TYPE;
        this.ROOMNAME = ROOMNAME;
        this.ROOMID = ROOMID;
        this.EQUIPMENTNAME = EQUIPMENTNAME;
        this.COMMAND = COMMAND;
    }

    public String getOPERATION() {
        return OPERATION;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    public Integer getPID() {
        return PID;
    }

    public void setPID(Integer PID) {
        this.PID = PID;
    }

    public String getMETHOD() {
        return METHOD;
    }

    public void setMETHOD(String METHOD) {
        this.METHOD = METHOD;
    }

    public String getLOCKSAFEMODE() {
        return LOCKSAFEMODE;
    }

    public void setLOCKSAFEMODE(String LOCKSAFEMODE) {
        this.LOCKSAFEMODE = LOCKSAFEMODE;
    }

    public String getLOCKLANGUAGEMODE() {
        return LOCKLANGUAGEMODE;
    }

    public void setLOCKLANGUAGEMODE(String LOCKLANGUAGEMODE) {
        this.LOCKLANGUAGEMODE = LOCKLANGUAGEMODE;
    }

    public String getLOCKVOICESMODE() {
        return LOCKVOICESMODE;
    }

    public void setLOCKVOICESMODE(String LOCKVOICESMODE) {
        this.LOCKVOICESMODE = LOCKVOICESMODE;
    }

    public Integer getLOCKBAT() {
        return LOCKBAT;
    }

    public void setLOCKBAT(Integer LOCKBAT) {
        this.LOCKBAT = LOCKBAT;
    }

    public String getLOCKFUNCTION() {
        return LOCKFUNCTION;
    }

    public void setLOCKFUNCTION(String LOCKFUNCTION) {
        this.LOCKFUNCTION = LOCKFUNCTION;
    }

    public String getLOCKTIME() {
        return LOCKTIME;
    }

    public void setLOCKTIME(String LOCKTIME) {
        this.LOCKTIME = LOCKTIME;
    }

    public Integer getMAC() {
        return MAC;
    }

    public void setMAC(Integer MAC) {
        this.MAC = MAC;
    }

    public Integer getTYPE() {
        return TYPE;
    }

    public void setTYPE(Integer TYPE) {
        this.TYPE = TYPE;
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

    public String getEQUIPMENTNAME() {
        return EQUIPMENTNAME;
    }

    public void setEQUIPMENTNAME(String EQUIPMENTNAME) {
        this.EQUIPMENTNAME = EQUIPMENTNAME;
    }

    public Integer getCOMMAND() {
        return COMMAND;
    }

    public void setCOMMAND(Integer COMMAND) {
        this.COMMAND = COMMAND;
    }

    @Override
    public String toString() {
        // A null string field prints inside quotes as 'null', which looks the same as the literal
        // text "null"; a null Integer prints as a bare null.
        return "GetDoorLockMessageOperationBean{" +
                "OPERATION='" + OPERATION + '\'' +
                ", PID=" + PID +
                ", METHOD='" + METHOD + '\'' +
                ", LOCKSAFEMODE='" + LOCKSAFEMODE + '\'' +
                ", LOCKLANGUAGEMODE='" + LOCKLANGUAGEMODE + '\'' +
                ", LOCKVOICESMODE='" + LOCKVOICESMODE + '\'' +
                ", LOCKBAT=" + LOCKBAT +
                ", LOCKFUNCTION='" + LOCKFUNCTION + '\'' +
                ", LOCKTIME='" + LOCKTIME + '\'' +
                ", MAC=" + MAC +
                ", TYPE=" + TYPE +
                ", ROOMNAME='" + ROOMNAME + '\'' +
                ", ROOMID=" + ROOMID +
                ", EQUIPMENTNAME='" + EQUIPMENTNAME + '\'' +
                ", COMMAND=" + COMMAND +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors, which holds because only strings and
        // Integers are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores no field names, so this write order is the layout; the Parcel
        // constructor must read in exactly this sequence, and a field added or moved in only one
        // of the two places shifts every later read onto the wrong value.
        dest.writeString(this.OPERATION);
        // writeValue stores a type tag before the int, so a null PID is written as null. writeInt
        // would need unboxing and would throw on null.
        dest.writeValue(this.PID);
        dest.writeString(this.METHOD);
        dest.writeString(this.LOCKSAFEMODE);
        dest.writeString(this.LOCKLANGUAGEMODE);
        dest.writeString(this.LOCKVOICESMODE);
        dest.writeValue(this.LOCKBAT);
        dest.writeString(this.LOCKFUNCTION);
        dest.writeString(this.LOCKTIME);
        dest.writeValue(this.MAC);
        dest.writeValue(this.TYPE);
        dest.writeString(this.ROOMNAME);
        dest.writeValue(this.ROOMID);
        dest.writeString(this.EQUIPMENTNAME);
        dest.writeValue(this.COMMAND);
    }

    /**
     * Mirrors writeToParcel field for field. It is protected so that CREATOR can build instances
     * from a Parcel.
     */
    protected GetDoorLockMessageOperationBean(Parcel in) {
        this.OPERATION = in.readString();
        // readValue returns Object, so the result is cast; the class loader is only consulted for
        // parcelable or serializable payloads, not for a plain Integer.
        this.PID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.METHOD = in.readString();
        this.LOCKSAFEMODE = in.readString();
        this.LOCKLANGUAGEMODE = in.readString();
        this.LOCKVOICESMODE = in.readString();
        this.LOCKBAT = (Integer) in.readValue(Integer.class.getClassLoader());
        this.LOCKFUNCTION = in.readString();
        this.LOCKTIME = in.readString();
        this.MAC = (Integer) in.readValue(Integer.class.getClassLoader());
        this.TYPE = (Integer) in.readValue(Integer.class.getClassLoader());
        this.ROOMNAME = in.readString();
        this.ROOMID = (Integer) in.readValue(Integer.class.getClassLoader());
        this.EQUIPMENTNAME = in.readString();
        this.COMMAND = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up a public static field named exactly CREATOR to unparcel this type, so
     * neither the name nor the modifiers can change.
     */
    public static final Parcelable.Creator<GetDoorLockMessageOperationBean> CREATOR = new Parcelable.Creator<GetDoorLockMessageOperationBean>() {
        @Override
        public GetDoorLockMessageOperationBean createFromParcel(Parcel source) {
            return new GetDoorLockMessageOperationBean(source);
        }

        @Override
        public GetDoorLockMessageOperationBean[] newArray(int size) {
            // Returns an array of the requested size with every slot null, for the framework to
            // fill.
            return new GetDoorLockMessageOperationBean[size];
        }
    };
}
