/*
 * Refreshes scene views after a scene change broadcast. Each broadcast loads the scenes from the
 * SceneDao singleton. When an adapter was supplied, the full list goes to it. Otherwise the custom
 * scene grid is walked, and tiles are dropped or renamed to match storage. Which constructor was
 * used decides the path: the adapter constructor or the layout pair constructor.
 */
package ixmebex.cn.dsns_znjj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import ixmebex.cn.dsns_znjj.adapter.SceneAdapter;
import ixmebex.cn.dsns_znjj.dao.SceneDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.view.EquipmentSceneLayout;

import java.util.List;

public class ModifySceneReceiver extends BroadcastReceiver {
    private SceneAdapter mSceneAdapter;
    /** The scene grid of SceneFrgment: the four fixed scenes and the custom scene tiles. */
    private LinearLayout oreteni;
    private GridLayout new_scene_gl;

    public ModifySceneReceiver() {
    }

    public ModifySceneReceiver(SceneAdapter mSceneAdapter) {
        this();
        this.mSceneAdapter=mSceneAdapter;
    }

    public ModifySceneReceiver(LinearLayout oreteni, GridLayout new_scene_gl) {
        this();
        this.oreteni = oreteni;
        this.new_scene_gl = new_scene_gl;
    }

    /**
     * 当有场景变化的时候
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        SceneDao sceneBeanDao = SceneDao.getInstance();
        List<SceneBean> sceneBeans = sceneBeanDao.queryAll();
        // A null adapter means the layout pair constructor was used. The grid path then looks each
        // tile's scene up by id.
        if (mSceneAdapter == null) {
            redrawGrid(sceneBeanDao);
            return;
        }
        mSceneAdapter.setSceneBeans(sceneBeans);

    }

    /**
     * Custom scene tiles carry their SceneBean as the picture's tag: a tile whose scene is gone
     * from SceneDao is removed, the others take the stored name.
     */
    private void redrawGrid(SceneDao sceneBeanDao) {
        // Walks the children from last to first so that removeViewAt(i) cannot shift the index of
        // a child still to be visited.
        for (int i = new_scene_gl.getChildCount() - 1; i >= 0; i--) {
            View child = new_scene_gl.getChildAt(i);
            // Children that are not EquipmentSceneLayout, and tiles whose picture tag is not a
            // SceneBean, are skipped and kept as they are.
            if (!(child instanceof EquipmentSceneLayout)) continue;
            EquipmentSceneLayout tile = (EquipmentSceneLayout) child;
            if (!(tile.getPatternIv().getTag() instanceof SceneBean)) continue;
            SceneBean stored = sceneBeanDao.query(((SceneBean) tile.getPatternIv().getTag()).getSCENE_ID());
            if (stored == null) {
                new_scene_gl.removeViewAt(i);
            } else {
                // Putting the stored bean back as the tag means the next refresh and any tap read
                // the current data.
                tile.getPatternIv().setTag(stored);
                tile.getPatterntv().setText(stored.getSCENE_NAME());
            }
        }
    }
}
