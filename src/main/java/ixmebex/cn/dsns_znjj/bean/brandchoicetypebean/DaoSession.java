/*
 * Session that hands out one DeviceTypeDao over a single SQLiteDatabase. It clones its DaoConfig
 * from the shared map, so the identity scope set up here belongs to this session alone, then
 * registers the DAO for DeviceType. clear empties only that scope.
 */
package ixmebex.cn.dsns_znjj.bean.brandchoicetypebean;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig deviceTypeDaoConfig;

    private final DeviceTypeDao deviceTypeDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // A map without a DeviceTypeDao entry makes get return null and clone throw
        // NullPointerException.
        deviceTypeDaoConfig = daoConfigMap.get(DeviceTypeDao.class).clone();
        deviceTypeDaoConfig.initIdentityScope(type);

        deviceTypeDao = new DeviceTypeDao(deviceTypeDaoConfig, this);

        registerDao(DeviceType.class, deviceTypeDao);
    }
    
    public void clear() {
        deviceTypeDaoConfig.getIdentityScope().clear();
    }

    public DeviceTypeDao getDeviceTypeDao() {
        return deviceTypeDao;
    }

}
