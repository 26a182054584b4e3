/*
 * Build-time program that defines the DeviceType entity with an int tid and a String name, and
 * writes the generated greenDAO classes for this package into a source tree.
 */
package ixmebex.cn.dsns_znjj.bean.brandchoicetypebean;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class brandDbHelper {
    public static void main(String[] args){
        //两个参数分别代表：数据库版本号与自动生成代码的包路径。
        Schema schema2 = new Schema(1,
                "ixmebex.cn.dsns_znjj.bean.brandchoicetypebean");
        // The entity has to be in the schema before generateAll runs.
        addNote(schema2);

        try {
            //生成代码的路径
            new DaoGenerator().generateAll(schema2,"C:\\Users\\devuser\\Desktop\\DSNS_ZNJJ\\app\\src\\main\\java");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void addNote(Schema schema) {
        //可以为每一个实体（包括表结构）建立模式，一个模式映射成一个表
        Entity DeviceType = schema.addEntity("DeviceType");

        // No primary key is added, which is why DeviceTypeDao uses Void as its key type. This
        // order gives TID column 0 and NAME column 1.
        DeviceType.addIntProperty("tid");
        DeviceType.addStringProperty("name");

    }
}
