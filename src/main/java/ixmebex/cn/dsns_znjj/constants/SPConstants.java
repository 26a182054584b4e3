/*
 * Defines the shared keys that the rest of the app uses to store and pass values, mostly strings
 * plus one int. Every field in an interface is implicitly public, static and final, so these are
 * compile-time constants. The Java compiler copies constant values into each class that reads
 * them, so any class that uses a key must be recompiled after that key's value changes.
 */
package ixmebex.cn.dsns_znjj.constants;

/**
 * The strings are the real lookup keys and are case-sensitive. Changing one changes every lookup
 * that uses it, and data written under the old string is no longer found through the new one.
 */
public interface SPConstants {
    String AUTO_LOGIN = "AutoLogin";
    String SAVE_TELEPHONE = "SAVE_TELEPHONE";
    String USER_NAME = "username";
    String FORGETNUMBER = "forgetnumber";
    String FORGETPASSWORD = "forgetpassword";
    String VERITYCODE = "VERITYCODE";
    String ADD_NEW_SCENE_TIME = "ADD_NEW_SCENE_TIME";
    String IS_SEND_SUPPORT_VIEW = "IS_SEND_SUPPORT_VIEW";
    String IS_LOGIN = "isLogin";
    String IS_HAVE_ROBOT = "IS_HAVE_ROBOT";
    /**
     * The stored string does not repeat the constant's name, so search for the string itself when
     * tracing where this value is read or written.
     */
    String IS_OPEN_REN_TI = "ren_ti_zhen_ce";
    String TAG = "tag";
    /**
     * The name and the stored string differ here ("id_open_light"). Keep both in mind when
     * matching writes to reads.
     */
    String IS_OPEN_MENG_LIGHT = "id_open_light";
    String OPERATION_SCENE_TIME = "OPERATION_SCENE_TIME";
    String OPERATION_SCENE_ONOFF = "OPERATION_SCENE_ONOFF";
    String OPERATION_SCENE_NAME = "OPERATION_SCENE_NAME";
    String TIME_CONDITION = "TIME_CONDITION";
    String OPERATION_SCENEID = "OPERATION_SCENEID";
    String MODIFY_NEW_SCENE = "MODIFY_NEW_SCENE";
    String UNBIND_GATEAWY_JID = "unbind_gateawy_jid";
    String APPOINT_GATEAWY_JID = "appoint_gateawy_jid";
    String GATEAWY_SEL_JID = "gateawy_sel_jid";
    String SCENE_CONDITION_EQUIPMENT = "SCENE_CONDITION_EQUIPMENT";
    String SCENE_TIME_ON_OFF = "SCENE_TIME_ON_OFF";
    /**
     * This is the only int among the keys, fixed at -1. Code that compares against it gets an int
     * value, not a String key.
     */
    int SCENE_EQUIPMENT_MAC_ERORR = -1;
    String SCENE_CONDITION_POSITION = "SCENE_CONDITION_POSITION";
    String AUTO_ADD_EQUIPMENT = "AUTO_ADD_EQUIPMENT";
    String FRIST_INTO_GATEAWY_INFOS = "frist_into_gateawy_infos";
    String DELETE_EQUIPMENT_FROM_SCENE = "DELETE_EQUIPMENT_FROM_SCENE";

    String SET_CONDITION_FIRST = "SET_CONDITION_FIRST";
    String EQUIPMENT_SET_CONDITION = "EQUIPMENT_SET_CONDITION";
    String EQUIPMENT_SHORT_MAC_CONDITION = "EQUIPMENT_SHORT_MAC_CONDITION";
    String IRDEVICESBEAN = "IRDevicesBean";
    String IRMAC = "IRMAC";
    String NODIFY_EQUIPMENT = "NODIFY_EQUIPMENT";
    String IS_HAVE_EQUIPMENT = "IS_HAVE_EQUIPMENT";
    String IS_UPDATA = "isupdata";
    String IRPOSITION = "irposition";
    String ROOMS = "rooms";
    String SENDTOGATEAWAY = "SENDTOGATEAWAY";
    /**
     * The name and the value have their words in a different order, so a text search for one will
     * not find the other.
     */
    String ROOMIRID = "IRROOMID";
    String SCENE_DEVICES_ONE = "SCENE_DEVICES_ONE";
    String Scene_Equipment_MAC = "Scene_Equipment_MAC";
    String Scene_Equipment_Name = "Scene_Equipment_Name";
    String Scene_Equipment_CMD = "Scene_Equipment_CMD";
    String Scene_Equipment_IRCOMMAND = "Scene_Equipment_IRCOMMAND";
    String Scene_Room_Name = "Scene_Room_Name";
    String POSITION = "position";
    String APP_UPDATE_CAN_SKIP = "app_update_can_skip";
    String IS_FRIST_IRMatch = "isfristirmatch";
    String IS_FRIST_SENCEBINDING = "isfristSenceBinding";
    String IS_FRIST_CHAZUOBANGDING = "isfristchazuobangding";
    String IS_FRIST_DIANCIFA = "isfristdiancifabangding";
    String IS_FRIST_INST = "is_frist_inst";
    String CONTROLSCENECLICK = "CONTROLSCENECLICK";//传递值判断进入的场景改变
    String SAVE_PASS_WORD = "save_pass_word";//保存密码
    String IS_SHOWING_EQUIPMENT = "is_showing_equipment";
    String ADD_NEW_EQUIPMENT = "ADD_NEW_EQUIPMENT";//添加新设备
    String MSHOWADD = "MSHOWADD";//软件第一次运行显示添加场景界面
    //门锁标识
    String LOCK_SAFE_MODE = "lock_safe_mode";//	安防模式
    String MESSAGEUSERNAME = "MESSAGEUSERNAME";//	消息页面名字
    String HUMIDILITYIITIISENSOR_TWO = "HUMIDILITYIITIISENSOR_TWO";
    String HUMIDILITYIITIISENSOR_ONE = "HUMIDILITYIITIISENSOR_ONE";
    String CURTAINCOMMAND = "CURTAINCOMMAND";//	窗帘按钮
    String LOCK_VOICE_MODE = "lock_voice_mode";//	语音
    String MODE_QIE_HUAN = "MODE_QIE_HUAN";//	清醒模式+休眠模式切换
    String EZTOKEN = "eztoken";
}
