/*
 * String constants grouped in an interface so any class can share the same keys. The values mix
 * lowercase, uppercase and mixed case, so any comparison against them is case-sensitive and
 * depends on the exact value, not the constant name.
 */
package ixmebex.cn.dsns_znjj.interf;

public interface BroadcastReceiverConstants {
    String JSONBEAN="jsonbean";
    String NODECONFIGEQUIPMENT="nodeconfigequipment";
    String DELETEONOFFDEVICES="deleteonoffdevices";
    String MAGNETOMETER="magnetometer";
    String ADDSCENETOFRAGMENT="addscenetofragment";
    String DELETEORADDSCENE="deleteoraddscene";
    String ADDIRDEVICES="addirdevices";
    String SHOWSCENEDEVICES="ShowSceneDevices";
    String MODIFYROOMEQUIPMENT="ModifyRoomEquipment";
    String MODIFYROOMEQUIPMENTPRE="MODIFYROOMEQUIPMENTPRE";
    String ADDNODECONFIGEQUIPMENT="ADDNODECONFIGEQUIPMENT";
    String DELETEIRDEVICES="DELETEIRDEVICES";
    String MODIFYIRDEVICES="MODIFYIRDEVICES";
    String DELETESCENEBEAN="DELETESCENEBEAN";
    String OPENNETWORKSUCCESS="OPENNETWORKSUCCESS";
    String JSONBEANSCENE="JSONBEANSCENE";

}
