/*
 * Room row that can also be sorted and passed in a Parcel. Besides the key, ROOM_ID and ROOM_NAME,
 * it carries namePinyin, a phonetic form of the name; compareTo orders rooms by it and the parcel
 * carries it. Only the (ROOM_ID, ROOM_NAME) constructor computes it; the other constructors leave
 * it null unless setNamePinyin is called.
 */
package ixmebex.cn.dsns_znjj.dao.roombeandao;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.calvirio.example.Chinese2Phoneticutils;

/**
 * 房间的数据库
 */

public class RoomBean implements Comparable<RoomBean>, Parcelable {
    /**
     * 主键
     */
    private Long id;
    /**
     * 房间Id
     */
    private Integer ROOM_ID;
    /**
     * 房间名
     */
    private String ROOM_NAME;

    /**
     * Not one of the columns declared in the generator's main.
     */
    private String namePinyin;

    public RoomBean() {
    }

    @Override
    public String toString() {
        return "RoomBean{" +
                "id=" + id +
                ", ROOM_ID=" + ROOM_ID +
                ", ROOM_NAME='" + ROOM_NAME + '\'' +
                ", namePinyin='" + namePinyin + '\'' +
                '}';
    }


    /**
     * Must read fields in exactly the order writeToParcel writes them; readValue gives back null
     * for a null id or ROOM_ID.
     */
    protected RoomBean(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        ROOM_ID = (Integer) in.readValue(Integer.class.getClassLoader());
        ROOM_NAME = in.readString();
        namePinyin = in.readString();
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    public RoomBean(Long id) {
        this.id = id;
    }

    public RoomBean(Integer ROOM_ID, String ROOM_NAME) {
        this.ROOM_ID = ROOM_ID;
        this.ROOM_NAME = ROOM_NAME;
        // The only constructor that fills namePinyin, derived from ROOM_NAME.
        namePinyin = Chinese2Phoneticutils.chinese2Phonetic(ROOM_NAME);
    }

    /**
     * Leaves namePinyin null, so compareTo on such an object throws NullPointerException until
     * setNamePinyin is called.
     */
    public RoomBean(Long id, Integer ROOM_ID, String ROOM_NAME) {
        this.id = id;
        this.ROOM_ID = ROOM_ID;
        this.ROOM_NAME = ROOM_NAME;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getROOM_ID() {
        return ROOM_ID;
    }

    public void setROOM_ID(Integer ROOM_ID) {
        this.ROOM_ID = ROOM_ID;
    }

    public String getROOM_NAME() {
        return ROOM_NAME;
    }

    public void setROOM_NAME(String ROOM_NAME) {
        this.ROOM_NAME = ROOM_NAME;
    }

    @Override
    public int compareTo(@NonNull RoomBean another) {
        // Plain String.compareTo on the pinyin, case-sensitive and by character code; for example
        // "ab" sorts before "b". Both objects need a non-null namePinyin.
        return namePinyin.compareTo(another.getNamePinyin());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps nulls for the boxed fields. Changing this order also requires the same
        // change in the Parcel constructor.
        dest.writeValue(id);
        dest.writeValue(ROOM_ID);
        dest.writeString(ROOM_NAME);
        dest.writeString(namePinyin);
    }

    /**
     * Parcelable needs this static CREATOR to rebuild objects through the Parcel constructor.
     */
    public static final Creator<RoomBean> CREATOR = new Creator<RoomBean>() {
        @Override
        public RoomBean createFromParcel(Parcel source) {
            return new RoomBean(source);
        }

        @Override
        public RoomBean[] newArray(int size) {
            return new RoomBean[size];
        }
    };
}
