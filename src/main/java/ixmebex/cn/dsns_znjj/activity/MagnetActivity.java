/*
 * Hosts a MessageTypeFragment for the type held in Smart360Application.instance.magNetType. It
 * rebuilds the fragment when the activity is reused through onNewIntent, and posts that type on
 * the default EventBus when destroyed.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.fragment.MessageTypeFragment;

import org.greenrobot.eventbus.EventBus;

public class MagnetActivity extends  BaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magnet);
        initRightIv(0,getResources().getDrawable(R.drawable.delete_black_number_selector),null);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, new MessageTypeFragment(Smart360Application.instance.magNetType));
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the current magNetType value, which is read again here rather than stored when the
        // fragment was built.
        EventBus.getDefault().post(Smart360Application.instance.magNetType);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the container's fragment rather than adding one, so only one
        // MessageTypeFragment stays, built from magNetType as it stands now.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, new MessageTypeFragment(Smart360Application.instance.magNetType));
        fragmentTransaction.commit();

    }
}
