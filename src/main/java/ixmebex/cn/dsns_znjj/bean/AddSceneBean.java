/*
 * Holds one scene's settings as plain fields: a name, a timed on-off value with its time string, a
 * voice on-off value with its keyword, an EQUIPMENT_SHORT_MAC value, a condition code and a time
 * condition string. The nine-argument constructor fills every field in one call. The empty
 * constructor leaves ints at 0 and strings at null for setters to fill. No field is checked or
 * derived from another.
 */
package ixmebex.cn.dsns_znjj.bean;

public class AddSceneBean {
     /**
      * Primitive ints, unlike the Integer fields of AddSceneBeanOpration, so an unset value cannot
      * be told apart from 0.
      */
     private int PID;
    private String SCENENAME;
    private int SCENETIMEONOFF;
    private String SCENETIME;
    private int VOICE_ONOFF;
    private String VOICEKEY_WORD;
    /**
     * Stored as a signed 32-bit int, so the value it carries must fit in that range.
     */
    private int EQUIPMENT_SHORT_MAC;
    private int CONDITION;
    private String TIME_CONDITION;


    /**
     * Arguments follow field declaration order; EQUIPMENT_SHORT_MAC and CONDITION are adjacent
     * ints, so passing them swapped compiles without any error.
     */
    public AddSceneBean( int PID, String SCENENAME, int SCENETIMEONOFF, String SCENETIME,int VOICE_ONOFF, String VOICEKEY_WORD,  int EQUIPMENT_SHORT_MAC, int CONDITION, String TIME_CONDITION) {
        this.PID = PID;
        this.SCENENAME = SCENENAME;
        this.SCENETIMEONOFF = SCENETIMEONOFF;
        this.SCENETIME = SCENETIME;
        this.VOICE_ONOFF = VOICE_ONOFF;
        this.VOICEKEY_WORD = VOICEKEY_WORD;
        this.EQUIPMENT_SHORT_MAC = EQUIPMENT_SHORT_MAC;
        this.CONDITION = CONDITION;
        this.TIME_CONDITION = TIME_CONDITION;
    }
    /**
     * Leaves every int at 0 and every String null.
     */
    public AddSceneBean(){}
    public int getPID() {
        return this.PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public String getSCENENAME() {
        return this.SCENENAME;
    }

    public void setSCENENAME(String SCENENAME) {
        this.SCENENAME = SCENENAME;
    }

    public int getSCENETIMEONOFF() {
        return this.SCENETIMEONOFF;
    }

    public void setSCENETIMEONOFF(int SCENETIMEONOFF) {
        this.SCENETIMEONOFF = SCENETIMEONOFF;
    }

    public String getSCENETIME() {
        return this.SCENETIME;
    }

    public void setSCENETIME(String SCENETIME) {
        this.SCENETIME = SCENETIME;
    }


    public int getVOICE_ONOFF() {
        return this.VOICE_ONOFF;
    }

    public void setVOICE_ONOFF(int VOICE_ONOFF) {
        this.VOICE_ONOFF = VOICE_ONOFF;
    }


    public String getVOICEKEY_WORD() {
        return this.VOICEKEY_WORD;
    }

    public void setVOICEKEY_WORD(String VOICEKEY_WORD) {
        this.VOICEKEY_WORD = VOICEKEY_WORD;
    }

    public int getEQUIPMENT_SHORT_MAC() {
        return this.EQUIPMENT_SHORT_MAC;
    }

    public void setEQUIPMENT_SHORT_MAC(int EQUIPMENT_SHORT_MAC) {
        this.EQUIPMENT_SHORT_MAC = EQUIPMENT_SHORT_MAC;
    }


    public int getCONDITION() {
        return this.CONDITION;
    }

    public void setCONDITION(int CONDITION) {
        this.CONDITION = CONDITION;
    }

    public String getTIME_CONDITION() {
        return this.TIME_CONDITION;
    }

    public void setTIME_CONDITION(String TIME_CONDITION) {
        this.TIME_CONDITION = TIME_CONDITION;
    }

}
