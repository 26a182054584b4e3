/*
 * Stores the devices attached to each scene through SceneDevicesBeanDao, which is copied from
 * SqliteDao when the class initialises. A row is identified by the triple of short MAC, scene id
 * and IRID, and update and delete locate rows by that triple. Other reads list rows by scene, by
 * MAC, by MAC plus command, or by scene plus a list of candidate types.
 */
package ixmebex.cn.dsns_znjj.dao;

import android.content.Context;

import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBean;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBeanDao;

import java.util.List;

public class SceneDevicesDao {
    private static SceneDevicesDao instance = null;
    private static SceneDevicesBeanDao helper = SqliteDao.sceneDevicesBeanDao;

    public SceneDevicesDao() {
    }

    public static SceneDevicesDao getInstance() {
        synchronized (SceneDevicesDao.class) {
            if (instance == null) {
                instance = new SceneDevicesDao();
            }
        }
        return instance;
    }

    public void insert(SceneDevicesBean sceneDevicesBean) {
        helper.insert(sceneDevicesBean);
    }

    public boolean deleteDatabase(Context activity) {
        return activity.deleteDatabase("sceneDevices.db");
    }

    /**
     * All three values must match. Only the first matching row is removed, and no match means
     * nothing is deleted.
     */
    public void delete(int mac, int sceneid, int irid) {
        SceneDevicesBean query = query(mac, sceneid, irid);
        if (query != null) {
            helper.delete(query);
        }
    }
    public void update(SceneDevicesBean sceneDevicesBean) {
        // The stored id is copied across so the row with the same MAC, scene and IRID is
        // overwritten. Without such a row, nothing is written.
        SceneDevicesBean one = query(sceneDevicesBean.getEQUIPMENT_SHORT_MAC(),sceneDevicesBean.getSCENE_ID(),sceneDevicesBean.getIRID());
        if (one != null) {
            sceneDevicesBean.setId(one.getId());
            helper.update(sceneDevicesBean);
        }
    }

    /**
     * The single-int overload returns every device in one scene; the two-int overload further down
     * filters by MAC and command instead.
     */
    public List<SceneDevicesBean> query(int sceneID) {
        List<SceneDevicesBean> list = helper.queryBuilder().where(SceneDevicesBeanDao.Properties.SCENE_ID.eq(sceneID)).list();
        return list;
    }

    public SceneDevicesBean query(int mac, int sceneid, int irid) {
        List<SceneDevicesBean> list = helper.queryBuilder()
                .where(
                        SceneDevicesBeanDao.Properties.EQUIPMENT_SHORT_MAC.eq(mac),
                        SceneDevicesBeanDao.Properties.SCENE_ID.eq(sceneid),
                        SceneDevicesBeanDao.Properties.IRID.eq(irid))
                .list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Tries each type in the order given and returns the first row of the first type that has a
     * match in this scene. For example, querySceneType(5, 3, 7) checks type 3 before type 7. With
     * no types, or no match, the result is null.
     */
    public SceneDevicesBean querySceneType(int sceneid, int... type) {
        if (type != null) {
            for (int i : type) {
                List<SceneDevicesBean> list = helper.queryBuilder()
                        .where(
                                SceneDevicesBeanDao.Properties.EQUIPMENT_TYPE.eq(i),
                                SceneDevicesBeanDao.Properties.SCENE_ID.eq(sceneid)
                        ).list();
                if (list != null && list.size() > 0) {
                    return list.get(0);
                }
            }
        }
        return null;
    }

    public List<SceneDevicesBean> querySensor(int mac) {
        List<SceneDevicesBean> list = helper.queryBuilder().where(SceneDevicesBeanDao.Properties.EQUIPMENT_SHORT_MAC.eq(mac)).list();
        return list;
    }

    /**
     * The arguments are MAC first, then command; both must match, and every matching row is
     * returned.
     */
    public List<SceneDevicesBean> query(int mac, int cmd) {
        List<SceneDevicesBean> list = helper.queryBuilder()
                .where(
                        SceneDevicesBeanDao.Properties.EQUIPMENT_CMD.eq(cmd),
                        SceneDevicesBeanDao.Properties.EQUIPMENT_SHORT_MAC.eq(mac)
                ).list();
        return list;
    }

    public List<SceneDevicesBean> queryAll() {
        return helper.queryBuilder().list();
    }

    /**
     * This is package-private and clears the table rows only; the database file stays in place.
     */
    void deleDataBase() {
        helper.deleteAll();
    }

}
