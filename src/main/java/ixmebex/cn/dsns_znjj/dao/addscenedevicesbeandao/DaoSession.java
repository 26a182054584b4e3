package ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 *
 * Master of all DAOs. Holds DAO objects and takes care about creating and caching them.
 * Furthermore, as an instance of this class, DaoSession can make use of IdentityScope for all entities.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig sceneDevicesBeanDaoConfig;

    private final SceneDevicesBeanDao sceneDevicesBeanDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session gets its own identity scope instead of sharing the
        // template held in the map. Later loads then go through this session's cache.
        sceneDevicesBeanDaoConfig = daoConfigMap.get(SceneDevicesBeanDao.class).clone();
        sceneDevicesBeanDaoConfig.initIdentityScope(type);

        sceneDevicesBeanDao = new SceneDevicesBeanDao(sceneDevicesBeanDaoConfig, this);

        registerDao(SceneDevicesBean.class, sceneDevicesBeanDao);
    }
    
    /**
     * Empties only the cached entity instances. Rows in the database are not touched.
     */
    public void clear() {
        sceneDevicesBeanDaoConfig.getIdentityScope().clear();
    }

    public SceneDevicesBeanDao getSceneDevicesBeanDao() {
        return sceneDevicesBeanDao;
    }

}
