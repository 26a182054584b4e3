/*
 * Serializable pair of public strings that start empty rather than null, with a fixed
 * serialVersionUID of 1.
 */
package ixmebex.cn.dsns_znjj.bean;

import java.io.Serializable;

/**
 *
 * Wifi信息
 */
public class SBWifiInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Service Set Identifier
     */
    public String mSsid = "";

    /**
     * 加密方式
     */
    public String mEncryptType = "";

}
