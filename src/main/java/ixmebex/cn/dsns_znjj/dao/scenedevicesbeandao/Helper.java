/*
 * Run as a plain Java program, it describes a version-1 greenDAO schema with one SceneDevicesBean
 * entity holding a Long key, four int columns and one string column, and writes the generated
 * sources into a fixed source folder.
 */
package ixmebex.cn.dsns_znjj.dao.scenedevicesbeandao;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class Helper {
    public static void main(String[] args) throws Exception {
        int SchemaVersion = 1;
        Schema schema = new Schema(SchemaVersion, "ixmebex.cn.dsns_znjj.dao.scenedevicesbeandao");
        //3.对实体类进行设计，所有的表就是一个类
        Entity SceneDevicesBean = schema.addEntity("SceneDevicesBean");
        SceneDevicesBean.addIdProperty();
        SceneDevicesBean.addIntProperty("SCENE_ID");
        SceneDevicesBean.addIntProperty("EQUIPMENT_SHORT_MAC");
        SceneDevicesBean.addIntProperty("EQUIPMENT_CMD");
        SceneDevicesBean.addStringProperty("IRCOMMAND");
        SceneDevicesBean.addIntProperty("IRID");

        //4,生成相关的代码文件
        DaoGenerator generator = new DaoGenerator();
        try {
            String path = "H:\\DSNS_ZNJJ\\app\\src\\main\\java";
            generator.generateAll(schema, path);

        } catch (Exception e) {
            // Generation errors are printed and swallowed, so main still returns normally.
            e.printStackTrace();
        }
    }

}
