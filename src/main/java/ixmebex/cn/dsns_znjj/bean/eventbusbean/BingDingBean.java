/*
 * Holds one boolean flag. It is false after the no-argument constructor and is set either by the
 * other constructor or by the setter.
 */
package ixmebex.cn.dsns_znjj.bean.eventbusbean;

public class BingDingBean {
    boolean isBindDingOk;

    public BingDingBean() {
    }

    public BingDingBean(boolean isBindDingOk) {
        this.isBindDingOk = isBindDingOk;
    }

    public boolean isBindDingOk() {
        return isBindDingOk;
    }

    public void setIsBindDingOk(boolean bindDingOk) {
        isBindDingOk = bindDingOk;
    }

}
