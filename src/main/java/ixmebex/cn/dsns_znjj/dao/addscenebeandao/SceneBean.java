/*
 * Plain data holder for one scene row: a Long id plus nine boxed fields that match the columns
 * declared in the generator schema. Because every field is boxed, any of them can be null, so
 * callers that unbox a getter such as getSCENE_ID into an int can throw a NullPointerException.
 * There are three ways to build a bean: with no arguments, with only an id, or with every column,
 * with or without the id. clone gives a field-by-field copy.
 */
package ixmebex.cn.dsns_znjj.dao.addscenebeandao;

import java.io.Serializable;

public class SceneBean implements Serializable,Cloneable {
    /**
     * Every field is a Long, Integer or String, and these types are immutable, so the shallow copy
     * from super.clone is effectively independent of the original.
     */
    @Override
    public SceneBean clone() {
        SceneBean o = null;
        try {
            o = (SceneBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return o;
    }
    /**
     * The constructors without an id leave this null.
     */
    private Long id;
    private Integer SCENE_ID;
    private String SCENE_NAME;
    private Integer SCENE_TIMEONOFF;
    private String SCENE_TIME;
    private Integer VOICE_ONOFF;
    private String VOICEKEY_WORD;
    private Integer EQUIPMENT_SHORT_MAC;
    private Integer CONDITION;
    private String TIME_CONDITION;
    public SceneBean() {
    }

    /**
     * This constructor sets every column but leaves id null, unlike the ten-argument form below.
     */
    public SceneBean(Integer SCENE_ID, String SCENE_NAME, Integer SCENE_TIMEONOFF, String SCENE_TIME, Integer VOICE_ONOFF, String VOICEKEY_WORD, Integer EQUIPMENT_SHORT_MAC, Integer CONDITION, String TIME_CONDITION) {
        this.SCENE_ID = SCENE_ID;
        this.SCENE_NAME = SCENE_NAME;
        this.SCENE_TIMEONOFF = SCENE_TIMEONOFF;
        this.SCENE_TIME = SCENE_TIME;
        this.VOICE_ONOFF = VOICE_ONOFF;
        this.VOICEKEY_WORD = VOICEKEY_WORD;
        this.EQUIPMENT_SHORT_MAC = EQUIPMENT_SHORT_MAC;
        this.CONDITION = CONDITION;
        this.TIME_CONDITION = TIME_CONDITION;
    }

    /**
     * Sets only the id and leaves all nine columns null.
     */
    public SceneBean(Long id) {
        this.id = id;
    }

    public SceneBean(Long id, Integer SCENE_ID, String SCENE_NAME, Integer SCENE_TIMEONOFF, String SCENE_TIME, Integer VOICE_ONOFF, String VOICEKEY_WORD, Integer EQUIPMENT_SHORT_MAC, Integer CONDITION, String TIME_CONDITION) {
        this.id = id;
        this.SCENE_ID = SCENE_ID;
        this.SCENE_NAME = SCENE_NAME;
        this.SCENE_TIMEONOFF = SCENE_TIMEONOFF;
        this.SCENE_TIME = SCENE_TIME;
        this.VOICE_ONOFF = VOICE_ONOFF;
        this.VOICEKEY_WORD = VOICEKEY_WORD;
        this.EQUIPMENT_SHORT_MAC = EQUIPMENT_SHORT_MAC;
        this.CONDITION = CONDITION;
        this.TIME_CONDITION = TIME_CONDITION;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSCENE_ID() {
        return SCENE_ID;
    }

    public void setSCENE_ID(Integer SCENE_ID) {
        this.SCENE_ID = SCENE_ID;
    }

    public String getSCENE_NAME() {
        return SCENE_NAME;
    }

    public void setSCENE_NAME(String SCENE_NAME) {
        this.SCENE_NAME = SCENE_NAME;
    }

    public Integer getSCENE_TIMEONOFF() {
        return SCENE_TIMEONOFF;
    }

    public void setSCENE_TIMEONOFF(Integer SCENE_TIMEONOFF) {
        this.SCENE_TIMEONOFF = SCENE_TIMEONOFF;
    }

    public String getSCENE_TIME() {
        return SCENE_TIME;
    }

    public void setSCENE_TIME(String SCENE_TIME) {
        this.SCENE_TIME = SCENE_TIME;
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

    public void setEQUIPMENT_SHORT_MAC(Integer EQUIPMENT_SHORT_MAC) {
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

    /**
     * String fields are printed in single quotes and numeric fields are not, and a null prints as
     * the word null. For example, a bean with id 3, SCENE_NAME "Home" and everything else null
     * prints as SceneBean{id=3, SCENE_ID=null, SCENE_NAME='Home', SCENE_TIMEONOFF=null, ...}.
     */
    @Override
    public String toString() {
        return "SceneBean{" +
                "id=" + id +
                ", SCENE_ID=" + SCENE_ID +
                ", SCENE_NAME='" + SCENE_NAME + '\'' +
                ", SCENE_TIMEONOFF=" + SCENE_TIMEONOFF +
                ", SCENE_TIME='" + SCENE_TIME + '\'' +
                ", VOICE_ONOFF=" + VOICE_ONOFF +
                ", VOICEKEY_WORD='" + VOICEKEY_WORD + '\'' +
                ", EQUIPMENT_SHORT_MAC=" + EQUIPMENT_SHORT_MAC +
                ", CONDITION=" + CONDITION +
                ", TIME_CONDITION='" + TIME_CONDITION + '\'' +
                '}';
    }
}
