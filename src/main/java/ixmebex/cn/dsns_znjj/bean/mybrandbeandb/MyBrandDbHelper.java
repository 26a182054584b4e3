/*
 * Runs standalone through main. It defines a version-1 schema with one entity of five columns and
 * writes the generated entity, DAO and session classes into a fixed source directory.
 */
package ixmebex.cn.dsns_znjj.bean.mybrandbeandb;

import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

public class MyBrandDbHelper {
    public static void main(String[] args) {
        // 创建一个用于添加实体的模式对象。
        // 两个参数分别代表：数据库版本号与自动生成代码的包路径。

        Schema schema = new Schema(1, "ixmebex.cn.dsns_znjj.bean.mybrandbeandb");

        // 使用 Schema 对象来创建 entities。
        Entity MyBrand = schema.addEntity("MyBrands");
        // The order of these calls fixes the column ordinals 0 to 4 that the generated DAO uses
        // for its bind slots and cursor offsets.
        MyBrand.addIntProperty("bid");
        MyBrand.addStringProperty("name");
        MyBrand.addIntProperty("common");
        MyBrand.addIntProperty("type");
        MyBrand.addStringProperty("namePinyin");

        // 最后我们将使用上面创建的模式对象作为入参，
        // 来执行代码生成。
        try {
            // Any exception from generation is printed and swallowed, so main returns normally
            // even when nothing was written.
            new DaoGenerator().generateAll(schema, "C:\\Users\\builder\\Desktop\\DSNS\\app\\src\\main\\java");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
