/*
 * Holds door-lock password information: equipment and room details, an open type, and a list of
 * per-lock entries stored as the nested LOCKQUERYUSERARRAYBean. Each field is filled only through
 * its setter and read back through its getter, and nothing is validated or derived. toString
 * prints the outer fields and then the list, whose own toString calls each entry's toString, so
 * one call renders the whole tree.
 */
package ixmebex.cn.dsns_znjj.bean.doorlock;

import java.util.List;

/**
 *  门锁的密码信息
 */

public class LockPasswordInfos {

    private String EQUIPMENTNAME;
    private String LOCKOPENTYPE;
    /**
     * MAC, PID, ROOMID and TYPE are primitive int, so a field that is never set reads 0 and cannot
     * be told apart from an explicit 0, unlike the Integer fields of the command beans in this
     * package.
     */
    private int MAC;
    private String METHOD;
    private String OPERATION;
    private int PID;
    private int ROOMID;
    private String ROOMNAME;
    private int TYPE;
    /**
     * Null until setLOCKQUERYUSERARRAY is called; the getter returns this same list object, so
     * changes a caller makes to that list show up here.
     */
    private List<LOCKQUERYUSERARRAYBean> LOCKQUERYUSERARRAY;

    @Override
    public String toString() {
        // A null list prints as "null" and an empty one as "[]".
        return "LockPasswordInfos{" +
                "EQUIPMENTNAME='" + EQUIPMENTNAME + '\'' +
                ", LOCKOPENTYPE='" + LOCKOPENTYPE + '\'' +
                ", MAC=" + MAC +
                ", METHOD='" + METHOD + '\'' +
                ", OPERATION='" + OPERATION + '\'' +
                ", PID=" + PID +
                ", ROOMID=" + ROOMID +
                ", ROOMNAME='" + ROOMNAME + '\'' +
                ", TYPE=" + TYPE +
                ", LOCKQUERYUSERARRAY=" + LOCKQUERYUSERARRAY +
                '}';
    }

    public String getEQUIPMENTNAME() {
        return EQUIPMENTNAME;
    }

    public void setEQUIPMENTNAME(String EQUIPMENTNAME) {
        this.EQUIPMENTNAME = EQUIPMENTNAME;
    }

    public String getLOCKOPENTYPE() {
        return LOCKOPENTYPE;
    }

    public void setLOCKOPENTYPE(String LOCKOPENTYPE) {
        this.LOCKOPENTYPE = LOCKOPENTYPE;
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

    public List<LOCKQUERYUSERARRAYBean> getLOCKQUERYUSERARRAY() {
        return LOCKQUERYUSERARRAY;
    }

    public void setLOCKQUERYUSERARRAY(List<LOCKQUERYUSERARRAYBean> LOCKQUERYUSERARRAY) {
        this.LOCKQUERYUSERARRAY = LOCKQUERYUSERARRAY;
    }

    /**
     * Static nested, so entries can be created without an enclosing LockPasswordInfos instance;
     * its LOCKOPENTYPE is a separate field from the outer field of the same name.
     */
    public static class LOCKQUERYUSERARRAYBean {

        private int LOCKID;
        private String LOCKNAME;
        private String LOCKOPENTYPE;

        @Override
        public String toString() {
            return "LOCKQUERYUSERARRAYBean{" +
                    "LOCKID=" + LOCKID +
                    ", LOCKNAME='" + LOCKNAME + '\'' +
                    ", LOCKOPENTYPE='" + LOCKOPENTYPE + '\'' +
                    '}';
        }

        public int getLOCKID() {
            return LOCKID;
        }

        public void setLOCKID(int LOCKID) {
            this.LOCKID = LOCKID;
        }

        public String getLOCKNAME() {
            return LOCKNAME;
        }

        public void setLOCKNAME(String LOCKNAME) {
            this.LOCKNAME = LOCKNAME;
        }

        public String getLOCKOPENTYPE() {
            return LOCKOPENTYPE;
        }

        public void setLOCKOPENTYPE(String LOCKOPENTYPE) {
            this.LOCKOPENTYPE = LOCKOPENTYPE;
        }
    }
}
