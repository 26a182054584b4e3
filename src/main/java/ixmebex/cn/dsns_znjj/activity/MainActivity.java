package ixmebex.cn.dsns_znjj.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseFragmentActivity;
import ixmebex.cn.dsns_znjj.engine.talk.MessageBiz;
import ixmebex.cn.dsns_znjj.engine.talk.Smart360Service;
import ixmebex.cn.dsns_znjj.fragment.HomeFragment;
import ixmebex.cn.dsns_znjj.fragment.NotiFicationMessageFragment;
import ixmebex.cn.dsns_znjj.fragment.SettingFragment;
import ixmebex.cn.dsns_znjj.fragment.VoiceFragment;
import ixmebex.cn.dsns_znjj.service.MagnetService;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.CustomDialog;

/**
 * The home app's main screen, started by SplashActivity and LoginActivity after login. Its tab
 * bar holds the home, voice, message and settings pages.
 */
public class MainActivity extends BaseFragmentActivity {
    private TextView messageCount;
    /** The page shown in main_content; the others stay added but hidden, keeping their state. */
    private Fragment current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        messageCount = find(R.id.main_message_count);
        setMessage_count();
        RadioGroup tabs = find(R.id.main_tabs);
        if ("fromNotification".equals(getIntent().getAction())) { // TalkNotificater's chat reply
            tabs.check(R.id.main_tab_voice);
        }
        tabs.setOnCheckedChangeListener((group, checkedId) -> showTab(checkedId));
        showTab(tabs.getCheckedRadioButtonId());
        // the chat link and the sensor alarms run while the user is logged in
        startService(new Intent(this, Smart360Service.class));
        startService(new Intent(this, MagnetService.class));
    }

    /** Shows the page of a tab in main_content, creating it the first time the tab is chosen. */
    private void showTab(int tabId) {
        FragmentManager fm = getFragmentManager();
        String tag = "main_tab_" + tabId;
        Fragment page = fm.findFragmentByTag(tag);
        FragmentTransaction ft = fm.beginTransaction();
        if (current != null && current != page) {
            ft.hide(current);
        }
        if (page == null) {
            page = newPage(tabId);
            ft.add(R.id.main_content, page, tag);
        } else {
            ft.show(page);
        }
        ft.commitAllowingStateLoss();
        fm.executePendingTransactions();
        current = page;
    }

    private Fragment newPage(int tabId) {
        if (tabId == R.id.main_tab_voice) {
            return new VoiceFragment();
        } else if (tabId == R.id.main_tab_message) {
            return new NotiFicationMessageFragment();
        } else if (tabId == R.id.main_tab_setting) {
            return new SettingFragment();
        }
        return new HomeFragment();
    }

    /**
     * Stores under {@code key} whether there is any equipment ({@code count} > 0) and returns it.
     * With none, a dialog offers to open {@code configActivity} to add some; {@code finishAfter}
     * finishes this screen when it is opened.
     */
    public boolean initDialog(String key, int count, Class<?> configActivity, boolean finishAfter) {
        SPUtils.put(this, key, count > 0);
        if (count > 0) {
            return true;
        }
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage("您还没有添加设备,是否立即添加?");
        builder.setPositiveButton("确定", (dialog, which) -> {
            dialog.dismiss();
            startActivity(new Intent(this, configActivity));
            if (finishAfter) {
                finish();
            }
        });
        builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        builder.create().show();
        return false;
    }

    /** Shows the number of new messages on the message tab, hidden at 0. */
    public void setMessage_count() {
        int count = MessageBiz.getInstance().getNewMessageCount();
        messageCount.setText(String.valueOf(count));
        messageCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
