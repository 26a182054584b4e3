/*
 * Holds the same query fields as GetUnlockCountBean, plus OPERATION, ROOMID, ROOMNAME,
 * EQUIPMENTNAME and a list of result rows. Each row is a LOCKQUERYARRAYBean with an open time and
 * paired ONE/TWO values for open type, user name and id. Numbers here are primitive int, so a
 * field never set reads as 0 instead of null. Only the default constructor exists, so every value
 * arrives through setters, and only the nested row type overrides toString.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

import java.util.List;

public class GetUnlockCountOperationBean {

    private String EQUIPMENTNAME;
    /**
     * As a primitive this field defaults to 0, so a missing value cannot be told apart from a real
     * zero, unlike the Integer fields in GetUnlockCountBean.
     */
    private int LOCKGETNUM;
    private int LOCKID;
    private String LOCKOPENTYPE;
    private int LOCKQUERYWAY;
    private String LOCKTIMEFROM;
    private String LOCKTIMETO;
    private String LOCKUSERNAME;
    private int MAC;
    private String METHOD;
    private String OPERATION;
    private int PID;
    private int ROOMID;
    private String ROOMNAME;
    private int TYPE;
    /**
     * Stays null until setLOCKQUERYARRAY is called, so callers must handle a null list as well as
     * an empty one.
     */
    private List<LOCKQUERYARRAYBean> LOCKQUERYARRAY;

    public String getEQUIPMENTNAME() {
        return EQUIPMENTNAME;
    }

    public void setEQUIPMENTNAME(String EQUIPMENTNAME) {
        this.EQUIPMENTNAME = EQUIPMENTNAME;
    }

    public int getLOCKGETNUM() {
        return LOCKGETNUM;
    }

    public void setLOCKGETNUM(int LOCKGETNUM) {
        this.LOCKGETNUM = LOCKGETNUM;
    }

    public int getLOCKID() {
        return LOCKID;
    }

    public void setLOCKID(int LOCKID) {
        this.LOCKID = LOCKID;
    }

    public String getLOCKOPENTYPE() {
        return LOCKOPENTYPE;
    }

    public void setLOCKOPENTYPE(String LOCKOPENTYPE) {
        this.LOCKOPENTYPE = LOCKOPENTYPE;
    }

    public int getLOCKQUERYWAY() {
        return LOCKQUERYWAY;
    }

    public void setLOCKQUERYWAY(int LOCKQUERYWAY) {
        this.LOCKQUERYWAY = LOCKQUERYWAY;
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

    public String getLOCKUSERNAME() {
        return LOCKUSERNAME;
    }

    public void setLOCKUSERNAME(String LOCKUSERNAME) {
        this.LOCKUSERNAME = LOCKUSERNAME;
    }

    public int getMAC() {
        return MAC;
    }

    public void setMAC(int MAC) {
        this.MAC = MAC;
    }

    public String getMETHOD() {
        return METHOD;
    }

    public void setMETHOD(String METHOD) {
        this.METHOD = METHOD;
    }

    public String getOPERATION() {
        return OPERATION;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public int getROOMID() {
        return ROOMID;
    }

    public void setROOMID(int ROOMID) {
        this.ROOMID = ROOMID;
    }

    public String getROOMNAME() {
        return ROOMNAME;
    }

    public void setROOMNAME(String ROOMNAME) {
        this.ROOMNAME = ROOMNAME;
    }

    public int getTYPE() {
        return TYPE;
    }

    public void setTYPE(int TYPE) {
        this.TYPE = TYPE;
    }

    public List<LOCKQUERYARRAYBean> getLOCKQUERYARRAY() {
        return LOCKQUERYARRAY;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getLOCKQUERYARRAY.
     */
    public void setLOCKQUERYARRAY(List<LOCKQUERYARRAYBean> LOCKQUERYARRAY) {
        this.LOCKQUERYARRAY = LOCKQUERYARRAY;
    }

    /**
     * Static, so rows can be created without an enclosing GetUnlockCountOperationBean.
     */
    public static class LOCKQUERYARRAYBean {

        /**
         * Each row carries ONE and TWO variants of open type, user name and id; nothing in this
         * class links or checks the two members of a pair.
         */
        private String LOCKOPENTYPEONE;
        private String LOCKOPENTIME;
        private int LOCKIDONE;
        private String LOCKOPENTYPETWO;
        private String LOCKUSERNAMEONE;
        private String LOCKUSERNAMETWO;
        private int LOCKIDTWO;

        @Override
        public String toString() {
            // Prints the ids first, then the open time, types and names, which is not the
            // declaration order.
            return "LOCKQUERYARRAYBean{" +
                    "LOCKIDONE=" + LOCKIDONE +
                    ", LOCKIDTWO=" + LOCKIDTWO +
                    ", LOCKOPENTIME='" + LOCKOPENTIME + '\'' +
                    ", LOCKOPENTYPEONE='" + LOCKOPENTYPEONE + '\'' +
                    ", LOCKOPENTYPETWO='" + LOCKOPENTYPETWO + '\'' +
                    ", LOCKUSERNAMEONE='" + LOCKUSERNAMEONE + '\'' +
                    ", LOCKUSERNAMETWO='" + LOCKUSERNAMETWO + '\'' +
                    '}';
        }

        public int getLOCKIDONE() {
            return LOCKIDONE;
        }

        public void setLOCKIDONE(int LOCKIDONE) {
            this.LOCKIDONE = LOCKIDONE;
        }

        public int getLOCKIDTWO() {
            return LOCKIDTWO;
        }

        public void setLOCKIDTWO(int LOCKIDTWO) {
            this.LOCKIDTWO = LOCKIDTWO;
        }

        public String getLOCKOPENTIME() {
            return LOCKOPENTIME;
        }

        public void setLOCKOPENTIME(String LOCKOPENTIME) {
            this.LOCKOPENTIME = LOCKOPENTIME;
        }

        public String getLOCKOPENTYPEONE() {
            return LOCKOPENTYPEONE;
        }

        public void setLOCKOPENTYPEONE(String LOCKOPENTYPEONE) {
            this.LOCKOPENTYPEONE = LOCKOPENTYPEONE;
        }

        public String getLOCKOPENTYPETWO() {
            return LOCKOPENTYPETWO;
        }

        public void setLOCKOPENTYPETWO(String LOCKOPENTYPETWO) {
            this.LOCKOPENTYPETWO = LOCKOPENTYPETWO;
        }

        public String getLOCKUSERNAMEONE() {
            return LOCKUSERNAMEONE;
        }

        public void setLOCKUSERNAMEONE(String LOCKUSERNAMEONE) {
            this.LOCKUSERNAMEONE = LOCKUSERNAMEONE;
        }

        public String getLOCKUSERNAMETWO() {
            return LOCKUSERNAMETWO;
        }

        public void setLOCKUSERNAMETWO(String LOCKUSERNAMETWO) {
            this.LOCKUSERNAMETWO = LOCKUSERNAMETWO;
        }
    }
}
