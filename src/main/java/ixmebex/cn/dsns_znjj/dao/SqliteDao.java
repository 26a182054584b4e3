/*
 * Opens seven separate SQLite database files through greenDAO's generated DaoMaster and DaoSession
 * classes, one per entity package, and keeps the resulting DAO objects in static fields for the
 * rest of the app. createTable must run with a Context before any of those fields are read, since
 * until then every field is null. Each create method takes the same three steps: a DevOpenHelper
 * for its named file, a DaoMaster over that helper's writable database, and a new session from
 * which its single DAO is taken. clearAllData works through separate singleton classes instead of
 * these fields.
 */
package ixmebex.cn.dsns_znjj.dao;

import android.content.Context;

import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBeanDao;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.DaoMaster;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.DaoSession;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBeanDao;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBeanDao;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBeanDao;
import ixmebex.cn.dsns_znjj.dao.jsonbeandao.JsonBeanDao;
import ixmebex.cn.dsns_znjj.dao.magnetbeandao.MagnetAndTimeBeanDao;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBeanDao;

/**
 * All state is static, so one set of DAO objects is shared across the whole process.
 */
public class SqliteDao {
    public static EquipmentBeanDao equipmentBeanDao;
    public static IRDevicesBeanDao irDevicesBeanDao;
    public static JsonBeanDao jsonBeanDao;
     /**
      * This field and the two scene fields below have no public modifier, so only code in this
      * package can read them.
      */
     static MagnetAndTimeBeanDao magnetAndTimeBeanDao;
    public static RoomBeanDao roomBeanDao;
    static SceneBeanDao sceneBeanDao;
    static SceneDevicesBeanDao sceneDevicesBeanDao;

    /**
     * Each step opens its own database file and sets only its own field, so the order of the calls
     * does not matter. Calling this again replaces every field with a DAO from a newly opened
     * helper.
     */
    public static void createTable(Context context) {
        //设备数据库类
        createEquipmentBeanDao(context);
        //红外设备数据类
        createIRDevicesBeanDao(context);
        //JSON数据类
        createJsonBeanDao(context);
        //门磁数据类
        createMagnetBeanDao(context);
        //房间数据类
        createRoomBeanDao(context);
        //场景数据类
        createSceneBeanDao(context);
        //场景设备数据类
        createSceneDevicesBeanDao(context);

    }

    /**
     * Here the plain names DaoMaster and DaoSession resolve to the imported scene-devices package.
     * Every entity package generates classes with these same simple names, so the other create
     * methods must spell out their full package names to reach the right ones.
     */
    private static void createSceneDevicesBeanDao(Context context) {
        DaoMaster.DevOpenHelper devOpenHelper = new DaoMaster.DevOpenHelper(context, "sceneDevices.db"
                , null);
        // getWritableDatabase creates the file on first use. On Android it throws an
        // SQLiteException if the database cannot be opened, and that exception would stop
        // createTable before the later DAOs are set.
        DaoMaster daoMaster = new DaoMaster(devOpenHelper.getWritableDatabase());
        // Only the DAO is kept in a field; the session itself is not stored.
        DaoSession newSession = daoMaster.newSession();
        sceneDevicesBeanDao = newSession.getSceneDevicesBeanDao();
    }

    private static void createSceneBeanDao(Context context) {
        ixmebex.cn.dsns_znjj.dao.addscenebeandao.DaoMaster.DevOpenHelper devOpenHelper = new ixmebex.cn.dsns_znjj.dao.addscenebeandao.DaoMaster.DevOpenHelper(context, "scene.db"
                , null);
        // Mixing the scene-devices DaoMaster with this helper would open the wrong schema, which
        // is why every type on this line is fully qualified.
        ixmebex.cn.dsns_znjj.dao.addscenebeandao.DaoMaster daoMaster = new ixmebex.cn.dsns_znjj.dao.addscenebeandao.DaoMaster(devOpenHelper.getWritableDatabase());
        ixmebex.cn.dsns_znjj.dao.addscenebeandao.DaoSession newSession = daoMaster.newSession();
        sceneBeanDao = newSession.getSceneBeanDao();
    }

