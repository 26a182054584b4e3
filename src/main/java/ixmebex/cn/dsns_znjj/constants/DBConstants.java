package ixmebex.cn.dsns_znjj.constants;

/**
 * 描述：数据库常量
 */
public interface DBConstants {
    /*
     * 房间
     * */
    String ROOM = "room.db";

    /*
    * 设备
    * */
    String EQUIPMENT = "equipment.db";

    /*
    *json
    * */
    String JSON = "json.db";

    /*
    * 红外学习 遥控器 按键
    * */
    String IRDEVICES = "irdevices.db";
    /*
    * 魔术贴
    * */
    String MAGNET = "magnet.db";


    /*
    * 场景
    * */
    String SCENE = "scene.db";

    /*
    * 场景添加
    * */
    String ADDSCENE = "addscene.db";

    /*
    * 意思是场景设备以及场景添加设备
    * */
    String SCENEDEVICES = "sceneDevices.db";

    /*
    * 用于场景删除设备的时候
    * */
    String ADDSCENEDEVICES = "addsceneDevices.db";

}
