/*
 * Run by hand as a desktop program: main describes one entity with an auto id key plus string and
 * integer columns, then has greenDAO's generator write its entity and DAO sources under a fixed
 * Windows source folder.
 */
package ixmebex.cn.dsns_znjj.dao.irdevicesbeandao;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class Helper {
    public static void main(String[] args) {
        // Version 1 is the schema version carried into the generated code, and the string names
        // the package the generated classes go in.
        Schema schema= new Schema(1, "ixmebex.cn.dsns_znjj.dao.irdevicesbeandao");
        Entity IRDevicesBean = schema.addEntity("IRDevicesBean");
        IRDevicesBean.addIdProperty();//主键
        IRDevicesBean.addStringProperty("IRCID");
        IRDevicesBean.addIntProperty("IRBID");
        IRDevicesBean.addIntProperty("ROOM_ID");
        IRDevicesBean.addIntProperty("IRSTUDY");
        IRDevicesBean.addIntProperty("IRZIP");
        IRDevicesBean.addStringProperty("IRNAME");
        IRDevicesBean.addIntProperty("IRTYPE");
        IRDevicesBean.addIntProperty("IRID");
        IRDevicesBean.addIntProperty("IRVER");
        IRDevicesBean.addIntProperty("COMMON");

        // Any exception from generation is only printed, so main still ends normally and the
        // caller gets no failure status.
        try {
            new DaoGenerator().generateAll(schema,"H:\\DSNS_ZNJJ\\app\\src\\main\\java");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
