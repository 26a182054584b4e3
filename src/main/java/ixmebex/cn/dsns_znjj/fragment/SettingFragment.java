/*
 * Settings page that shows the saved username and routes taps to other screens. initView reads the
 * username through SPUtils and sets this fragment as the click listener of several views, and
 * onClick dispatches by view id. Tapping the username runs MobilePhoneNumberQuery off the main
 * thread with that text and toasts any non-empty result. The device, gateway and system rows each
 * start their own activity.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.GatewayInfosActivity;
import ixmebex.cn.dsns_znjj.activity.NodeConfigurationActivity;
import ixmebex.cn.dsns_znjj.activity.SettingActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.MobilePhoneNumberQuery;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

public class SettingFragment extends Fragment implements View.OnClickListener {

    private TextView tv_username;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without a parent, so its root layout parameters are not applied.
        View view = inflater.inflate(R.layout.fragment_setting, null);

        initView(view);

        return view;
    }

    private void initView(View view) {

        tv_username = (TextView) view.findViewById(R.id.tv_username);
        //得到用户名
        tv_username.setOnClickListener(this);
        // Shows whatever SPUtils returns for the username key; this text is also the input of the
        // query that runs when the label is tapped.
        tv_username.setText(SPUtils.getString(getActivity(), "username"));

        view.findViewById(R.id.iv_personal_avatar).setOnClickListener(this);//头像
        view.findViewById(R.id.rl_device_setingicon).setOnClickListener(this);//设备管理
        view.findViewById(R.id.rl_smartzhi_icon).setOnClickListener(this);//网关管理icon
        view.findViewById(R.id.rl_system_seting_icon).setOnClickListener(this);//系统设置

        view.findViewById(R.id.iv_edit_usernickname).setOnClickListener(this);//编辑用户名
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_username://电话号码
                // The lookup runs in doInBackground on a worker thread, and its result is handled
                // back on the main thread in onPostExecute.
                new AsyncTask<Void, Void, String>() {

                    @Override
                    protected String doInBackground(Void... params) {
                        // The label text is trimmed before being passed to the query.
                        return MobilePhoneNumberQuery.getRequest(tv_username.getText().toString().trim());
                    }

                    @Override
                    protected void onPostExecute(String s) {
                        // Null or empty results produce no toast. The application context is used,
                        // so the toast does not depend on this fragment still being attached.
                        if (!TextUtils.isEmpty(s)) {
                            Commonutils.showToast(Smart360Application.instance, s);
                        }
                    }
                }.execute();

                break;
            case R.id.rl_device_setingicon://设备管理

                Commonutils.startActivity(getActivity(), NodeConfigurationActivity.class);
                break;

            case R.id.rl_smartzhi_icon://网关管理

                Commonutils.startActivity(getActivity(), GatewayInfosActivity.class);
                break;

            case R.id.rl_system_seting_icon://系统设置

                Commonutils.startActivity(getActivity(), SettingActivity.class);
                break;
        }
    }
}
