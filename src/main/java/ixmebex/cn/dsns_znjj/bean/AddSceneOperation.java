/*
 * Mutable holder for six scene operation values (OPERATION, PID, SCENEID, SCENENAME, SCENETIME,
 * SCENETIMEONOFF), each set one at a time through its setter.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * Has only the implicit no-argument constructor, so every int starts at 0 and every string at null
 * until the matching setter is called.
 */
public class AddSceneOperation {

    private String OPERATION;
    private int PID ;
    private int SCENEID ;
    private String SCENENAME ;
    /**
     * SCENETIME is held as a String, while SCENETIMEONOFF is a separate int.
     */
    private String SCENETIME ;
    private int SCENETIMEONOFF ;

    public String getOPERATION() {
        return OPERATION;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    public String getSCENENAME() {
        return SCENENAME;
    }

    public void setSCENENAME(String SCENENAME) {
        this.SCENENAME = SCENENAME;
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public int getSCENETIMEONOFF() {
        return SCENETIMEONOFF;
    }

    public void setSCENETIMEONOFF(int SCENETIMEONOFF) {
        this.SCENETIMEONOFF = SCENETIMEONOFF;
    }

    public int getSCENEID() {
        return SCENEID;
    }

    public void setSCENEID(int SCENEID) {
        this.SCENEID = SCENEID;
    }

    public String getSCENETIME() {
        return SCENETIME;
    }

    public void setSCENETIME(String SCENETIME) {
        this.SCENETIME = SCENETIME;
    }
}
