/*
 * Groups a scene's PID, SCENEID and name with a list of SCENEJSONARRAYBean entries. These are set
 * either all at once through the four-argument constructor or one at a time after the empty
 * constructor.
 */
package ixmebex.cn.dsns_znjj.bean;

import java.util.List;

public class AddJsonArraySceneDevicesBean {
    private int PID;
    /**
     * The list is stored by reference, since the constructor and setter keep the caller's list and
     * the getter returns that same object, so a change made through either side shows on both.
     */
    private List<SCENEJSONARRAYBean> SCENEJSONARRAY;
    private String SCENENAME;
    private int SCENEID;



    public AddJsonArraySceneDevicesBean(int PID, List<SCENEJSONARRAYBean> SCENEJSONARRAY, String SCENENAME, int SCENEID) {
        this.PID = PID;
        this.SCENEJSONARRAY = SCENEJSONARRAY;
        this.SCENENAME = SCENENAME;
        this.SCENEID = SCENEID;
    }
    /**
     * Leaves PID and SCENEID at 0 and the name and list null until setters run.
     */
    public AddJsonArraySceneDevicesBean(){}


    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public int getSCENEID() {
        return SCENEID;
    }

    public void setSCENEID(int SCENEID) {
        this.SCENEID = SCENEID;
    }

    public String getSCENENAME() {
        return SCENENAME;
    }

    public void setSCENENAME(String SCENENAME) {
        this.SCENENAME = SCENENAME;
    }

    public List<SCENEJSONARRAYBean> getSCENEJSONARRAY() {
        return SCENEJSONARRAY;
    }

    public void setSCENEJSONARRAY(List<SCENEJSONARRAYBean> SCENEJSONARRAY) {
        this.SCENEJSONARRAY = SCENEJSONARRAY;
    }

}
