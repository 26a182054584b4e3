package ixmebex.cn.dsns_znjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseFragmentActivity;
import ixmebex.cn.dsns_znjj.engine.talk.MessageBiz;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.view.CustomDialog;

/**
 * The home app's main screen, started by SplashActivity and LoginActivity after login. Its tab
 * bar holds the home, voice, message and settings pages.
 */
public class MainActivity extends BaseFragmentActivity {
    private TextView messageCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        messageCount = find(R.id.main_message_count);
        setMessage_count();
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
