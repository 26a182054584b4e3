/*
 * Wraps one OPERATION string for a gateway login, set by the constructor or the setter; the empty
 * constructor leaves it null.
 */
package ixmebex.cn.dsns_znjj.bean;

//用于网关登录
public class GateawyLogin {

    /**
     * OPERATION : 0x100
     */

    String OPERATION;

    public GateawyLogin() {
    }

    public GateawyLogin(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    public String getOPERATION() {
        return OPERATION;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
    }
}
