/*
 * Per-database greenDAO session for the scene package. The constructor copies the SceneBeanDao
 * config from the supplied map, gives the copy an identity scope of the requested type, then
 * builds the single DAO and registers it for SceneBean. clear empties only that in-memory identity
 * cache; it does not touch the table.
 */
package ixmebex.cn.dsns_znjj.dao.addscenebeandao;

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
            DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so that the identity scope attached next belongs to this session
        // alone. If the map has no SceneBeanDao entry, get returns null and clone throws.
        sceneBeanDaoConfig = daoConfigMap.get(SceneBeanDao.class).clone();
        sceneBeanDaoConfig.initIdentityScope(type);

        sceneBeanDao = new SceneBeanDao(sceneBeanDaoConfig, this);

        registerDao(SceneBean.class, sceneBeanDao);
    }
    
    public void clear() {
        sceneBeanDaoConfig.getIdentityScope().clear();
    }

    public SceneBeanDao getSceneBeanDao() {
        return sceneBeanDao;
    }

}
