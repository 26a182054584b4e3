/*
 * Shows a MessageTypeFragment for the type passed in the "irposition" extra and posts that type on
 * the default EventBus when destroyed.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.fragment.MessageTypeFragment;

import org.greenrobot.eventbus.EventBus;

public class MessageOneByOneActivity extends BaseActivity {
    /**
     * Set once in initData during onCreate, so it holds a value when onDestroy posts it.
     */
    private Integer type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_one_by_one);
        initData();
        initRightIv(0,getResources().getDrawable(R.drawable.delete_black_number_selector),null);
    }

    private void initData() {
        // Falls back to 49 when the starting intent has no "irposition" extra.
        type = getIntent().getIntExtra("irposition", 49);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.control_area, new MessageTypeFragment(type));
        fragmentTransaction.commit();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Posts the type this screen showed, as a boxed Integer event.
        EventBus.getDefault().post(type);

    }
}
