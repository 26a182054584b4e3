/*
 * Holds the greenDAO session for the RoomBean table. The constructor clones the shared RoomBeanDao
 * config, attaches an identity scope of the given type, creates the single DAO on it, and
 * registers it for RoomBean. clear() empties that cache.
 */
package ixmebex.cn.dsns_znjj.dao.roombeandao;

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

    private final DaoConfig roomBeanDaoConfig;

    private final RoomBeanDao roomBeanDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's scope separate from the shared config. A missing map key
        // throws NullPointerException here.
        roomBeanDaoConfig = daoConfigMap.get(RoomBeanDao.class).clone();
        roomBeanDaoConfig.initIdentityScope(type);

        roomBeanDao = new RoomBeanDao(roomBeanDaoConfig, this);

        registerDao(RoomBean.class, roomBeanDao);
    }
    
    public void clear() {
        // Clears cached instances only, not table rows.
        roomBeanDaoConfig.getIdentityScope().clear();
    }

    public RoomBeanDao getRoomBeanDao() {
        return roomBeanDao;
    }

}
