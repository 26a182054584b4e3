/*
 * Holds a gateway-friend addition: the gateway's PID, the GATEWAYFRIENDS string and an OPERATION
 * code. All three are given to the one constructor, can be replaced through the setters, and are
 * printed by toString.
 */
package ixmebex.cn.dsns_znjj.bean;

//添加网关好友的数据实体类
public class GATEWAYFRIENDSBean {

    /**
     * PID:'001122334456'，
     * GATEWAYFRIENDS: ‘001122334470’，
     * OPERATION:"104"
     */
    private Integer PID;
    private String GATEWAYFRIENDS;
    private String OPERATION;

    @Override
    public String toString() {
        return "GATEWAYFRIENDSBean{" +
                "PID=" + PID +
                ", GATEWAYFRIENDS='" + GATEWAYFRIENDS + '\'' +
                ", OPERATION='" + OPERATION + '\'' +
                '}';
    }

    /**
     * PID is an Integer here, not an int as in GatewayManager, so it can be null, and unboxing a
     * null into an int throws a NullPointerException.
     */
    public Integer getPID() {
        return PID;
    }

    public void setPID(Integer PID) {
        this.PID = PID;
    }

    public String getGATEWAYFRIENDS() {
        return GATEWAYFRIENDS;
    }

    public void setGATEWAYFRIENDS(String GATEWAYFRIENDS) {
        this.GATEWAYFRIENDS = GATEWAYFRIENDS;
    }

    public String getOPERATION() {
        return OPERATION;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    public GATEWAYFRIENDSBean(Integer PID, String GATEWAYFRIENDS, String OPERATION) {
        this.PID = PID;
        this.GATEWAYFRIENDS = GATEWAYFRIENDS;
        this.OPERATION = OPERATION;
    }
}
