/*
 * Build-time program that describes one greenDAO entity, AppUpdatePolicyBean, with fourteen
 * columns and writes the generated Java sources into a source tree. It runs on its own through
 * main and is not called by the app.
 */
package ixmebex.cn.dsns_znjj.bean.appupdatepolicyDb;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class AppUpdateDbHelper {
    public static void main(String[] args){
        //两个参数分别代表：数据库版本号与自动生成代码的包路径。
        Schema schema = new Schema(1,
                "ixmebex.cn.dsns_znjj.bean.appupdatepolicyDb");
        // Entities must be added to the schema before generateAll runs, otherwise nothing is
        // generated for this package.
        addNote(schema);

        try {
            //生成代码的路径
            new DaoGenerator().generateAll(schema,"C:\\Users\\devuser\\Desktop\\DSNS\\app\\src\\main\\java");
        } catch (Exception e) {
            // A failure is only printed and main still ends normally, so a run that wrote nothing
            // does not end with an error.
            e.printStackTrace();
        }
    }

    /**
     * No primary key property is added, so the generated DAO has no key column. The order of the
     * calls below sets the column order and the argument order of the entity's full constructor.
     */
    private static void addNote(Schema schema) {
        //可以为每一个实体（包括表结构）建立模式，一个模式映射成一个表
        Entity appUpdatePolicyBean = schema.addEntity("AppUpdatePolicyBean");
        appUpdatePolicyBean.addBooleanProperty("can_skip");
        appUpdatePolicyBean.addIntProperty("creation_time");
        appUpdatePolicyBean.addStringProperty("descritpion");
        appUpdatePolicyBean.addIntProperty("last_modified_time");
        appUpdatePolicyBean.addStringProperty("link");
        appUpdatePolicyBean.addStringProperty("link_backup");
        appUpdatePolicyBean.addIntProperty("max_versioncode");
        appUpdatePolicyBean.addIntProperty("min_versioncode");
        appUpdatePolicyBean.addIntProperty("package_version");
        appUpdatePolicyBean.addStringProperty("package_name");
        appUpdatePolicyBean.addIntProperty("policy_id");
        appUpdatePolicyBean.addBooleanProperty("published");
        appUpdatePolicyBean.addStringProperty("title");
        appUpdatePolicyBean.addIntProperty("version");
    }
}
