/*
 * Holds one scene-device row: a Long key and ten data fields, six Integer and four String, one of
 * them named SCENE_ID like the field in SceneBean. Every field is boxed, so null marks an unset
 * value, and each getter and setter passes its value through unchanged with no checks.
 */
package ixmebex.cn.dsns_znjj.dao.scenedevicesbeandao;

/**
 * Unlike SceneBean it neither extends SortName nor implements Serializable, so writing it to a
 * Java object stream fails as is.
 */
public class SceneDevicesBean {
    /**
     * id
     */
    private Long id;
    /**
     * SCENE_ID
     */
    private Integer SCENE_ID;
    /**
     * EQUIPMENT_SHORT_MAC
     */
    private Integer EQUIPMENT_SHORT_MAC;
    /**
     * EQUIPMENT_CMD
     */
    private Integer EQUIPMENT_CMD;
    /**
     * IRID
     */
    private Integer IRID;
    /**
     * EQUIPMENT_TYPE
     */
    private Integer EQUIPMENT_TYPE;
    /**
     * IRSTUDY
     */
    private Integer IRSTUDY;
    /**
     * POWERONOFF
     */
    private String POWERONOFF;
    /**
     * COMMANDONE
     */
    private String COMMANDONE;
    /**
     * COMMANDTWO
     */
    private String COMMANDTWO;
    /**
     * IRCOMMAND
     */
    private String IRCOMMAND;

    /**
     * Leaves every field, including id, null.
     */
    public SceneDevicesBean() {
    }

    /**
     * Sets only the key; all ten data fields stay null.
     */
    public SceneDevicesBean(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional, in the same order as the fields. Several neighbours share a type,
     * such as EQUIPMENT_SHORT_MAC, EQUIPMENT_CMD and IRID, so a swapped pair still compiles and
     * stores values in the wrong fields.
     */
    public SceneDevicesBean(Long id, Integer SCENE_ID, Integer EQUIPMENT_SHORT_MAC, Integer EQUIPMENT_CMD, Integer
            IRID, Integer EQUIPMENT_TYPE, Integer IRSTUDY, String POWERONOFF, String COMMANDONE, String COMMANDTWO, String IRCOMMAND) {
        this.id = id;
        this.SCENE_ID = SCENE_ID;
        this.EQUIPMENT_SHORT_MAC = EQUIPMENT_SHORT_MAC;
        this.EQUIPMENT_CMD = EQUIPMENT_CMD;
        this.IRID = IRID;
        this.EQUIPMENT_TYPE = EQUIPMENT_TYPE;
        this.IRSTUDY = IRSTUDY;
        this.POWERONOFF = POWERONOFF;
        this.COMMANDONE = COMMANDONE;
        this.COMMANDTWO = COMMANDTWO;
        this.IRCOMMAND = IRCOMMAND;
    }

    /**
     * Returns null for an object built without a key until setId is called.
     */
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

    public Integer getEQUIPMENT_SHORT_MAC() {
        return EQUIPMENT_SHORT_MAC;
    }

    public void setEQUIPMENT_SHORT_MAC(Integer EQUIPMENT_SHORT_MAC) {
        this.EQUIPMENT_SHORT_MAC = EQUIPMENT_SHORT_MAC;
    }

    public Integer getEQUIPMENT_CMD() {
        return EQUIPMENT_CMD;
    }

    public void setEQUIPMENT_CMD(Integer EQUIPMENT_CMD) {
        this.EQUIPMENT_CMD = EQUIPMENT_CMD;
    }

    public Integer getIRID() {
        return IRID;
    }

    public void setIRID(Integer IRID) {
        this.IRID = IRID;
    }

    public Integer getEQUIPMENT_TYPE() {
        return EQUIPMENT_TYPE;
    }

    public void setEQUIPMENT_TYPE(Integer EQUIPMENT_TYPE) {
        this.EQUIPMENT_TYPE = EQUIPMENT_TYPE;
    }

    public Integer getIRSTUDY() {
        return IRSTUDY;
    }

    public void setIRSTUDY(Integer IRSTUDY) {
        this.IRSTUDY = IRSTUDY;
    }

    public String getPOWERONOFF() {
        return POWERONOFF;
    }

    public void setPOWERONOFF(String POWERONOFF) {
        this.POWERONOFF = POWERONOFF;
    }

    public String getCOMMANDONE() {
        return COMMANDONE;
    }

    public void setCOMMANDONE(String COMMANDONE) {
        this.COMMANDONE = COMMANDONE;
    }

    public String getCOMMANDTWO() {
        return COMMANDTWO;
    }

    public void setCOMMANDTWO(String COMMANDTWO) {
        this.COMMANDTWO = COMMANDTWO;
    }

    public String getIRCOMMAND() {
        return IRCOMMAND;
    }

    public void setIRCOMMAND(String IRCOMMAND) {
        this.IRCOMMAND = IRCOMMAND;
    }
}
