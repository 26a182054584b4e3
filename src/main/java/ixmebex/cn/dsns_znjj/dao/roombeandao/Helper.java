/*
 * main declares a version-1 greenDAO schema with one RoomBean entity: an id key, an int ROOM_ID
 * and a string ROOM_NAME. It writes the generated sources to a fixed folder; errors are only
 * printed.
 */
package ixmebex.cn.dsns_znjj.dao.roombeandao;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class Helper {
    //生成数据库
    public static void main(String[] args) {
        //参数为数据库的版本和自动生成的数据库项目文件夹
        Schema schema = new Schema(1, "ixmebex.cn.dsns_znjj.dao.roombeandao");
        /*
        创建表
         */
        Entity RoomBean = schema.addEntity("RoomBean");
        RoomBean.addIdProperty();//主键
        RoomBean.addIntProperty("ROOM_ID");
        RoomBean.addStringProperty("ROOM_NAME");

        try {
            new DaoGenerator().generateAll(schema, "H:\\DSNS_ZNJJ\\app\\src\\main\\java");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
