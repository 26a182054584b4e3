/*
 * Table names, column names and CREATE statements for two SQLite tables: a list-package table with
 * an autoincrement _id, and a package table whose rows hold an integer list_id. The column
 * constants are not used to build the SQL strings, so any renamed column must be changed in both
 * the constant and the matching CREATE text.
 */
package ixmebex.cn.dsns_znjj.dao;

public class ServiceBannerTable {
    public static final String LIST_PKG_TABLE_NAME = "banner_list_pkg_table";
    public static final String LIST_PKG_COLUMN_ID = "_id";
    public static final String LIST_PKG_COLUMN_USER_ID = "userId";
    public static final String LIST_PKG_COLUMN_ADDRESS = "address";
    public static final String LIST_PKG_COLUMN_VERSION = "version";
    public static final String LIST_PKG_COLUMN_IS_PARSE = "isParse";
    /**
     * The "if not exists" clause makes running this statement on every open harmless, because an
     * existing table and its rows are left untouched.
     */
    public static final String LIST_PKG_CREATE_TABLE_SQL = "create table if not exists banner_list_pkg_table(_id " +
            "integer primary key autoincrement,userId integer,address text,version integer,isParse integer)";

    public static final String PKG_TABLE_NAME = "banner_pkg_table";
    public static final String PKG_COLUMN_ID = "_id";
    public static final String PKG_COLUMN_IMG_URL = "imgUrl";
    public static final String PKG_COLUMN_URL = "url";
    public static final String PKG_COLUMN_SORT = "sort";
    public static final String PKG_COLUMN_LIST_ID = "list_id";
    /**
     * Like the list-package statement, this one creates the table only when it is absent, so it
     * never resets stored rows.
     */
    public static final String PKG_CREATE_TABLE_SQL = "create" +
            " table if not exists banner_pkg_table(_id integer primary key autoincrement,imgUrl text,url text,sort " +
            "integer,list_id integer)";
}
