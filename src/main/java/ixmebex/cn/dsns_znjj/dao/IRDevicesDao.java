/*
 * Stores infrared device rows through IRDevicesBeanDao, with IRID as the identity key and room and
 * IR type as filters. The helper is copied from SqliteDao.irDevicesBeanDao when this class
 * initialises, so SqliteDao must be ready before the first use of IRDevicesDao. Update and delete
 * each look up the stored row by IRID first.
 */
package ixmebex.cn.dsns_znjj.dao;

import android.content.Context;

import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBeanDao;

import java.util.List;

public class IRDevicesDao {
    private static IRDevicesDao instance = null;
    private static IRDevicesBeanDao helper = SqliteDao.irDevicesBeanDao;

    public IRDevicesDao() {
    }

    public static IRDevicesDao getInstance() {
        synchronized (IRDevicesDao.class) {
            if (instance == null) {
                instance = new IRDevicesDao();
            }
        }
        return instance;
    }

    public void insert(IRDevicesBean irDevicesBean) {
        helper.insert(irDevicesBean);
    }

    /**
     * An unknown irid is ignored silently. When rows share an IRID, only the first one found is
     * removed.
     */
    public void delete(int irid) {
        IRDevicesBean query = query(irid);
        if (query != null)
            helper.delete(query);
    }

    public void update(IRDevicesBean irDevicesBean) {
        // The update reuses the stored row's id so the existing record is overwritten. No row with
        // this IRID means no write and no insert.
        IRDevicesBean query = query(irDevicesBean.getIRID());
        if (query != null) {
            irDevicesBean.setId(query.getId());
            helper.update(irDevicesBean);
        }
    }

    public IRDevicesBean query(int irID) {
        List<IRDevicesBean> list = helper.queryBuilder().where(IRDevicesBeanDao.Properties.IRID.eq(irID)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<IRDevicesBean> queryIr(int roomID) {
        List<IRDevicesBean> list = helper.queryBuilder().where(IRDevicesBeanDao.Properties.ROOM_ID.eq(roomID)).list();
        return list;
    }
    /**
     * Both the type and the room must match. When several devices match, the first is returned;
     * when none match, the result is null.
     */
    public IRDevicesBean query(int type, int roomID) {

        List<IRDevicesBean> list = helper.queryBuilder()
                .where(
                        IRDevicesBeanDao.Properties.IRTYPE.eq(type),
                        IRDevicesBeanDao.Properties.ROOM_ID.eq(roomID)
                ).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<IRDevicesBean> queryAll() {
        // No ordering is applied, so the result order is whatever the database returns.
        return helper.queryBuilder().list();
    }

    public boolean deleteDataBase(Context activity) {
        // Deletes the "irdevices.db" file; deleDataBase, by contrast, empties the table.
        return activity.deleteDatabase("irdevices.db");
    }

    void deleDataBase() {
        helper.deleteAll();
    }
}
