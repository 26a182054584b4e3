package ixmebex.cn.dsns_znjj.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.utils.AppManager;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.LogUtil;

/**
 * 功能描述: 关于界面 的 业务
 */
public class AboutActivity extends BaseActivity {
    private static final String TAG = AboutActivity.class.getSimpleName();
    @BindView(R.id.tv_appversion)
    TextView tvAppversion;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        //将当前的 Activity     添加到 Activity 管理器中
        AppManager.getAppManager().addActivity(this);

        // Binding must follow setContentView so the bound views exist; tvAppversion is used just
        // below and would still be null without it.
        ButterKnife.bind(this);

        initTitle("关  于");
        setVisibility(View.VISIBLE);

        //获取当前应用的本版信息的方法

        tvAppversion.setText("V " + Commonutils.getVersionName(this));

        LogUtil.d(TAG, "onCreate");
    }

    @OnClick({R.id.about_safe_appname, R.id.about_safe_copyrights, R.id.tv_call_url})
    public void onClick(View view) {
        switch (view.getId()) {
            // All three ids fall through to one branch, so each of these views opens the same
            // page.
            case R.id.tv_call_url:
            case R.id.about_safe_appname:
            case R.id.about_safe_copyrights:
                Uri uri = Uri.parse("http://www.smarthome.example");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the addActivity call in onCreate.
        AppManager.getAppManager().finishActivity(this);
    }
}
