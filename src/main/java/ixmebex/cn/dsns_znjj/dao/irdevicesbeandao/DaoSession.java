/*
 * Builds a greenDAO session over one SQLite database that exposes a single DAO, for IRDevicesBean
 * rows. The constructor takes that DAO's config from the shared map, sets up an identity scope of
 * the requested type on its clone, builds the DAO on it and registers it so the base session can
 * route entity calls there. clear() empties that scope's cached entities.
 */
package ixmebex.cn.dsns_znjj.dao.irdevicesbeandao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * {@inheritDoc}
 *
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig iRDevicesBeanDaoConfig;

    private final IRDevicesBeanDao iRDevicesBeanDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The map must hold an entry for IRDevicesBeanDao, or get returns null and the clone call
        // throws a NullPointerException.
        iRDevicesBeanDaoConfig = daoConfigMap.get(IRDevicesBeanDao.class).clone();
        iRDevicesBeanDaoConfig.initIdentityScope(type);

        iRDevicesBeanDao = new IRDevicesBeanDao(iRDevicesBeanDaoConfig, this);

        registerDao(IRDevicesBean.class, iRDevicesBeanDao);
    }
    
    public void clear() {
        iRDevicesBeanDaoConfig.getIdentityScope().clear();
    }

    public IRDevicesBeanDao getIRDevicesBeanDao() {
        return iRDevicesBeanDao;
    }

}
