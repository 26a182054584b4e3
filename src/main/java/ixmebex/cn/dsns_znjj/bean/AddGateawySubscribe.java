/*
 * Wraps one subscription flag fixed at construction; the no-argument constructor leaves it false,
 * and no setter exists to change it later.
 */
package ixmebex.cn.dsns_znjj.bean;

public class AddGateawySubscribe {
    boolean isSubscribe;
    public AddGateawySubscribe(){}
    public AddGateawySubscribe(boolean isSubscribe){
        this.isSubscribe = isSubscribe;
    }
    public boolean isSubscribe() {
        return isSubscribe;
    }
}
