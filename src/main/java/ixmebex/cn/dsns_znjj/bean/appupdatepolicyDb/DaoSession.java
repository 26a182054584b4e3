/*
 * Session that hands callers one AppUpdatePolicyBeanDao over a single SQLiteDatabase. The
 * constructor clones the shared DaoConfig so this session's identity scope is its own, and sets
 * that scope to the requested type. It then builds the DAO with this session and registers it for
 * AppUpdatePolicyBean. clear empties only that scope.
 */
package ixmebex.cn.dsns_znjj.bean.appupdatepolicyDb;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig appUpdatePolicyBeanDaoConfig;

    private final AppUpdatePolicyBeanDao appUpdatePolicyBeanDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // If the map has no entry for AppUpdatePolicyBeanDao, get returns null and the clone call
        // throws NullPointerException.
        appUpdatePolicyBeanDaoConfig = daoConfigMap.get(AppUpdatePolicyBeanDao.class).clone();
        appUpdatePolicyBeanDaoConfig.initIdentityScope(type);

        appUpdatePolicyBeanDao = new AppUpdatePolicyBeanDao(appUpdatePolicyBeanDaoConfig, this);

        registerDao(AppUpdatePolicyBean.class, appUpdatePolicyBeanDao);
    }
    
    public void clear() {
        appUpdatePolicyBeanDaoConfig.getIdentityScope().clear();
    }

    public AppUpdatePolicyBeanDao getAppUpdatePolicyBeanDao() {
        return appUpdatePolicyBeanDao;
    }

}
