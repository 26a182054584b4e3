/*
 * Maps DeviceType objects to rows of the DEVICE_TYPE table. The table has two nullable columns,
 * TID as INTEGER and NAME as TEXT, and no primary key, so the key type is Void. bindValues writes
 * an entity into a prepared statement by column index, and the two readEntity methods read columns
 * starting at a cursor offset. The key methods all return null.
 */
package ixmebex.cn.dsns_znjj.bean.brandchoicetypebean;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table "DEVICE_TYPE".
*/
public class DeviceTypeDao extends AbstractDao<DeviceType, Void> {

    public static final String TABLENAME = "DEVICE_TYPE";

    /**
     * Properties of entity DeviceType.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the column position used by readEntity; false marks it as not a primary
         * key.
         */
        public final static Property Tid = new Property(0, Integer.class, "tid", false, "TID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }


    public DeviceTypeDao(DaoConfig config) {
        super(config);
    }
    
    public DeviceTypeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is declared PRIMARY KEY or NOT NULL, so duplicate rows and null values are
        // both accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"DEVICE_TYPE\" (" + //
                "\"TID\" INTEGER," + // 0: tid
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DEVICE_TYPE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, DeviceType entity) {
        // The statement is reused from call to call. Clearing first means a null field is written
        // as NULL instead of keeping the value bound for the previous entity.
        stmt.clearBindings();
 
        Integer tid = entity.getTid();
        if (tid != null) {
            // SQLite bind indexes start at 1, so tid goes to 1 and name to 2, one above their
            // Property ordinals.
            stmt.bindLong(1, tid);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public DeviceType readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset: with offset 2, tid comes from cursor column 2 and
        // name from column 3. A NULL column gives null rather than 0 or an empty string.
        DeviceType entity = new DeviceType( //
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // tid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DeviceType entity, int offset) {
        entity.setTid(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(DeviceType entity, long rowId) {
        // There is no key column, so the SQLite row id from the insert is not stored on the
        // entity.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(DeviceType entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
}
