/*
 * Builds the screen for a time-based scene condition: initView hides the toggle and edit line,
 * shows the timer row with a clock icon and wires the clicks, then initData fills in a saved time
 * using the views initView looked up, so that order matters. Tapping the time opens a time dialog
 * that writes into scene_time. The host's save button copies that text and two fixed flags into
 * shared preferences and closes the activity.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.togglebutton.ToggleButton;

public class NoneSceneConditionFragment extends SceneConditionFragment implements View.OnClickListener {

    private View view;
    private ToggleButton toggleButton;
    private TextView scene_time;
    private TextView condition_name;
    private ImageView icon;

    @SuppressLint("InflateParams")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout attributes are ignored; the lint warning
        // for that is suppressed above.
        view = inflater.inflate(R.layout.fragment_scene_condition_none, null);
        initView();
        initData();
        return view;
    }

    private void initData() {
        if (mSceneBean != null) {
            // Only a bean whose timer flag is 1 prefills the label and time; with a null bean or
            // any other flag the layout's own texts stay.
            if (mSceneBean.getSCENE_TIMEONOFF() == 1) {//表示开启定时器
                condition_name.setText("闹钟(时间)");
                scene_time.setText(mSceneBean.getSCENE_TIME());
            }

        }
    }

    private void initView() {
        editListViewFragment(view);

        toggleButton = (ToggleButton) ViewFindUtils.find(view, R.id.toggle);
        toggleButton.setVisibility(View.GONE);
        icon = (ImageView) ViewFindUtils.find(view, R.id.icon);
        icon.setImageResource(R.drawable.time_clock);
        condition_name = (TextView) ViewFindUtils.find(view, R.id.condition_name);
        scene_time = (TextView) ViewFindUtils.find(view, R.id.scene_time);
        ViewFindUtils.find(view, R.id.timer_time).setVisibility(View.VISIBLE);
        ViewFindUtils.find(view, R.id.edit_line).setVisibility(View.GONE);

        scene_time.setOnClickListener(this);
        // The save button is looked up in the host activity, not in this fragment's view, so the
        // host layout must hold R.id.save_condition.
        mActivityLauncherConditionActivity.find(R.id.save_condition)
                .setOnClickListener(this);

        mActivityLauncherConditionActivity.initTitle("启 动 时 间 设 置");

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_condition:
                // Stores the time text as shown, trimmed, whether it came from initData, the
                // dialog or the layout's default.
                SPUtils.put(Smart360Application.instance, "ADD_NEW_SCENE_TIME", scene_time.getText()
                        .toString()
                        .trim());
                SPUtils.put(Smart360Application.instance, "SCENE_CONDITION_POSITION", 0);
                SPUtils.put(Smart360Application.instance, "SCENE_TIME_ON_OFF", 1);
                Commonutils.showToast(Smart360Application.instance, "您已开启时间设置");
                // All three preference writes happen before finish(), so the values are stored by
                // the time the activity closes.
                mActivityLauncherConditionActivity.finish();
                break;
            case R.id.scene_time:
                AddFunctionUtils.setTimeDialog(scene_time, mActivityLauncherConditionActivity, true);
                break;
        }
    }
}
