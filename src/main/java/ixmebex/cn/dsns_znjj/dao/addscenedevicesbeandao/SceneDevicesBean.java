/*
 * Data holder for one device entry in a scene: the scene id, the device short address, a command
 * code, a control code id, a type, an IR-study value, and string parameters for light power, two
 * light commands and an IR remote. Its fields mirror the properties declared in this package's
 * Helper in the same order. Every field is boxed or a String, so any of them may be null. clone
 * gives a field-by-field copy, and toString prints every field for logging.
 */
package ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao;

/**
 * 场景设备实体类
 */

public class SceneDevicesBean implements Cloneable{
    /**
     * Key column created by addIdProperty; as a Long it can be null.
     */
    private Long id;
    private Integer SCENE_ID;
    private Integer EQUIPMENT_SHORT_MAC;
    private Integer EQUIPMENT_CMD;
    private Integer IRID;
    private Integer EQUIPMENT_TYPE;
    /**
     * Stored as an Integer even though the generator's comment describes it as a two-way choice
     * between code-table data and self-learned IR data.
     */
    private Integer IRSTUDY;
    private String POWERONOFF;
    private String COMMANDONE;
    private String COMMANDTWO;
    private String IRRCCOMMAND;

    @Override
    public SceneDevicesBean clone() {
        // Starts as null, so the method returns null if super.clone throws.
        SceneDevicesBean sceneDevicesBean = null;
        try {
             // Object.clone copies each field reference; the fields are Long, Integer and String,
             // which are immutable, so changing the copy's fields does not affect the original.
             sceneDevicesBean = (SceneDevicesBean)super.clone();
        } catch (CloneNotSupportedException e) {
            // Should not happen while the class implements Cloneable; if it does, the trace is
            // printed and null is returned.
            e.printStackTrace();
        }
        return sceneDevicesBean;
    }

    @Override
    public String toString() {
        return "SceneDevicesBean{" +
                "id=" + id +
                ", SCENE_ID=" + SCENE_ID +
                ", EQUIPMENT_SHORT_MAC=" + EQUIPMENT_SHORT_MAC +
                ", EQUIPMENT_CMD=" + EQUIPMENT_CMD +
                ", IRID=" + IRID +
                ", EQUIPMENT_TYPE=" + EQUIPMENT_TYPE +
                ", IRSTUDY=" + IRSTUDY +
                ", POWERONOFF='" + POWERONOFF + '\'' +
                ", COMMANDONE='" + COMMANDONE + '\'' +
                ", COMMANDTWO='" + COMMANDTWO + '\'' +
                ", IRRCCOMMAND='" + IRRCCOMMAND + '\'' +
                '}';
    }

    public SceneDevicesBean() {
    }

    public SceneDevicesBean(Long id) {
        this.id = id;
    }

    /**
     * Sets every column except id, which stays null.
     */
    public SceneDevicesBean(Integer SCENE_ID, Integer EQUIPMENT_SHORT_MAC, Integer EQUIPMENT_CMD, Integer IRID, Integer EQUIPMENT_TYPE, Integer IRSTUDY, String POWERONOFF, String COMMANDONE, String COMMANDTWO, String IRRCCOMMAND) {
        this.SCENE_ID = SCENE_ID;
        this.EQUIPMENT_SHORT_MAC = EQUIPMENT_SHORT_MAC;
        this.EQUIPMENT_CMD = EQUIPMENT_CMD;
        this.IRID = IRID;
        this.EQUIPMENT_TYPE = EQUIPMENT_TYPE;
        this.IRSTUDY = IRSTUDY;
        this.POWERONOFF = POWERONOFF;
        this.COMMANDONE = COMMANDONE;
        this.COMMANDTWO = COMMANDTWO;
        this.IRRCCOMMAND = IRRCCOMMAND;
    }

    /**
     * Parameter order follows the column order declared in Helper, with id first.
     */
    public SceneDevicesBean(Long id, Integer SCENE_ID, Integer EQUIPMENT_SHORT_MAC, Integer EQUIPMENT_CMD, Integer IRID, Integer EQUIPMENT_TYPE, Integer IRSTUDY, String POWERONOFF, String COMMANDONE, String COMMANDTWO, String IRRCCOMMAND) {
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
        this.IRRCCOMMAND = IRRCCOMMAND;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getSCENE_ID() {
        return this.SCENE_ID;
    }

    public void setSCENE_ID(Integer SCENE_ID) {
        this.SCENE_ID = SCENE_ID;
    }

    public Integer getEQUIPMENT_SHORT_MAC() {
        return this.EQUIPMENT_SHORT_MAC;
    }

    public void setEQUIPMENT_SHORT_MAC(Integer EQUIPMENT_SHORT_MAC) {
        this.EQUIPMENT_SHORT_MAC = EQUIPMENT_SHORT_MAC;
    }

    public Integer getEQUIPMENT_CMD() {
        return this.EQUIPMENT_CMD;
    }

    public void setEQUIPMENT_CMD(Integer EQUIPMENT_CMD) {
        this.EQUIPMENT_CMD = EQUIPMENT_CMD;
    }

    public Integer getIRID() {
        return this.IRID;
    }

    public void setIRID(Integer IRID) {
        this.IRID = IRID;
    }

    public Integer getEQUIPMENT_TYPE() {
        return this.EQUIPMENT_TYPE;
    }

    public void setEQUIPMENT_TYPE(Integer EQUIPMENT_TYPE) {
        this.EQUIPMENT_TYPE = EQUIPMENT_TYPE;
    }

    public Integer getIRSTUDY() {
        return this.IRSTUDY;
    }

    public void setIRSTUDY(Integer IRSTUDY) {
        this.IRSTUDY = IRSTUDY;
    }

    public String getPOWERONOFF() {
        return this.POWERONOFF;
    }

    public void setPOWERONOFF(String POWERONOFF) {
        this.POWERONOFF = POWERONOFF;
    }

    public String getCOMMANDONE() {
        return this.COMMANDONE;
    }

    public void setCOMMANDONE(String COMMANDONE) {
        this.COMMANDONE = COMMANDONE;
    }

    public String getCOMMANDTWO() {
        return this.COMMANDTWO;
    }

    public void setCOMMANDTWO(String COMMANDTWO) {
        this.COMMANDTWO = COMMANDTWO;
    }

    public String getIRRCCOMMAND() {
        return this.IRRCCOMMAND;
    }

    public void setIRRCCOMMAND(String IRRCCOMMAND) {
        this.IRRCCOMMAND = IRRCCOMMAND;
    }

}
