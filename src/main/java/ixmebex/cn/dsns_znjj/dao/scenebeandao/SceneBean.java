/*
 * Holds one scene row: a Long key plus four data fields, two Integer and two String, all boxed so
 * a missing value stays null. It plugs into SortName by returning the scene name from getName, and
 * it can go through Java object serialization.
 */
package ixmebex.cn.dsns_znjj.dao.scenebeandao;

import ixmebex.cn.dsns_znjj.bean.SortName;

import java.io.Serializable;

public class SceneBean extends SortName implements Serializable {
    /**
     * id
     */
    private Long id;
    /**
     * SCENE_ID
     */
    private Integer SCENE_ID;
    /**
     * SCENE_NAME
     */
    private String SCENE_NAME;
    /**
     * SCENE_TIMEONOFF
     */
    private Integer SCENE_TIMEONOFF;
    /**
     * SCENE_TIME
     */
    private String SCENE_TIME;

    public SceneBean() {
    }

    /**
     * Only the key is set; every data field stays null.
     */
    public SceneBean(Long id) {
        this.id = id;
    }

    /**
     * Leaves id null, for a row whose key has not been assigned yet.
     */
    public SceneBean(Integer SCENE_ID, String SCENE_NAME, Integer SCENE_TIMEONOFF, String SCENE_TIME) {
        this.SCENE_ID = SCENE_ID;
        this.SCENE_NAME = SCENE_NAME;
        this.SCENE_TIMEONOFF = SCENE_TIMEONOFF;
        this.SCENE_TIME = SCENE_TIME;
    }

    public SceneBean(Long id, Integer SCENE_ID, String SCENE_NAME, Integer SCENE_TIMEONOFF, String SCENE_TIME) {
        this.id = id;
        this.SCENE_ID = SCENE_ID;
        this.SCENE_NAME = SCENE_NAME;
        this.SCENE_TIMEONOFF = SCENE_TIMEONOFF;
        this.SCENE_TIME = SCENE_TIME;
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

    /**
     * Any SortName code that calls getName sees SCENE_NAME, so a null name passes through as null.
     */
    @Override
    public String getName() {
        return this.getSCENE_NAME();
    }

    @Override
    public String toString() {
        return "SceneBean{" +
                "SCENE_ID=" + SCENE_ID +
                ", SCENE_NAME='" + SCENE_NAME + '\'' +
                ", SCENE_TIMEONOFF=" + SCENE_TIMEONOFF +
                ", SCENE_TIME='" + SCENE_TIME + '\'' +
                '}';
    }
}
