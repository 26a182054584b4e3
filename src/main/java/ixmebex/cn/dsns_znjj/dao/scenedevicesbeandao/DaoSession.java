/*
 * Opens a greenDAO session for the SceneDevicesBean table: it copies the shared
 * SceneDevicesBeanDao config, gives the copy this session's identity scope, builds the DAO and
 * registers it under SceneDevicesBean.
 */
package ixmebex.cn.dsns_znjj.dao.scenedevicesbeandao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig sceneDevicesBeanDaoConfig;

    private final SceneDevicesBeanDao sceneDevicesBeanDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps the entity cache private to this session; the map must contain a
        // SceneDevicesBeanDao entry.
        sceneDevicesBeanDaoConfig = daoConfigMap.get(SceneDevicesBeanDao.class).clone();
        sceneDevicesBeanDaoConfig.initIdentityScope(type);

        sceneDevicesBeanDao = new SceneDevicesBeanDao(sceneDevicesBeanDaoConfig, this);

        registerDao(SceneDevicesBean.class, sceneDevicesBeanDao);
    }

    /**
     * Drops cached entities so later loads read the database again.
     */
    public void clear() {
        sceneDevicesBeanDaoConfig.getIdentityScope().clear();
    }

    public SceneDevicesBeanDao getSceneDevicesBeanDao() {
        return sceneDevicesBeanDao;
    }

}
