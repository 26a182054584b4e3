/*
 * Stores room rows through RoomBeanDao, looked up by ROOM_ID or ROOM_NAME; the helper is copied
 * from SqliteDao.roomBeanDao when the class initialises. Delete and update locate the stored row
 * by room id and then act on it.
 */
package ixmebex.cn.dsns_znjj.dao;

import android.content.Context;

import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBeanDao;

import java.util.List;

public class RoomDao {
    private static RoomDao instance = null;
    private static RoomBeanDao helper = SqliteDao.roomBeanDao;

    public RoomDao() {
    }

    public static RoomDao getInstance() {
        synchronized (RoomDao.class) {
            if (instance == null) {
                instance = new RoomDao();
            }
        }
        return instance;
    }

    public void insert(RoomBean roomBean) {
        helper.insert(roomBean);
    }

    public boolean deleteDatabase(Context context) {
        // Removes the "room.db" file, whereas deleDataBase only clears the table rows.
        return context.deleteDatabase("room.db");
    }

    /**
     * The Integer is unboxed to call query(int), so a null RoomID throws NullPointerException. An
     * unknown id is ignored.
     */
    public void delete(Integer RoomID) {
        RoomBean query = query(RoomID);
        if(query!=null)
        helper.delete(query);
    }

    public void update(RoomBean roomBean) {
        // Copying the stored id targets the existing room row. An unknown ROOM_ID writes nothing.
        RoomBean query = query(roomBean.getROOM_ID());
        if (query != null) {
            roomBean.setId(query.getId());
            helper.update(roomBean);
        }
    }

    public RoomBean query(int roomID) {
        List<RoomBean> list = helper.queryBuilder().where(RoomBeanDao.Properties.ROOM_ID.eq(roomID)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Names are matched exactly. When names repeat, the first row is returned; when nothing
     * matches, the result is null.
     */
    public RoomBean query(String roomName) {
        List<RoomBean> list = helper.queryBuilder().where(RoomBeanDao.Properties.ROOM_NAME.eq(roomName)).list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    public List<RoomBean> queryAll() {
        return helper.queryBuilder().list();
    }


    public void deleDataBase() {
        helper.deleteAll();
    }
}
