/*
 * Run by hand as a desktop program: main declares the JsonBean entity with an auto id key plus
 * room, equipment, MAC, command and type columns in schema version 1, then writes the generated
 * sources under a fixed local source folder.
 */
package ixmebex.cn.dsns_znjj.dao.jsonbeandao;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class Helper {
    public static void main(String[] args){
        Schema schema= new Schema(1, "ixmebex.cn.dsns_znjj.dao.jsonbeandao");
        Entity JsonBean = schema.addEntity("JsonBean");
        JsonBean.addIdProperty();//主键
        JsonBean.addStringProperty("ROOMNAME");
        JsonBean.addIntProperty("ROOMID");
        JsonBean.addIntProperty("PID");
        JsonBean.addStringProperty("EQUIPMENTNAME");
        JsonBean.addIntProperty("MAC");
        JsonBean.addIntProperty("COMMAND");
        JsonBean.addIntProperty("TYPE");

        // A generation error is only printed, and main still returns normally.
        try {
            new DaoGenerator().generateAll(schema,"C:\\Users\\devuser\\Desktop\\DSNS\\app\\src\\main\\java");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
