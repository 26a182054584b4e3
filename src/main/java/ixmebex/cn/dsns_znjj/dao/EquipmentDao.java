/*
 * Reads and writes equipment rows through the generated EquipmentBeanDao, using short MAC, room id
 * and type as lookup keys. The static helper is copied from SqliteDao.equipmentBeanDao once, when
 * this class is first initialised. SqliteDao must therefore have set that field beforehand; if it
 * has not, helper stays null and is never refreshed. Updates and deletes first look up the
 * existing row by MAC, then act on the row found.
 */
package ixmebex.cn.dsns_znjj.dao;

import android.content.Context;

import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBeanDao;

import java.util.List;

public class EquipmentDao {
    private static EquipmentDao instance = null;
    private static EquipmentBeanDao helper = SqliteDao.equipmentBeanDao;

    public EquipmentDao() {
    }

    /**
     * The check and the creation happen under the class lock, so concurrent callers share one
     * instance. The public constructor still lets other code create separate instances.
     */
    public static EquipmentDao getInstance() {
        synchronized (EquipmentDao.class) {
            if (instance == null) {
                instance = new EquipmentDao();
            }
        }
        return instance;
    }

    public void insert(EquipmentBean equipmentBean) {
        helper.insert(equipmentBean);
    }

    /**
     * Removes the whole "equipment.db" file through Context and returns its success flag. Compare
     * deleDataBase, which only clears the rows.
     */
    public boolean deleteDatabase(Context content) {
        return content.deleteDatabase("equipment.db");
    }

    public void update(EquipmentBean equipmentBean) {
        // Copying the stored row id makes the update overwrite that row. When no row has this MAC,
        // nothing is written and nothing is inserted.
        EquipmentBean one = query(equipmentBean.getEQUIPMENT_SHORT_MAC());
        if (one != null) {
            equipmentBean.setId(one.getId());
            helper.update(equipmentBean);
        }
    }

    /**
     * Only the name and the room id change; every other column of the stored row is kept.
     */
    public void update(int mac, String equipment_name, int roomID) {
        EquipmentBean one = query(mac);
        if (one != null) {
            one.setEQUIPMENT_NAME(equipment_name);
            one.setROOM_ID(roomID);
            helper.update(one);
        }
    }

    public void delete(int mac) {
        EquipmentBean one = query(mac);
        if (one != null) {
            helper.delete(one);
        }
    }

    /**
     * With duplicate MACs this returns the first row the query yields; with no match it returns
     * null.
     */
    public EquipmentBean query(int mac) {
        List<EquipmentBean> list = helper.queryBuilder().where(EquipmentBeanDao.Properties.EQUIPMENT_SHORT_MAC.eq(mac)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<EquipmentBean> queryIrDevices(int roomID) {
        List<EquipmentBean> list = helper.queryBuilder().where(EquipmentBeanDao.Properties.ROOM_ID.eq(roomID)).list();
        return list;
    }

    public List<EquipmentBean> querySensorDevices(int type) {
        List<EquipmentBean> list = helper.queryBuilder().where(EquipmentBeanDao.Properties.EQUIPMENT_TYPE.eq(type)).list();
        return list;
    }

    public List<EquipmentBean> queryIrDevices(int roomID, int type) {
        List<EquipmentBean> list = helper.queryBuilder()
                .where(
                        EquipmentBeanDao.Properties.EQUIPMENT_TYPE.eq(type),
                        EquipmentBeanDao.Properties.ROOM_ID.eq(roomID)
                ).list();
        return list;
    }

    public List<EquipmentBean> queryAll() {
        // Sorting by Id descending puts the most recently inserted rows first.
        return helper.queryBuilder().orderDesc(EquipmentBeanDao.Properties.Id).list();
    }



    void deleDataBase() {
        helper.deleteAll();
    }


}
