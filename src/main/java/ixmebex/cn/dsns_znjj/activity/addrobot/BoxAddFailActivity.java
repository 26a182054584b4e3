/*
 * Shows the screen for a failed robot add, with a hint chosen by the config type passed in the
 * intent, and offers retry or cancel. Retry reopens the add guide with the same type, and cancel
 * or the title back button only closes the screen.
 */
package ixmebex.cn.dsns_znjj.activity.addrobot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;

/**
 * 小智机器人配网失败界面。EXTRA_KEY_BOX_CONFIG_TYPE：1 一键配置（默认），2 AP热点配置；
 * 重新添加时带着同一方式回到添加引导界面。
 */
public class BoxAddFailActivity extends AssiBaseActivity {

    /**
     * Read once in onCreate. A value of 2 picks the hotspot hint; any other value, including a
     * missing extra (default 1), picks the one-click hint.
     */
    private int configType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assi_activity_box_add_fail);
        configType = getIntent().getIntExtra("EXTRA_KEY_BOX_CONFIG_TYPE", 1);
        initTitle("返回", "添加失败");
        TextView hint = (TextView) findViewById(R.id.box_add_fail_hint_txv);
        if (configType == 2) {
            hint.setText("热点配置失败：请确认已连接设备热点，Wi-Fi 密码正确，再重试。");
        } else {
            hint.setText("一键配置失败：请确认手机与设备在同一 2.4G Wi-Fi 下、密码正确，再重试。");
        }
        findViewById(R.id.box_add_fail_retry_btn).setOnClickListener(this);
        findViewById(R.id.box_add_fail_cancel_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.box_add_fail_retry_btn: {
                Intent intent = new Intent(this, BoxAddGuideActivity.class);
                intent.putExtra("EXTRA_KEY_BOX_CONFIG_TYPE", configType);
                startActivity(intent);
                // Finishing takes the fail screen off the back stack, so back from the guide does
                // not return here.
                finish();
                break;
            }
            case R.id.title_left_btn:
            case R.id.box_add_fail_cancel_btn:
                finish();
                break;
        }
    }
}
