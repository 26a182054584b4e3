/*
 * Opens a greenDAO session for the SceneBean table: it copies the shared SceneBeanDao config,
 * gives the copy this session's identity scope, builds the DAO and registers it under SceneBean.
 */
package ixmebex.cn.dsns_znjj.dao.scenebeandao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig sceneBeanDaoConfig;

    private final SceneBeanDao sceneBeanDao;


    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig>
                              daoConfigMap) {
        super(db);

        // Cloning keeps the entity cache private to this session; the map must contain a
        // SceneBeanDao entry.
        sceneBeanDaoConfig = daoConfigMap.get(SceneBeanDao.class).clone();
        sceneBeanDaoConfig.initIdentityScope(type);

        sceneBeanDao = new SceneBeanDao(sceneBeanDaoConfig, this);

        registerDao(SceneBean.class, sceneBeanDao);
    }
    
    /**
     * Drops cached entities so later loads read the database again.
     */
    public void clear() {
        sceneBeanDaoConfig.getIdentityScope().clear();
    }

    public SceneBeanDao getSceneBeanDao() {
        return sceneBeanDao;
    }

}
