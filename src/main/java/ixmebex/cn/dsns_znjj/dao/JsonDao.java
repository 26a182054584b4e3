/*
 * Keeps JsonBean rows keyed by MAC through JsonBeanDao, which is taken from SqliteDao.jsonBeanDao
 * when the class initialises. Insert and update both look up the MAC first, so this class writes
 * at most one row per MAC through insert.
 */
package ixmebex.cn.dsns_znjj.dao;

import android.content.Context;

import ixmebex.cn.dsns_znjj.dao.jsonbeandao.JsonBean;
import ixmebex.cn.dsns_znjj.dao.jsonbeandao.JsonBeanDao;

import java.util.List;

public class JsonDao {
    private static JsonDao instance = null;
    private static JsonBeanDao helper = SqliteDao.jsonBeanDao;

    public JsonDao() {
    }

    public static JsonDao getInstance() {
        synchronized (JsonDao.class) {
            if (instance == null) {
                instance = new JsonDao();
            }
        }
        return instance;
    }

    public void insert(JsonBean jsonBean) {
        // When a row with this MAC already exists, the new bean is dropped rather than merged; use
        // update to change it.
        JsonBean query = query(jsonBean.getMAC());
        if (query == null) {
            helper.insert(jsonBean);
        }
    }

    public boolean deleteDatabase(Context activity) {
        return activity.deleteDatabase("json.db");
    }

    public void delete(JsonBean jsonBean) {
        helper.delete(jsonBean);
    }

    public void update(JsonBean jsonBean) {
        // The stored id is copied onto the incoming bean so the existing MAC row is replaced. A
        // MAC that is not stored is ignored.
        JsonBean query = query(jsonBean.getMAC());
        if (query != null) {
            jsonBean.setId(query.getId());
            helper.update(jsonBean);
        }
    }

    public JsonBean query(int mac) {
        List<JsonBean> list = helper.queryBuilder().where(JsonBeanDao.Properties.MAC.eq(mac)).list();
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    public void deleDataBase() {
        helper.deleteAll();
    }


}
