/*
 * Holds the greenDAO session for the MagnetAndTimeBean table. The constructor copies the shared
 * config for MagnetAndTimeBeanDao, gives the copy an identity scope of the requested type, builds
 * the one DAO on it, and registers that DAO so the base session can route entity calls to it.
 * clear() empties the scope's cache.
 */
package ixmebex.cn.dsns_znjj.dao.magnetbeandao;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig magnetAndTimeBeanDaoConfig;

    private final MagnetAndTimeBeanDao magnetAndTimeBeanDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The clone keeps this session's identity scope out of the shared map entry; a map without
        // this key makes the call throw NullPointerException.
        magnetAndTimeBeanDaoConfig = daoConfigMap.get(MagnetAndTimeBeanDao.class).clone();
        magnetAndTimeBeanDaoConfig.initIdentityScope(type);

        magnetAndTimeBeanDao = new MagnetAndTimeBeanDao(magnetAndTimeBeanDaoConfig, this);

        registerDao(MagnetAndTimeBean.class, magnetAndTimeBeanDao);
    }
    
    public void clear() {
        // Drops only cached entity instances; rows in the database stay as they are.
        magnetAndTimeBeanDaoConfig.getIdentityScope().clear();
    }

    public MagnetAndTimeBeanDao getMagnetAndTimeBeanDao() {
        return magnetAndTimeBeanDao;
    }

}