    private static void createRoomBeanDao(Context context) {
        ixmebex.cn.dsns_znjj.dao.roombeandao.DaoMaster.DevOpenHelper devOpenHelper = new ixmebex.cn.dsns_znjj.dao.roombeandao.DaoMaster.DevOpenHelper(context, "room.db"
                , null);
        ixmebex.cn.dsns_znjj.dao.roombeandao.DaoMaster daoMaster = new ixmebex.cn.dsns_znjj.dao.roombeandao.DaoMaster(devOpenHelper.getWritableDatabase());
        ixmebex.cn.dsns_znjj.dao.roombeandao.DaoSession newSession = daoMaster.newSession();
        roomBeanDao = newSession.getRoomBeanDao();

    }

    private static void createMagnetBeanDao(Context context) {
        ixmebex.cn.dsns_znjj.dao.magnetbeandao.DaoMaster.DevOpenHelper devOpenHelper = new ixmebex.cn.dsns_znjj.dao.magnetbeandao.DaoMaster.DevOpenHelper(context, "magnet.db"
                , null);
        ixmebex.cn.dsns_znjj.dao.magnetbeandao.DaoMaster daoMaster = new ixmebex.cn.dsns_znjj.dao.magnetbeandao.DaoMaster(devOpenHelper.getWritableDatabase());
        ixmebex.cn.dsns_znjj.dao.magnetbeandao.DaoSession newSession = daoMaster.newSession();
        magnetAndTimeBeanDao = newSession.getMagnetAndTimeBeanDao();
    }

    private static void createJsonBeanDao(Context context) {
        ixmebex.cn.dsns_znjj.dao.jsonbeandao.DaoMaster.DevOpenHelper devOpenHelper = new ixmebex.cn.dsns_znjj.dao.jsonbeandao.DaoMaster.DevOpenHelper(context, "json.db"
                , null);
        ixmebex.cn.dsns_znjj.dao.jsonbeandao.DaoMaster daoMaster = new ixmebex.cn.dsns_znjj.dao.jsonbeandao.DaoMaster(devOpenHelper.getWritableDatabase());
        ixmebex.cn.dsns_znjj.dao.jsonbeandao.DaoSession newSession = daoMaster.newSession();
        jsonBeanDao = newSession.getJsonBeanDao();
    }

    private static void createIRDevicesBeanDao(Context context) {
        ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.DaoMaster.DevOpenHelper devOpenHelper = new ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.DaoMaster.DevOpenHelper(context, "irdevices.db"
                , null);
        ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.DaoMaster daoMaster = new ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.DaoMaster(devOpenHelper.getWritableDatabase());
        ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.DaoSession newSession = daoMaster.newSession();
        irDevicesBeanDao = newSession.getIRDevicesBeanDao();

    }

    private static void createEquipmentBeanDao(Context context) {
        ixmebex.cn.dsns_znjj.dao.equipmentbeandao.DaoMaster.DevOpenHelper devOpenHelper = new ixmebex.cn.dsns_znjj.dao.equipmentbeandao.DaoMaster.DevOpenHelper(context, "equipment.db"
                , null);
        ixmebex.cn.dsns_znjj.dao.equipmentbeandao.DaoMaster daoMaster = new ixmebex.cn.dsns_znjj.dao.equipmentbeandao.DaoMaster(devOpenHelper.getWritableDatabase());
        ixmebex.cn.dsns_znjj.dao.equipmentbeandao.DaoSession newSession = daoMaster.newSession();
        equipmentBeanDao = newSession.getEquipmentBeanDao();
    }

    /**
     * 清空所有数据表
     * @param isClarMagnet 是否同时清空门磁数据表
     */
    public static void clearAllData(boolean isClarMagnet){
        // The first six stores are always emptied in this fixed order. For example,
        // clearAllData(false) empties the JSON, equipment, room, scene, scene-device and IR stores
        // but keeps the magnet data.
        JsonDao.getInstance().deleDataBase();
        EquipmentDao.getInstance().deleDataBase();
        RoomDao.getInstance().deleDataBase();
        SceneDao.getInstance().deleDataBase();
        SceneDevicesDao.getInstance().deleDataBase();
        IRDevicesDao.getInstance().deleDataBase();
        if(isClarMagnet){
            MagnetDao.getInstance().deleDataBase();
        }
    }

}
