/*
 * Standalone generator run by hand with main: it builds a greenDAO schema for this package with a
 * single SceneDevicesBean entity (an id plus six int and four string columns), then writes the
 * generated Java sources into a fixed source directory. Any exception from generation is only
 * printed, so the program ends normally even when nothing was written.
 */
package ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

/**
 * 创建表结构运行的类
 */

public class Helper {
    public static void main(String[] args) {
        // The first argument is the schema version number handed to the generator, and the second
        // is the package the generated classes are placed in.
        Schema schema = new Schema(3, "ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao");

        Entity SceneDevicesBean = schema.addEntity("SceneDevicesBean");
        //匹配到id字段，可以添加 @Id(autoincrement = true)
        SceneDevicesBean.addIdProperty();
        // Properties added without notNull come out as boxed, nullable fields, which is why
        // SceneDevicesBean holds Integer rather than int.
        SceneDevicesBean.addIntProperty("SCENE_ID");//场景id
        SceneDevicesBean.addIntProperty("EQUIPMENT_SHORT_MAC");//短地址
        SceneDevicesBean.addIntProperty("EQUIPMENT_CMD");//设备的命令码
        SceneDevicesBean.addIntProperty("IRID");//控制码id
        SceneDevicesBean.addIntProperty("EQUIPMENT_TYPE");//类型
        //红外数据 true 管码  false红外自主学习
        SceneDevicesBean.addIntProperty("IRSTUDY");
        //灯类型的开关状态
        SceneDevicesBean.addStringProperty("POWERONOFF");
        //灯一二生命参数
        SceneDevicesBean.addStringProperty("COMMANDONE");
        SceneDevicesBean.addStringProperty("COMMANDTWO");
        //红外转发遥控器 参数
        SceneDevicesBean.addStringProperty("IRRCCOMMAND");


        // Generation failures are caught and printed, not rethrown.
        try {
            //自己手动添加
            new DaoGenerator().generateAll(schema,"H:\\DSNS_ZNJJ\\app\\src\\main\\java");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
