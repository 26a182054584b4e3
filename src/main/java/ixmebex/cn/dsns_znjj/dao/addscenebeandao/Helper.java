/*
 * Standalone desktop entry point, not part of the app at run time. It describes the SceneBean
 * entity with greenDAO's generator schema and writes the DAO source for it. Each property added
 * here becomes a field of SceneBean and a column that SceneBeanDao handles, so changing the entity
 * means editing this schema and running main again.
 */
package ixmebex.cn.dsns_znjj.dao.addscenebeandao;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class Helper {


    public static void main(String[] args) {
        // 两个参数分别代表：数据库版本号与自动生成代码的包路径。
        Schema schema = new Schema(1, "ixmebex.cn.dsns_znjj.dao.addscenebeandao");

        Entity SceneBean = schema.addEntity("SceneBean");
        // addIdProperty adds the Long id primary key that the generated bean exposes as getId.
        SceneBean.addIdProperty();
        SceneBean.addIntProperty("SCENE_ID");
        SceneBean.addStringProperty("SCENE_NAME");
        SceneBean.addIntProperty("SCENE_TIMEONOFF");
        SceneBean.addStringProperty("SCENE_TIME");
        SceneBean.addIntProperty("VOICE_ONOFF");
        SceneBean.addStringProperty("VOICEKEY_WORD");
        SceneBean.addIntProperty("EQUIPMENT_SHORT_MAC");
        SceneBean.addIntProperty("CONDITION");
        SceneBean.addStringProperty("TIME_CONDITION");
        // 根据模式（Schema）对象生成 DAO 代码到指定目录
        try {
            // Output goes to an absolute local folder that must exist on the machine running this.
            // Any failure is only printed, and main still returns normally.
            new DaoGenerator().generateAll(schema, "H:\\DSNS_ZNJJ\\app\\src\\main\\java");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
