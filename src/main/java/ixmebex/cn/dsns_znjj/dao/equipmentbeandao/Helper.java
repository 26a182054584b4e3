/*
 * Standalone generator run by hand with main: it declares a greenDAO schema for this package with
 * one EquipmentBean entity (an id, six nullable columns and a non-null BINDIRID), then writes the
 * generated sources to a fixed directory. Errors during generation are printed and the program
 * still ends normally.
 */
package ixmebex.cn.dsns_znjj.dao.equipmentbeandao;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

/**
 *   greendao 帮助设计表在包下生成dao类
 */

public class Helper {

    public static void main(String[] args) {
        Schema schema = new Schema(2, "ixmebex.cn.dsns_znjj.dao.equipmentbeandao");

        Entity EquipmentBean = schema.addEntity("EquipmentBean");
        //匹配到id字段，可以添加 @Id(autoincrement = true)
        EquipmentBean.addIdProperty();
        EquipmentBean.addIntProperty("EQUIPMENT_TYPE");
        EquipmentBean.addStringProperty("EQUIPMENT_NAME");
        EquipmentBean.addIntProperty("EQUIPMENT_ONOFF");
        EquipmentBean.addIntProperty("EQUIPMENT_ONLINEOFFLINE");
        EquipmentBean.addIntProperty("ROOM_ID");
        EquipmentBean.addIntProperty("EQUIPMENT_SHORT_MAC");
        // notNull makes the generated field a primitive int, matching EquipmentBean's int
        // BINDIRID, while the other int properties become Integer.
        EquipmentBean.addIntProperty("BINDIRID").notNull();

        try {
            //自己手动添加
            new DaoGenerator().generateAll(schema,"E:\\DSNS_ZNJJ\\app\\src\\main\\java");
        } catch (Exception e) {
            // Failure is printed only, not rethrown.
            e.printStackTrace();
        }
    }
}
