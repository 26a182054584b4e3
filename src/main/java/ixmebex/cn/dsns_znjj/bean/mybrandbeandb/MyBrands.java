package ixmebex.cn.dsns_znjj.bean.mybrandbeandb;

import android.os.Parcel;
import android.os.Parcelable;

import com.calvirio.example.Chinese2Phoneticutils;

/**
 * Brand row stored through MyBrandsDao, ordered by the pinyin of its name and passed between
 * components as a Parcelable.
 */
public class MyBrands implements Parcelable, Comparable<MyBrands> {
    private Integer bid;    //品牌ID
    private String name;    //品牌名称
    private Integer common;
    private Integer type;   //品牌种类

    private String namePinyin; //品牌名 拼音

    public MyBrands() {
    }

    public MyBrands(Integer bid, String name, Integer common, Integer type) {
        this();
        this.bid = bid;
        this.name = name;
        this.common = common;
        this.type = type;
        // The sort key is derived here once; a later setName does not refresh namePinyin.
        this.namePinyin = Chinese2Phoneticutils.chinese2Phonetic(name);
    }

    /**
     * Takes the stored pinyin as given; MyBrandsDao builds entities from database rows with this
     * form.
     */
    public MyBrands(Integer bid, String name, Integer common, Integer type, String namePinyin) {
        this();
        this.bid = bid;
        this.name = name;
        this.common = common;
        this.type = type;
        this.namePinyin = namePinyin;
    }

    public Integer getBid() {
        return bid;
    }

    public void setBid(Integer bid) {
        this.bid = bid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCommon() {
        return common;
    }

    public void setCommon(Integer common) {
        this.common = common;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getNamePinyin() {
        return namePinyin;
    }

    public void setNamePinyin(String namePinyin) {
        this.namePinyin = namePinyin;
    }

    /**
     * Describe the kinds of special objects contained in this Parcelable's
     * marshaled representation.
     *
     * @return a bitmask indicating the set of special object types marshaled
     * by this Parcelable object instance.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flatten this object in to a Parcel.
     *
     * @param dest  The Parcel in which the object should be written.
     * @param flags Additional flags about how the object should be written.
     *              May be 0 or {@link #PARCELABLE_WRITE_RETURN_VALUE}.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the read order in the Parcel constructor; writeValue keeps null
        // Integers null.
        dest.writeValue(this.bid);
        dest.writeString(this.name);
        dest.writeValue(this.common);
        dest.writeValue(this.type);
        dest.writeString(this.namePinyin);
    }

    protected MyBrands(Parcel in) {
        // Reads in exactly the order writeToParcel wrote; swapping two lines silently mixes up
        // fields.
        this.bid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.common = (Integer) in.readValue(Integer.class.getClassLoader());
        this.type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.namePinyin = in.readString();
    }

    public static final Parcelable.Creator<MyBrands> CREATOR = new Parcelable.Creator<MyBrands>() {
        @Override
        public MyBrands createFromParcel(Parcel source) {
            return new MyBrands(source);
        }

        @Override
        public MyBrands[] newArray(int size) {
            return new MyBrands[size];
        }
    };

    @Override
    public int compareTo(MyBrands another) {
        // Throws NullPointerException if either object's namePinyin is null; comparison is by
        // UTF-16 code unit, so upper case sorts before lower case.
        return namePinyin.compareTo(another.getNamePinyin());
    }

    @Override
    public String toString() {
        return "MyBrands{" +
                "bid=" + bid +
                ", name='" + name + '\'' +
                ", common=" + common +
                ", type=" + type +
                ", namePinyin='" + namePinyin + '\'' +
                '}';
    }
}
