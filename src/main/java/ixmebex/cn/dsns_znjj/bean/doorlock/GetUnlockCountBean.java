/*
 * Plain mutable holder for eleven query values: a user name and id, a from/to time pair, a count,
 * an open-type string and a query-way number, alongside PID, METHOD, MAC and TYPE. There is no
 * validation and no parceling. Integers are boxed, so an unset value is null rather than 0.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

public class GetUnlockCountBean {

    Integer PID;
    String METHOD;
    String LOCKUSERNAME;
    Integer LOCKID;
    /**
     * Both bounds are kept as raw strings, so nothing here parses them or checks that the start
     * comes before the end.
     */
    String LOCKTIMEFROM;
    String LOCKTIMETO;
    Integer MAC;
    Integer TYPE;
    Integer LOCKGETNUM;
    /**
     * LockOpenTypeConstants in this package defines String values under this same name.
     */
    String LOCKOPENTYPE;
    Integer LOCKQUERYWAY;

    public GetUnlockCountBean() {
    }

    /**
     * LOCKTIMEFROM and LOCKTIMETO are adjacent String parameters, and MAC, TYPE and LOCKGETNUM are
     * adjacent Integers, so swapped arguments compile without warning.
     */
    public GetUnlockCountBean(Integer PID, String METHOD, String LOCKUSERNAME, Integer LOCKID, String LOCKTIMEFROM, String LOCKTIMETO, Integer MAC, Integer TYPE, Integer LOCKGETNUM, String LOCKOPENTYPE, Integer LOCKQUERYWAY) {
        this.PID = PID;
        this.METHOD = METHOD;
        this.LOCKUSERNAME = LOCKUSERNAME;
        this.LOCKID = LOCKID;
        this.LOCKTIMEFROM = LOCKTIMEFROM;
        this.LOCKTIMETO = LOCKTIMETO;
        this.MAC = MAC;
        this.TYPE = TYPE;
        this.LOCKGETNUM = LOCKGETNUM;
        this.LOCKOPENTYPE = LOCKOPENTYPE;
        this.LOCKQUERYWAY = LOCKQUERYWAY;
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

    public String getLOCKUSERNAME() {
        return LOCKUSERNAME;
    }

    public void setLOCKUSERNAME(String LOCKUSERNAME) {
        this.LOCKUSERNAME = LOCKUSERNAME;
    }

    public Integer getLOCKID() {
        return LOCKID;
    }

    public void setLOCKID(Integer LOCKID) {
        this.LOCKID = LOCKID;
    }

    public String getLOCKTIMEFROM() {
        return LOCKTIMEFROM;
    }

    public void setLOCKTIMEFROM(String LOCKTIMEFROM) {
        this.LOCKTIMEFROM = LOCKTIMEFROM;
    }

    public String getLOCKTIMETO() {
        return LOCKTIMETO;
    }

    public void setLOCKTIMETO(String LOCKTIMETO) {
        this.LOCKTIMETO = LOCKTIMETO;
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

    public Integer getLOCKGETNUM() {
        return LOCKGETNUM;
    }

    public void setLOCKGETNUM(Integer LOCKGETNUM) {
        this.LOCKGETNUM = LOCKGETNUM;
    }

    public String getLOCKOPENTYPE() {
        return LOCKOPENTYPE;
    }

    public void setLOCKOPENTYPE(String LOCKOPENTYPE) {
        this.LOCKOPENTYPE = LOCKOPENTYPE;
    }

    public Integer getLOCKQUERYWAY() {
        return LOCKQUERYWAY;
    }

    public void setLOCKQUERYWAY(Integer LOCKQUERYWAY) {
        this.LOCKQUERYWAY = LOCKQUERYWAY;
    }

    @Override
    public String toString() {
        // Lists the fields in declaration order, with the string values in single quotes and nulls
        // printed as null.
        return "GetUnlockCountBean{" +
                "PID=" + PID +
                ", METHOD='" + METHOD + '\'' +
                ", LOCKUSERNAME='" + LOCKUSERNAME + '\'' +
                ", LOCKID=" + LOCKID +
                ", LOCKTIMEFROM='" + LOCKTIMEFROM + '\'' +
                ", LOCKTIMETO='" + LOCKTIMETO + '\'' +
                ", MAC=" + MAC +
                ", TYPE=" + TYPE +
                ", LOCKGETNUM=" + LOCKGETNUM +
                ", LOCKOPENTYPE='" + LOCKOPENTYPE + '\'' +
                ", LOCKQUERYWAY=" + LOCKQUERYWAY +
                '}';
    }
}
