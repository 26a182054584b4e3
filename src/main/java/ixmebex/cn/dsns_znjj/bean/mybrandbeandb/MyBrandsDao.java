/*
 * Maps MyBrands objects to the keyless MY_BRANDS table for greenDAO. Static methods create and
 * drop the table. bindValues writes an entity's five fields into a reused statement, and the two
 * readEntity methods either build a new entity or refill an existing one from a cursor row. Every
 * path uses the same column order: bid, name, common, type, namePinyin. These sit at cursor
 * offsets 0 to 4 and bind slots 1 to 5. The key type is Void and every key method returns null, so
 * no row carries a key the DAO can track.
 */
package ixmebex.cn.dsns_znjj.bean.mybrandbeandb;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "MY_BRANDS".
*/
public class MyBrandsDao extends AbstractDao<MyBrands, Void> {

    public static final String TABLENAME = "MY_BRANDS";

    /**
     * Properties of entity MyBrands.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column ordinal used as the cursor offset. The false flag marks
         * none of these five columns as the primary key.
         */
        public final static Property Bid = new Property(0, Integer.class, "bid", false, "BID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Common = new Property(2, Integer.class, "common", false, "COMMON");
        public final static Property Type = new Property(3, Integer.class, "type", false, "TYPE");
        public final static Property NamePinyin = new Property(4, String.class, "namePinyin", false, "NAME_PINYIN");
    }


    public MyBrandsDao(DaoConfig config) {
        super(config);
    }
    
    public MyBrandsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "MY_BRANDS" (...),
        // so calling it again on an existing table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY, UNIQUE or NOT NULL, so the table accepts duplicate
        // rows and nulls in any column.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_BRANDS\" (" + //
                "\"BID\" INTEGER," + // 0: bid
                "\"NAME\" TEXT," + // 1: name
                "\"COMMON\" INTEGER," + // 2: common
                "\"TYPE\" INTEGER," + // 3: type
                "\"NAME_PINYIN\" TEXT);"); // 4: namePinyin
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_BRANDS\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, MyBrands entity) {
        // The compiled statement is reused across entities. Without clearing, a field that is null
        // now would keep the value bound for the previous entity. After clearing, any skipped slot
        // binds as SQL NULL.
        stmt.clearBindings();
 
        Integer bid = entity.getBid();
        if (bid != null) {
            // Bind slots are 1-based, so bid goes to slot 1 while its cursor offset is 0. An
            // Integer is widened to long for binding.
            stmt.bindLong(1, bid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        Integer common = entity.getCommon();
        if (common != null) {
            stmt.bindLong(3, common);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
 
        String namePinyin = entity.getNamePinyin();
        if (namePinyin != null) {
            stmt.bindString(5, namePinyin);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is nothing to read.
        return null;
    }    

    @Override
    public MyBrands readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. With offset 0, bid comes
        // from column 0 and namePinyin from column 4. The isNull checks keep SQL NULL as Java null
        // instead of 0. The five-argument constructor stores namePinyin as read and does not
        // recompute it from name.
        MyBrands entity = new MyBrands( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // bid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // common
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // namePinyin
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MyBrands entity, int offset) {
        // Refills an existing instance in place, using the same offsets and null handling as the
        // constructor-based read above.
        entity.setBid(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCommon(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setNamePinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
     }
    
    @Override
    protected Void updateKeyAfterInsert(MyBrands entity, long rowId) {
        // Returning null means the SQLite rowId of the insert is not written back into the entity.
        return null;
    }
    
    @Override
    public Void getKey(MyBrands entity) {
        // Every entity reports a null key, matching the Void key type.
        return null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
