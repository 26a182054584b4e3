/*
 * Shows the list of scenes stored in SceneDao and keeps it current. The adapter is built from the
 * DAO when the view is created. EventBus AddSceneBeanOpration events then requery the DAO,
 * AllDevicesBean events replace the list with the synced scene models, and a local receiver for
 * the DELETESCENEBEAN action is handed the same adapter. The add button given to the constructor
 * opens AddNewSceneActivity. EventBus registration lasts from onAttach to onDestroy, and the
 * receiver is also released in onDestroy.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.AddNewSceneActivity;
import ixmebex.cn.dsns_znjj.adapter.SceneAdapter;
import ixmebex.cn.dsns_znjj.bean.AddSceneBeanOpration;
import ixmebex.cn.dsns_znjj.bean.AllDevicesBean;
import ixmebex.cn.dsns_znjj.dao.SceneDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.receiver.ModifySceneReceiver;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class SceneFragment extends Fragment implements View.OnClickListener {
    private String TAG = SceneFragment.class.getSimpleName();
    private View view;
    private Context context;
    private SceneAdapter sceneAdapter;
    private SceneDao sceneBeanDao;
    private ListView scene_list;
    private ModifySceneReceiver modifySceneReceiver;

    /**
     * The add-scene view belongs to the caller and is wired here, so a click on it reaches onClick
     * below.
     */
    public SceneFragment(View addScene) {
        addScene.setOnClickListener(this);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // Registration lasts until onDestroy; the handlers below use sceneAdapter and
        // sceneBeanDao, which onCreateView sets.
        EventBus.getDefault().register(this);
    }




    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        sceneBeanDao = SceneDao.getInstance();
        view = inflater.inflate(R.layout.fragment_scene, null);
        // 场景列表
        scene_list = (ListView) ViewFindUtils.find(view, R.id.scene_list);
        // The adapter starts with every scene from the DAO.
        sceneAdapter = new SceneAdapter(sceneBeanDao.queryAll(),context);
        scene_list.setAdapter(sceneAdapter);
        // onCreateView can run again for the same instance when its view is recreated. The
        // receiver bound to the old adapter is therefore removed before a new one is bound to the
        // fresh adapter, leaving a single registration.
        if (modifySceneReceiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(modifySceneReceiver);
        }
        modifySceneReceiver = new ModifySceneReceiver(sceneAdapter);
        // 注册广播接收者,场景修改更新
        LocalBroadcastManager.getInstance(context).registerReceiver(modifySceneReceiver,
                AddFunctionUtils.addAction(new IntentFilter(), "DELETESCENEBEAN"));

        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AddSceneBeanOpration addSceneBeanOpration) {
        Log.e(TAG,addSceneBeanOpration.toString());
        // The whole list is reread from the DAO; the event's own content is only logged.
        sceneAdapter.setSceneBeans(sceneBeanDao.queryAll());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(AllDevicesBean addAllDevicesMessage) {
        // Uses the scene models carried by the sync message rather than the DAO contents.
        Commonutils.showToast(context, "亲,数据同步成功了");
        List<SceneBean> senceModelList = addAllDevicesMessage.getSenceModelList();
        sceneAdapter.setSceneBeans(senceModelList);
    }

    @Override
    public void onResume() {
        super.onResume();
        AddFunctionUtils.sendMessage(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Matches the registration made in onCreateView, using the context stored in onAttach.
        LocalBroadcastManager.getInstance(context).unregisterReceiver(modifySceneReceiver);
    }


    @Override
    public void onClick(View v) {
        // toAddActivity
        Commonutils.startActivity(context, AddNewSceneActivity.class);
        // Shows a long toast in addition to starting the add activity.
        Toast.makeText(getActivity(), "新增", Toast.LENGTH_LONG).show();
    }
}
