/*
 * Mutable holder of ten values, six Integers and four Strings, with a getter for each. It is
 * filled through the ten-argument constructor or through setters after the empty one. There is no
 * toString override, so printing an instance shows only the default Object form.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * 修改/编辑场景的发送JSON
 */

public class ModifySceneBean {
    private Integer PID;
    private Integer SCENEID;
    private String SCENENAME;
    private Integer SCENETIMEONOFF;
    private String SCENETIME;
    private Integer VOICE_ONOFF;
    private String VOICEKEY_WORD;
    private Integer EQUIPMENT_SHORT_MAC;
    private Integer CONDITION;
    private String TIME_CONDITION;

    public Integer getSCENEID() {
        return SCENEID;
    }

    public void setSCENEID(Integer SCENEID) {
        this.SCENEID = SCENEID;
    }

    /**
     * Takes SCENEID before PID, the reverse of field order; both are Integer, so passing them the
     * wrong way round still compiles.
     */
    public ModifySceneBean(Integer SCENEID, Integer PID, String SCENENAME, Integer SCENETIMEONOFF,
                           String SCENETIME, Integer VOICE_ONOFF, String VOICEKEY_WORD, Integer EQUIPMENT_SHORT_MAC,
                           Integer CONDITION, String TIME_CONDITION) {
        this.PID = PID;
        this.SCENEID = SCENEID;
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
     * Leaves all ten fields null.
     */
    public ModifySceneBean() {
    }

    public Integer getPID() {
        return PID;
    }

    /**
     * Takes an int while the getter returns an Integer, so PID cannot be reset to null here.
     * Passing a null Integer throws NullPointerException during unboxing at the call, and the
     * value is boxed again when stored.
     */
    public void setPID(int PID) {
        this.PID = PID;
    }

    public String getSCENENAME() {
        return SCENENAME;
    }

    public void setSCENENAME(String SCENENAME) {
        this.SCENENAME = SCENENAME;
    }

    public Integer getSCENETIMEONOFF() {
        return SCENETIMEONOFF;
    }

    public void setSCENETIMEONOFF(Integer SCENETIMEONOFF) {
        this.SCENETIMEONOFF = SCENETIMEONOFF;
    }

    public String getSCENETIME() {
        return SCENETIME;
    }

    public void setSCENETIME(String SCENETIME) {
        this.SCENETIME = SCENETIME;
    }

    public Integer getVOICE_ONOFF() {
        return VOICE_ONOFF;
    }

    public void setVOICE_ONOFF(Integer VOICE_ONOFF) {
        this.VOICE_ONOFF = VOICE_ONOFF;
    }

    public String getVOICEKEY_WORD() {
        return VOICEKEY_WORD;
    }

    public void setVOICEKEY_WORD(String VOICEKEY_WORD) {
        this.VOICEKEY_WORD = VOICEKEY_WORD;
    }

    public Integer getEQUIPMENT_SHORT_MAC() {
        return EQUIPMENT_SHORT_MAC;
    }

    /**
     * Like setPID, the int parameter lets EQUIPMENT_SHORT_MAC be set but not cleared to null
     * through this setter.
     */
    public void setEQUIPMENT_SHORT_MAC(int EQUIPMENT_SHORT_MAC) {
        this.EQUIPMENT_SHORT_MAC = EQUIPMENT_SHORT_MAC;
    }

    public Integer getCONDITION() {
        return CONDITION;
    }

    public void setCONDITION(Integer CONDITION) {
        this.CONDITION = CONDITION;
    }

    public String getTIME_CONDITION() {
        return TIME_CONDITION;
    }

    public void setTIME_CONDITION(String TIME_CONDITION) {
        this.TIME_CONDITION = TIME_CONDITION;
    }
}
