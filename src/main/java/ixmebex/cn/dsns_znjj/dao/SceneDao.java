/*
 * Stores scenes through SceneBeanDao, which is copied from SqliteDao.sceneBeanDao when the class
 * initialises. Scenes can be found or deleted by SCENE_ID or SCENE_NAME, and listed by equipment
 * short MAC. Update matches on SCENE_ID and replaces the stored row.
 */
package ixmebex.cn.dsns_znjj.dao;

import android.content.Context;

import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBeanDao;

import java.util.List;

public class SceneDao {
    private static SceneDao instance = null;
    private static SceneBeanDao helper = SqliteDao.sceneBeanDao;

    public SceneDao() {
    }

    public static SceneDao getInstance() {
        synchronized (SceneDao.class) {
            if (instance == null) {
                instance = new SceneDao();
            }
        }
        return instance;
    }

    public void insert(SceneBean sceneBean) {
        helper.insert(sceneBean);
    }

    public boolean deleteDatabase(Context activity) {
        return activity.deleteDatabase("scene.db");
    }

    /**
     * When several scenes share the name, only the first match is deleted; a missing name is
     * ignored.
     */
    public void delete(String sceneName) {
        SceneBean query = query(sceneName);
        if (query != null) {
            helper.delete(query);
        }
    }

    /**
     * Deletes the first scene with this id, if one exists.
     */
    public void delete(int sceneID) {
        SceneBean query = query(sceneID);
        if (query != null) {
            helper.delete(query);
        }
    }

    public void update(SceneBean sceneBean) {
        // The stored id is copied onto the new bean so the update replaces the existing scene. An
        // unknown SCENE_ID writes nothing.
        SceneBean one = query(sceneBean.getSCENE_ID());
        if (one != null) {
            sceneBean.setId(one.getId());
            helper.update(sceneBean);
        }
    }

    public SceneBean query(String sceneName) {
        List<SceneBean> list = helper.queryBuilder().where(SceneBeanDao.Properties.SCENE_NAME.eq(sceneName)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public SceneBean query(int sceneID) {
        List<SceneBean> list = helper.queryBuilder().where(SceneBeanDao.Properties.SCENE_ID.eq(sceneID)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns every scene whose EQUIPMENT_SHORT_MAC equals mac, or an empty list when none match.
     */
    public List<SceneBean> querySensor(int mac) {
        List<SceneBean> list = helper.queryBuilder().where(SceneBeanDao.Properties.EQUIPMENT_SHORT_MAC.eq(mac)).list();
        return list;
    }

    public List<SceneBean> queryAll() {
        return helper.queryBuilder().list();
    }

    public void deleDataBase() {
        helper.deleteAll();
    }



}
