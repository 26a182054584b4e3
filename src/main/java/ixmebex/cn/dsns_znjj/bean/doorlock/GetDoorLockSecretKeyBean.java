/*
 * Plain mutable holder for five values (PID, METHOD, an open-type string, MAC and TYPE), with no
 * parceling and no checks. Integers are boxed, so unset values are null.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public class GetDoorLockSecretKeyBean {

    Integer PID;
    String METHOD;
    /**
     * The getter, the setter and toString expose this field under the name DOOROPENTYPE, so a
     * search for one name will not find the others.
     */
    String LOCKOPENTYPE;
    Integer MAC;
    Integer TYPE;

    public GetDoorLockSecretKeyBean() {
    }

    /**
     * Argument order matches the field order; the third argument fills LOCKOPENTYPE.
     */
    public GetDoorLockSecretKeyBean(Integer PID, String METHOD, String LOCKOPENTYPE, Integer MAC, Integer TYPE) {
        this.PID = PID;
        this.METHOD = METHOD;
        this.LOCKOPENTYPE = LOCKOPENTYPE;
        this.MAC = MAC;
        this.TYPE = TYPE;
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

    /**
     * Returns LOCKOPENTYPE; there is no separate DOOROPENTYPE field.
     */
    public String getDOOROPENTYPE() {
        return LOCKOPENTYPE;
    }

    public void setDOOROPENTYPE(String DOOROPENTYPE) {
        this.LOCKOPENTYPE = DOOROPENTYPE;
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

    @Override
    public String toString() {
        return "GetDoorLockSecretKeyBean{" +
                "PID=" + PID +
                ", METHOD='" + METHOD + '\'' +
                ", DOOROPENTYPE='" + LOCKOPENTYPE + '\'' +
                ", MAC=" + MAC +
                ", TYPE=" + TYPE +
                '}';
    }
}
