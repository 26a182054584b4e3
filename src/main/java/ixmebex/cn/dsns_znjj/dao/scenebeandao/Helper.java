/*
 * Run as a plain Java program, it describes a version-1 greenDAO schema with one SceneBean entity
 * and writes the generated DAO and entity sources into a fixed source folder.
 */
package ixmebex.cn.dsns_znjj.dao.scenebeandao;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class Helper {
    public static void main(String[] args) throws Exception {
        int SchemaVersion = 1;
        Schema schema = new Schema(SchemaVersion, "ixmebex.cn.dsns_znjj.dao.scenebeandao");
        //3.对实体类进行设计，所有的表就是一个类
        Entity SceneBean = schema.addEntity("SceneBean");
        // Adds the Long primary key named id, ahead of the four data columns.
        SceneBean.addIdProperty();
        SceneBean.addIntProperty("SCENE_ID");
        SceneBean.addStringProperty("SCENE_NAME");
        SceneBean.addIntProperty("SCENE_TIMEONOFF");
        SceneBean.addStringProperty("SCENE_TIME");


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
