/*
 * Builds the greenDAO session for the brand table. It clones the MyBrandsDao config from the given
 * map, attaches an identity scope of the requested type, creates the DAO bound to this session and
 * registers it for MyBrands entities. clear() empties that scope.
 */
package ixmebex.cn.dsns_znjj.bean.mybrandbeandb;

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

    private final DaoConfig myBrandsDaoConfig;

    private final MyBrandsDao myBrandsDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning means initIdentityScope changes this session's copy rather than the map's entry.
        // If the map has no MyBrandsDao entry, this line throws NullPointerException.
        myBrandsDaoConfig = daoConfigMap.get(MyBrandsDao.class).clone();
        myBrandsDaoConfig.initIdentityScope(type);

        myBrandsDao = new MyBrandsDao(myBrandsDaoConfig, this);

        registerDao(MyBrands.class, myBrandsDao);
    }

    public void clear() {
        myBrandsDaoConfig.getIdentityScope().clear();
    }

    public MyBrandsDao getMyBrandsDao() {
        return myBrandsDao;
    }

}
