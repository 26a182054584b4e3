/*
 * Pairs a gateway PID with the GATEWAYFRIENDS string for a friend-removal request. The only
 * constructor requires both values, and the setters can replace them later.
 */
package ixmebex.cn.dsns_znjj.bean;

/**
 * 用于向网关删除好友的数据bean
 *
 *
 *
 */

public class DeleteGatewayFriend {
    @Override
    public String toString() {
        return "DeleteGatewayFriend{" +
                "PID='" + PID + '\'' +
                ", GATEWAYFRIENDS='" + GATEWAYFRIENDS + '\'' +
                '}';
    }

    /**
     * Package access lets other classes in this package reach both fields without the accessors.
     */
    int PID;
    String GATEWAYFRIENDS;

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public String getGATEWAYFRIENDS() {
        return GATEWAYFRIENDS;
    }

    public void setGATEWAYFRIENDS(String GATEWAYFRIENDS) {
        this.GATEWAYFRIENDS = GATEWAYFRIENDS;
    }

    public DeleteGatewayFriend(int PID, String GATEWAYFRIENDS) {
        this.PID = PID;
        this.GATEWAYFRIENDS = GATEWAYFRIENDS;
    }
}
