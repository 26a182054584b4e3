/*
 * Stores sensor message records (MagnetAndTimeBean) by MAC, message time, type, username and
 * gateway name through MagnetAndTimeBeanDao, which is taken from SqliteDao when the class
 * initialises. Reads are scoped by username and gateway name, with paging for lists. Clearing
 * messages deletes most rows but keeps type 51 rows, marking them as read.
 */
package ixmebex.cn.dsns_znjj.dao;

import android.content.Context;

import ixmebex.cn.dsns_znjj.dao.magnetbeandao.MagnetAndTimeBean;
import ixmebex.cn.dsns_znjj.dao.magnetbeandao.MagnetAndTimeBeanDao;

import java.util.List;

public class MagnetDao {
    private static MagnetDao instance = null;
    private static MagnetAndTimeBeanDao helper = SqliteDao.magnetAndTimeBeanDao;

    public MagnetDao() {
    }

    public static MagnetDao getInstance() {
        synchronized (MagnetDao.class) {
            if (instance == null) {
                instance = new MagnetDao();
            }
        }
        return instance;
    }

    /**
     * 将一条数据插入到数据库表中
     */
    public void insert(MagnetAndTimeBean magnetBean) {
        helper.insert(magnetBean);
    }

    /**
     * 删除数据库表相应字段
     */
    public void delete(MagnetAndTimeBean magnetBeans) {
        helper.delete(magnetBeans);
    }

    /**
     * 更新数据库表相应字段
     */
    public void update(MagnetAndTimeBean magnetBean) {
        // Matching uses both MAC and message time, so only the record for that exact event is
        // overwritten.
        MagnetAndTimeBean query = query(magnetBean.getMAC(), magnetBean.getMESSAGETIME());
        if (query != null) {
            magnetBean.setId(query.getId());
            helper.update(magnetBean);
        }
    }

    /**
     * 更新数据库表相应字段
     */
    public void updateTem(MagnetAndTimeBean magnetBean) {
        // Matching uses the MAC alone, so the first stored row for that MAC is overwritten,
        // whatever its message time.
        MagnetAndTimeBean query = query(magnetBean.getMAC());
        if (query != null) {
            magnetBean.setId(query.getId());
            helper.update(magnetBean);
        }
    }


    /*
    *按类型查询传感器记录，按消息时间倒序
    */
    public List<MagnetAndTimeBean> querySensor(int type, String message, String gateAway) {
        // The newest messages come first because the list is sorted by MESSAGETIME descending.
        List<MagnetAndTimeBean> list = helper.queryBuilder()
                .where(
                        MagnetAndTimeBeanDao.Properties.TYPE.eq(type),
                        MagnetAndTimeBeanDao.Properties.USERNAME.eq(message),
                        MagnetAndTimeBeanDao.Properties.GATEAWAYNAME.eq(gateAway)
                )
                .orderDesc(MagnetAndTimeBeanDao.Properties.MESSAGETIME)
                .list();
        return list;
    }

    /**
     * Returns the first row stored for this MAC, or null when there is none.
     */
    public MagnetAndTimeBean query(int mac) {
        List<MagnetAndTimeBean> list = helper.queryBuilder().where(MagnetAndTimeBeanDao.Properties.MAC.eq(mac)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public MagnetAndTimeBean query(int mac, long messageTime) {
        List<MagnetAndTimeBean> list = helper.queryBuilder().where(
                MagnetAndTimeBeanDao.Properties.MAC.eq(mac),
                MagnetAndTimeBeanDao.Properties.MESSAGETIME.eq(messageTime)
        ).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<MagnetAndTimeBean> queryAll(String messageUsername, String gateAwayName) {

        // The raw List is returned as List<MagnetAndTimeBean>; the rows are still the beans the
        // query produced.
        List list = helper.queryBuilder()
                .where(
                        MagnetAndTimeBeanDao.Properties.USERNAME.eq(messageUsername),
                        MagnetAndTimeBeanDao.Properties.GATEAWAYNAME.eq(gateAwayName)
                ).list();
        return list;
    }

    public List<MagnetAndTimeBean> queryAllByMac(int mac,String messageUsername, String gateAwayName)
    {
        return helper.queryBuilder().where(
                MagnetAndTimeBeanDao.Properties.MAC.eq(mac),
                MagnetAndTimeBeanDao.Properties.USERNAME.eq(messageUsername),
                MagnetAndTimeBeanDao.Properties.GATEAWAYNAME.eq(gateAwayName)
       ).list();
    }

    /**
     * The array must hold at least two entries: [0] is the username and [1] the gateway name. The
     * offset is page*10+mSOffset with a page size of 10. For example, page 2 with mSOffset 3 skips
     * 23 rows and returns rows 24 to 33. No sort order is set, so the pages follow the database's
     * own order.
     */
    public List<MagnetAndTimeBean> queryByPage(int type, int page, int mSOffset, String[] messageUsernameAndGateAwayName) {
        List list = helper.queryBuilder()
                .where(
                        MagnetAndTimeBeanDao.Properties.TYPE.eq(type),
                        MagnetAndTimeBeanDao.Properties.USERNAME.eq(messageUsernameAndGateAwayName[0]),
                        MagnetAndTimeBeanDao.Properties.GATEAWAYNAME.eq(messageUsernameAndGateAwayName[1])
                ).offset(page * 10 + mSOffset).limit(10).list();
        return list;
    }

    public boolean deleteDatabase(Context activity) {
        return activity.deleteDatabase("magnet.db");
    }


    /**
     * Returns early when nothing matches. Otherwise, each row other than type 51 is deleted, one
     * transaction per row. Type 51 rows are kept, with ISREADING set to 1.
     */
    public void deleMessage(String messageUsernameNule, String gateAwayNameNull) {
        List<MagnetAndTimeBean> all = queryAll(messageUsernameNule, gateAwayNameNull);
        if (all == null || all.size() == 0) {
            return;
        }
        for (MagnetAndTimeBean magnetAndTimeBean : all) {
            Integer type = magnetAndTimeBean.getTYPE();
            if (type != 51) {
                helper.deleteInTx(magnetAndTimeBean);
            } else {
                magnetAndTimeBean.setISREADING(1);
                helper.update(magnetAndTimeBean);
            }
        }
    }

    void deleDataBase() {
        helper.deleteAll();
    }
}
