/*
 * Collects shared constants, along with those inherited from VariousPID. They cover message texts,
 * device status values, command codes for air conditioner and TV remote buttons, device type
 * codes, handler message identifiers and timing intervals. Several groups reuse the same numbers,
 * so a value only has meaning within the group it is read against.
 */
package ixmebex.cn.dsns_znjj.interf;

/**
 * 用来设备设备的输入PID的接口
 */

public interface EquipmentType extends VariousPID {
    /**
     * DEVICE_ERROR and DEVICE_OK are the two status labels paired with the message text above
     * them.
     */
    String CONTANTS_STRING = "该设备没有正常工作，请点击确定按钮即可删除；正常工作，请在设备上删除，";
    String DEVICE_ERROR = "异常";
    String DEVICE_OK = "正常";
    int COORDINATOR = 0X0000;
    int ORIGIN = 0X0002;
    int ONE = 0x50;
    int TWO = 0x51;
    int THREE = 0x52;
    int DEVICE_ON = 1;
    int DEVICE_OFF = 0;

    //////////////////////////////////////////////////////////////////////////////////////////////管理协调器中长链接的NIO
    int HANDLER_BY_MYSELF = -100;//用于调用handler回调中指定给自己处理的标识，直接取负数
    /**
     * Both handler identifiers are negative, which keeps them apart from every other code defined
     * in this interface.
     */
    int TIME_CLOCK = -101;//用于定时器，sleep进程
    int INTERVAL_TIME = 2000;
    int INTERVAL_TIME_SCENE = 5000;
    /////////////////////////////////////////////////////////////////////////////////////////////子类设备属性
    int STATUS_OPEN = 1;    //普通设备开
    int STATUS_CLOSE = 0;     //普通设备关

    ////////////////////////////////////////////////////条件类空调控制
    int CONDITION_TP_ADD = 2;
    /**
     * The CONDITION codes run from 2 to 9 and overlap the CHANGETV codes. For example, 5 is both
     * CONDITION_MODEL and CHANGETV_VOICE_DOWN.
     */
    int CONDITION_TP_MIN = 3;       //              温度 +/-                  //
    int CONDITION_WID = 4;

    int CONDITION_MODEL = 5;
    int CONDITION_LEFT_RIGHT = 6;  //             制冷、制热              //
    int CONDITION_UP_DOWN = 7;     //            左右扫、上下扫           //
    int CONDITION_HOT = 8;
    int CONDITION_COLD = 9;

    //////////////////////////////////////////////////////TVSET电视机遥控器控制
    int CHANGETV_CHANNAL_UP = 2;
    int CHANGETV_CHANNAL_DOWN = 3;
    int CHANGETV_VOICE_UP = 4;
    int CHANGETV_VOICE_DOWN = 5;
    int CHANGETV_SILENCE = 6;

    int CHANGETV_UP = 7;
    int CHANGETV_DOWN = 8;
    int CHANGETV_LEFT = 9;
    /**
     * The TV key codes are not contiguous: OK is 11, AV is 15 and RIGHT is 16, and no key uses 10.
     */
    int CHANGETV_OK = 11;
    int CHANGETV_RIGHT = 16;
    int CHANGETV_MENU = 12;
    int CHANGETV_EXIT = 13;
    int CHANGETV_BACK = 14;

    int CHANGETV_AV = 15;

    ///////////////////////////////////////////////////////////////////子类设备类型
    int TYPE_ONELIGHT_BOARD = 1;
    /**
     * The board type codes are not sequential, running 1 to 4 and then 8, 9 and 16. The scene, TV,
     * air conditioner and sensor types sit in higher ranges starting at 0x11.
     */
    int TYPE_TWOLIGHT_BOARD = 2;
    int TYPE_THREELIGHT_BOARD = 3;       //            各类控制板                         //
    int TYPE_CURTAIN_BOARD = 4;
    int TYPE_CURTAIN_BOARD_MACHINERY = 8;
    int TYPE_IR_BOARD = 16;

    int TYPE_SCENE_HOME = 0x20;
    int TYPE_SCENE_SLEEP = 0x21;
    int TYPE_TVSET = 0x11;
    int TYPE_THREE_WAY_SCENE = 0x26;



    int TYPE_SLOT_BOARD = 9;             //插槽控制板


    int TYPE_AIRCON = 0x12;


    ///////////////////////////////////////////////////////////////////////////////////////////////////////////////子类新增属性位////////////////////////////////
    int TYPE_HUMDETC = 0x32;//温湿度
    int TYPE_MAGNETOMETER_DETECTOR = 0x31;//门磁
    int TYPE_HM_TH_DETECTOR = 0x33;//人体探测器和温湿度探测器
    int TYPE_DOOR_LOCK = 0x40;//普福兰门锁
    int TYPE_DOOR_LOCK_YIKANG = 0x41;//亿康门锁
    int TYPE_SOS = 0X34;//SOS
    int TYPE_GAS_SENSER = 0X35;
    int TYPE_MESSAGE_WATERDETC = 0X36;//呼吸式水浸
    int TYPE_FOG_SENSER = 0X37;

    String LOCK_STRING = "在门锁上选择退出网络操作即可删除该门锁。";
    String SENSOR_STRING = "请用组网针长戳设备旁边的小孔10秒即可删除该设备。";
    String SERVER_BROKEN_MESSAGE = "访问网关超时，控制设备失败！";
    String DEVICE_BROKEN_MESSAGE = "设备损坏，无法操作！";
    String INTERNET_BROKEN_MESSAGE = "网络异常，请检查网络！";

    ////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////红外遥控
    int IRTYPE_TV = 0X02;
    /**
     * The IR categories use values from 0x01 to 0x0F with gaps. They overlap the low TYPE codes,
     * so they are only meaningful when read as IR categories.
     */
    int IRTYPE_CABLE_TV_SET_TOP_BOX = 0X01;
    int IRTYPE_DVD = 0X03;
    int IRTYPE_PROJECTOR = 0X05;
    int IRTYPE_FAN = 0X06;
    int IRTYPE_AIR = 0X07;
    int IRTYPE_AIR_CLEANER = 0X0F;
    int IRTYPE_CARAME = 0X0E;
    int IRTYPE_ROBOT = 0X0C;
    int IRTYPE_SOUND = 0X0D;
    int IRTYPE_LIGHT_BULB = 0X08;
    int IRTYPE_INTERNET_SE_TOP_BOX = 0X0A;

}
