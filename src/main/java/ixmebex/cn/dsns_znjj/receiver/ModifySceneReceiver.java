package ixmebex.cn.dsns_znjj.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ixmebex.cn.dsns_znjj.adapter.SceneAdapter;
import ixmebex.cn.dsns_znjj.dao.SceneDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;

import java.util.List;

/**
 * Reloads every scene from SceneDao on any broadcast, whatever its action or extras, and passes
 * the full list to the adapter. This requires the adapter constructor.
 */
public class ModifySceneReceiver extends BroadcastReceiver {
    private SceneAdapter mSceneAdapter;

    public ModifySceneReceiver() {
    }

    public ModifySceneReceiver(SceneAdapter mSceneAdapter) {
        this();
        this.mSceneAdapter=mSceneAdapter;
    }

    /**
     * 当有场景变化的时候
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        SceneDao sceneBeanDao = SceneDao.getInstance();
        List<SceneBean> sceneBeans = sceneBeanDao.queryAll();
        mSceneAdapter.setSceneBeans(sceneBeans);

    }
}
