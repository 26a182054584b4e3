/*
 * Holds the same scene fields as AddJsonArraySceneDevicesBean plus an OPERATION string, with boxed
 * Integer ids so an id that was never set stays null instead of reading as 0.
 */
package ixmebex.cn.dsns_znjj.bean;

import java.util.List;

public class AddJsonArraySceneDevicesBeanOperation {

    /**
     * Assigning getPID or getSCENEID to an int unboxes the value and throws NullPointerException
     * if it was never set.
     */
    private Integer PID;
    private Integer SCENEID;
    private String OPERATION;
    private String SCENENAME;
    /**
     * Kept by reference exactly as passed to the setter, not copied.
     */
    private List<SCENEJSONARRAYBean> SCENEJSONARRAY;

    public void setPID(Integer PID) {
        this.PID = PID;
    }

    public void setSCENEID(Integer SCENEID) {
        this.SCENEID = SCENEID;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    public void setSCENENAME(String SCENENAME) {
        this.SCENENAME = SCENENAME;
    }

    public void setSCENEJSONARRAY(List<SCENEJSONARRAYBean> SCENEJSONARRAY) {
        this.SCENEJSONARRAY = SCENEJSONARRAY;
    }

    public List<SCENEJSONARRAYBean> getSCENEJSONARRAY() {
        return this.SCENEJSONARRAY;
    }

    public String getSCENENAME() {
        return this.SCENENAME;
    }

    public String getOPERATION() {
        return this.OPERATION;
    }

    public Integer getSCENEID() {
        return this.SCENEID;
    }

    public Integer getPID() {
        return this.PID;
    }
}
