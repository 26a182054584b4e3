package ixmebex.cn.dsns_znjj.dao.equipmentbeandao;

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

    private final DaoConfig equipmentBeanDaoConfig;

    private final EquipmentBeanDao equipmentBeanDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope separate from the template config held in
        // the map, so two sessions do not share cached entities.
        equipmentBeanDaoConfig = daoConfigMap.get(EquipmentBeanDao.class).clone();
        equipmentBeanDaoConfig.initIdentityScope(type);

        equipmentBeanDao = new EquipmentBeanDao(equipmentBeanDaoConfig, this);

        registerDao(EquipmentBean.class, equipmentBeanDao);
    }
    
    /**
     * Empties only the entity cache. Stored rows are not deleted.
     */
    public void clear() {
        equipmentBeanDaoConfig.getIdentityScope().clear();
    }

    public EquipmentBeanDao getEquipmentBeanDao() {
        return equipmentBeanDao;
    }

}
