/*
 * main is run on its own to generate code, not from the app. It declares a version-2 greenDAO
 * schema with one MagnetAndTimeBean entity: an id key plus string, int and long columns in a fixed
 * order. It then writes the generated entity, DAO and session sources under the given source
 * folder.
 */
package ixmebex.cn.dsns_znjj.dao.magnetbeandao;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class Helper {
    //生成数据库
    public static void main(String[] args) {
        //参数为数据库的版本和自动生成的数据库项目文件夹
        Schema schema = new Schema(2, "ixmebex.cn.dsns_znjj.dao.magnetbeandao");
        /*
        创建表
         */
        Entity MagnetAndTimeBean = schema.addEntity("MagnetAndTimeBean");
        MagnetAndTimeBean.addIdProperty();//主键
        MagnetAndTimeBean.addStringProperty("ROOMNAME");
        MagnetAndTimeBean.addStringProperty("EQUIPMENTNAME");
        // Int properties declared without a not-null rule map to Integer fields in the bean, so
        // each may hold null.
        MagnetAndTimeBean.addIntProperty("ROOMID");
        MagnetAndTimeBean.addIntProperty("MAC");
        MagnetAndTimeBean.addIntProperty("PID");
        MagnetAndTimeBean.addIntProperty("COMMAND");
        MagnetAndTimeBean.addIntProperty("TYPE");
        // The only long column besides the key; MagnetAndTimeBean keeps it as a Long.
        MagnetAndTimeBean.addLongProperty("MESSAGETIME");
        MagnetAndTimeBean.addIntProperty("ONLINEOFFLINE");
        MagnetAndTimeBean.addStringProperty("HUMITUREDATA");
        MagnetAndTimeBean.addIntProperty("ISREADING");
        MagnetAndTimeBean.addStringProperty("USERNAME");
        MagnetAndTimeBean.addStringProperty("GATEAWAYNAME");
        try {
            // The output folder is an absolute Windows path, so running main on another machine
            // needs this argument changed.
            new DaoGenerator().generateAll(schema, "H:\\DSNS_ZNJJ\\app\\src\\main\\java");
        } catch (Exception e) {
            // A failure is only printed, so main still returns normally and the run can look
            // successful.
            e.printStackTrace();
        }
    }
}
