/*
 * Each method puts the source type and, where a list is paged, the paging fields into a map and
 * posts it through HttpPostJsonRequest to a path under HTTP_SERVER_HOST. It then casts the result
 * of execute to a list of the element class it passed. Exceptions from execute reach the caller
 * unchanged.
 */
package ixmebex.cn.dsns_znjj.activity.music.third;

import ixmebex.cn.dsns_znjj.dao.UserDao;
import ixmebex.cn.dsns_znjj.utils.HttpPostJsonRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalogues of the other audio sources (type 2, 3), served by the app's HTTP server under
 * /appProvider: recommended album titles, categories, albums of a category and tracks of an album.
 */
public class MusicResourceDao extends UserDao {

    @SuppressWarnings("unchecked")
    public String[] getRecommend(int type) throws Exception {
        Map<String, Object> req = new HashMap<>();
        req.put("type", type);
        // The element class String makes the reply's list come back as plain titles.
        List<String> titles = (List<String>) execute(new HttpPostJsonRequest(
                HTTP_SERVER_HOST + "/appProvider/findMusicRecommend", req, String.class, true));
        // toArray with a zero-length array returns a new String array of exactly the list's size.
        return titles.toArray(new String[0]);
    }

    @SuppressWarnings("unchecked")
    public ArrayList<ThirdMusicCategory> getMusicResourceCategory(int type) throws Exception {
        Map<String, Object> req = new HashMap<>();
        req.put("type", type);
        // The result is copied into a new ArrayList, so the caller gets a list of its own.
        return new ArrayList<>((List<ThirdMusicCategory>) execute(new HttpPostJsonRequest(
                HTTP_SERVER_HOST + "/appProvider/findMusicCategory", req, ThirdMusicCategory.class, true)));
    }

    @SuppressWarnings("unchecked")
    public ArrayList<ThirdMusicAlbum> getMusicResourceAlbum(String catId, int curpage, int pagesize, boolean isHot, int type) throws Exception {
        Map<String, Object> req = new HashMap<>();
        req.put("type", type);
        req.put("categoryId", catId);
        // Paging values are passed to the server unchanged.
        req.put("currentPage", curpage);
        req.put("pageSize", pagesize);
        // isHot goes out as 1 or 0 rather than as a JSON boolean.
        req.put("isHot", isHot ? 1 : 0);
        return new ArrayList<>((List<ThirdMusicAlbum>) execute(new HttpPostJsonRequest(
                HTTP_SERVER_HOST + "/appProvider/findMusicAlbum", req, ThirdMusicAlbum.class, true)));
    }

    @SuppressWarnings("unchecked")
    public ArrayList<ThirdMusicAudio> getMusicResourceAudio(String albumId, int curpage, int pagesize, int type) throws Exception {
        Map<String, Object> req = new HashMap<>();
        req.put("type", type);
        // The albumId of a ThirdMusicAlbum selects whose tracks come back.
        req.put("albumId", albumId);
        req.put("currentPage", curpage);
        req.put("pageSize", pagesize);
        return new ArrayList<>((List<ThirdMusicAudio>) execute(new HttpPostJsonRequest(
                HTTP_SERVER_HOST + "/appProvider/findMusicAudio", req, ThirdMusicAudio.class, true)));
    }
}
