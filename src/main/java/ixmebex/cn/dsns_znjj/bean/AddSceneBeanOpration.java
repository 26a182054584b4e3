/*
 * Mirrors AddSceneBean, adds SCENEID and an OPERATION string, and uses Integer and String types
 * throughout so any field may be null. The class has only getters and the implicit no-argument
 * constructor, and no method in it assigns a field. A plain new instance therefore returns null
 * from every getter.
 */
package ixmebex.cn.dsns_znjj.bean;

public class AddSceneBeanOpration {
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
    private String OPERATION;

    /**
     * Unboxing any of the Integer getters into an int throws NullPointerException when that field
     * is null.
     */
    public Integer getPID() {
        return this.PID;
    }


    public Integer getSCENEID() {
        return this.SCENEID;
    }

    public String getSCENENAME() {
        return this.SCENENAME;
    }

    public Integer getSCENETIMEONOFF() {
        return this.SCENETIMEONOFF;
    }

    public String getSCENETIME() {
        return this.SCENETIME;
    }

    public Integer getVOICE_ONOFF() {
        return this.VOICE_ONOFF;
    }

    public String getVOICEKEY_WORD() {
        return this.VOICEKEY_WORD;
    }

    public Integer getEQUIPMENT_SHORT_MAC() {
        return this.EQUIPMENT_SHORT_MAC;
    }

    public Integer getCONDITION() {
        return this.CONDITION;
    }

    public String getTIME_CONDITION() {
        return this.TIME_CONDITION;
    }

    public String getOPERATION() {
        return this.OPERATION;
    }
    /**
     * Concatenation prints null fields as null and wraps the string fields in single quotes, so an
     * unset SCENENAME appears as SCENENAME='null' and an unset PID as PID=null.
     */
    @Override
    public String toString() {
        return "AddSceneBeanOpration{" +
                "PID=" + PID +
                ", SCENEID=" + SCENEID +
                ", SCENENAME='" + SCENENAME + '\'' +
                ", SCENETIMEONOFF=" + SCENETIMEONOFF +
                ", SCENETIME='" + SCENETIME + '\'' +
                ", VOICE_ONOFF=" + VOICE_ONOFF +
                ", VOICEKEY_WORD='" + VOICEKEY_WORD + '\'' +
                ", EQUIPMENT_SHORT_MAC=" + EQUIPMENT_SHORT_MAC +
                ", CONDITION=" + CONDITION +
                ", TIME_CONDITION='" + TIME_CONDITION + '\'' +
                ", OPERATION='" + OPERATION + '\'' +
                '}';
    }
}
