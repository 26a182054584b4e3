/*
 * Holds a current scene id and a current short-MAC id, both set once by the constructor and
 * exposed only through getters. The constructor takes the scene id first, which is the opposite of
 * the field order.
 */
package ixmebex.cn.dsns_znjj.bean;

public class BindingPaneData {

    private Integer currentShortMac;
    private Integer currentScreneID;
    public BindingPaneData(Integer currentScreneID,Integer currentShortMac){
        this.currentShortMac = currentShortMac;
        this.currentScreneID = currentScreneID;
    }
    public Integer getCurrentScreneID() {
        return currentScreneID;
    }

    public Integer getCurrentShortMac() {
        return currentShortMac;
    }
}
