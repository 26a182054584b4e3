/*
 * Creates the app's local SQLite database. The constructor gives SQLiteOpenHelper a fixed file
 * name and version, and when the database is first opened onCreate runs one statement per table to
 * lay out the banner, main-item, service-detail, city, service-card and talk-history tables. Every
 * statement uses "create table if not exists", so running onCreate against a database that already
 * holds some of these tables only adds the missing ones.
 */
package ixmebex.cn.dsns_znjj.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    private static String name =  "smart360.db";

    /**
     * The child table main_item_pkg_table below stores list_id as a plain integer with no declared
     * foreign key, so the schema itself does not tie its rows to this table.
     */
    private static String CREATE_TABLE_MAINITEM_LIST_PKG_SQL = "create table if not exists " +
            "main_item_pkg_list_table(_id integer primary key autoincrement,userId integer," +
            " address text ,version integer,isParse integer)";

    private static String CREATE_TABLE_MAINITEM_PKG_SQL = "create table if not exists " +
            "main_item_pkg_table(_id integer primary key autoincrement,list_id integer," +
            "serviceProviderId integer,serviceProviderName text,style text,bigIcon text,lowerLeftIcon text," +
            "lowerRightIcon text,upperLeftIcon text,upperRightIcon text,replenishText text," +
            "sort integer )";

    private static String CREATE_TABLE_SERVICE_DETAIL_LIST_PKG_SQL = "create table if not exists " +
            "service_detail_list_pkg_table(_id integer primary key autoincrement,userId integer," +
            " address text ,serviceProviderId integer,serviceProviderName text ,isData integer,version integer,isParse integer)";

    private static String CREATE_TABLE_SERVICE_DETAIL_PKG_SQL = "create table if not exists " +
            "service_detail_pkg_table(_id integer primary key autoincrement,list_id integer," +
            "cardId text,version integer,cardName text,contentDesc text,icon text," +
            "priceDesc text,sort integer )";

    /**
     * SQLite has no long type; the declared name long gives updateTime numeric affinity, so whole
     * numbers are stored as integers.
     */
    private static String CREATE_TABLE_HISTORY_CITY_TABLE_SQL = "create table if not exists " +
            "history_city_table(_id integer primary key autoincrement,updateTime long,cityName text)";
    /**
     * 存放全部的的城市
     */
    private static String CREATE_TABLE_ALL_CITY_TABLE_SQL = "create table if not exists " +
            "all_city_table(_id integer primary key autoincrement,cityName text unique," +
            "citySpelling text,identify text)";

    private static String CREATE_TABLE_SERVICE_CARD_DETAIL_TABLE_SQL = "create table if not exists"
            + " service_card_detail_table("
            + "_id integer primary key autoincrement, "
            + "cardId text, version integer, "
            + "content text)";

    private static String CREATE_TABLE_TALK_HISTORY_TABLE_SQL = "create table if not exists talk_history"
            + "(_id integer primary key autoincrement, userid integer,"
            + " uuid text, time long,"
            + " content text,"
            + " direction integer,"
            + " type integer,"
            + " status integer,"
            + " pkgcontent text)";

    /**
     * Read each time a DBHelper is built. SQLiteOpenHelper compares it with the version stored in
     * the file to choose between onCreate, onUpgrade and onDowngrade, and the default onDowngrade
     * throws, so this value must not drop below a version already written to a device.
     */
    public static int curVersion = 1;

    public DBHelper(Context context) {
        super(context, name , null, curVersion);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both banner tables are built from inline SQL, not constants. banner_pkg_table keeps
        // list_id as a plain integer without a foreign-key constraint.
        db.execSQL("create table if not exists " +
                "banner_list_pkg_table(_id integer primary key autoincrement,userId integer," +
                "address text,version integer,isParse integer)");
        db.execSQL("create table if not exists " +
                "banner_pkg_table(_id integer primary key autoincrement,imgUrl text,url text,sort integer,list_id integer)");
        db.execSQL(CREATE_TABLE_MAINITEM_LIST_PKG_SQL);
        db.execSQL(CREATE_TABLE_MAINITEM_PKG_SQL);
        db.execSQL(CREATE_TABLE_SERVICE_DETAIL_LIST_PKG_SQL);
        db.execSQL(CREATE_TABLE_SERVICE_DETAIL_PKG_SQL);
        db.execSQL(CREATE_TABLE_HISTORY_CITY_TABLE_SQL);
        // all_city_table declares cityName unique, so inserting a name already present fails with
        // a constraint error unless the insert names a conflict strategy.
        db.execSQL(CREATE_TABLE_ALL_CITY_TABLE_SQL);
        db.execSQL(CREATE_TABLE_SERVICE_CARD_DETAIL_TABLE_SQL);
        db.execSQL(CREATE_TABLE_TALK_HISTORY_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
