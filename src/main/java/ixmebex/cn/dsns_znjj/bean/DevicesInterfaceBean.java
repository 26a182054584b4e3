/*
 * Lists what a device entry exposes (type, ids, MAC and name), plus setters for name, online state
 * and command.
 */
package ixmebex.cn.dsns_znjj.bean;

public interface DevicesInterfaceBean {

     void setName(String name);
     Integer getTYPE();
     Integer getIrid();
     Integer get_ROOMID();
     Integer get_MAC();
     String getDevicesName();
     void setOnLineOffLine(int OnLineOffLine);
    void setCommand(int command);


}
