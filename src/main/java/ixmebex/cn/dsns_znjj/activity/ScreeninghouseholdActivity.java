/*
 * Builds one button for each room title in the "mTitle" string-list extra and lays them out three
 * to a row in a RelativeLayout. When a button is tapped, its label is posted as a
 * RoomScreeningEvent. The label and the title list are then returned to the caller with result
 * code 1001, and the activity finishes. onCreate registers with EventBus and AppManager, and
 * onDestroy undoes both. initView has to create the buttons before initButtonEvent can attach
 * listeners to them.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.RoomScreeningEvent;
import ixmebex.cn.dsns_znjj.bean.eventbusbean.TransferDeviceEvent;
import ixmebex.cn.dsns_znjj.interf.HumitureSensorMsg;
import ixmebex.cn.dsns_znjj.utils.AppManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScreeninghouseholdActivity extends BaseActivity {

    /**
     * This code goes back to the caller through setResult and arrives with the data in
     * onActivityResult.
     */
    public final static int ResultCode = 1001;
    /**
     * Static, so the last label tapped is shared by every instance of this activity.
     */
    private static String mSendDataParams = "";
    //接收Intent intent = getIntent() 传过来的参数
    private final String mIntentParams = "mTitle";
    //接收Intent intent = getIntent() 传过来的参数(ArrayList类型)
    private ArrayList<String> mTitles;
    /**
     * Holds one button per title and stays null when no titles arrive, which is why
     * initButtonEvent checks for null.
     */
    private Button[] mIntentButton;
    @BindView(R.id.tv_tab_item_title)
    TextView mtvTabTitle;
    @BindView(R.id.relative_chooseRoom_root)
    RelativeLayout mrelativeRoot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screening_household);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        AppManager.getAppManager().addActivity(this);
        Bundle mBundle = getIntent().getExtras();
        mTitles = getIntent().getStringArrayListExtra(mIntentParams);
        initView();
        initData();
        initButtonEvent();
    }

    private void initView() {
        // A missing or empty list creates no buttons, which leaves the screen with only its title.
        if (mTitles != null && mTitles.size() > 0) {
            DisplayMetrics dm = new DisplayMetrics();
            //获取屏幕信息
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            //创建按钮组件
            mIntentButton = new Button[mTitles.size()];
            int row = -1;
            int remaining = mIntentButton.length;
            for (int i = 0; i <= mIntentButton.length - 1; i++) {
                mIntentButton[i] = new Button(ScreeninghouseholdActivity.this);
                // Each button's ID is its index; initButtonEvent assigns the same value again.
                mIntentButton[i].setId(i);
                mIntentButton[i].setText(mTitles.get(i).toString());
                mIntentButton[i].setBackgroundResource(R.drawable.select_room_buttom_selector);
                //设置按钮的大小
                RelativeLayout.LayoutParams btParams = new RelativeLayout.LayoutParams((width - 50) / 3, 100);
                //通过RelativeLayout.LayoutParams参数设置按钮的摆放位置和按钮的大小
                if (i % 3 == 0) {
                    row++;
                }

                if (--remaining < 3) {
                    if (i % 3 == 2) {
                        if (i % 3 == 1) {
                            row++;
                        }
                    }

                }
                // With a button width of 343, the three columns begin at 20, 383 and 746.
                btParams.leftMargin = (((width - 50) / 3) + 20) * (i % 3) + 20;
                // Each row sits 165 pixels below the previous one; for example, i = 4 lands at
                // column 1, row 1, with left 383 and top 165.
                btParams.topMargin = row * (100 + 65);
                mrelativeRoot.addView(mIntentButton[i], btParams);
            }
        }
    }

    private void initButtonEvent() {
        if (mIntentButton == null) {
            return;
        }
        for (int k = 0; k <= mIntentButton.length - 1; k++) {
            // The tag holds the index, but onClick takes the room from the button's text instead.
            mIntentButton[k].setTag(k);
            mIntentButton[k].setId(k);
            mIntentButton[k].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mCurrentTag = (int) v.getTag();
                    mSendDataParams = ((Button) v).getText().toString();
                    // This is a plain post, so it reaches only subscribers that are registered
                    // before finish runs.
                    EventBus.getDefault().post(new RoomScreeningEvent(mSendDataParams));
                    toPrivActivityParams(mTitles, mSendDataParams);
                }
            });
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void onMessage(HumitureSensorMsg humitureSensorMsg) {
        Integer type = humitureSensorMsg.getType();
        if (type != null) {
            if (type != -1) {
                if (type != 16) {
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    private void loadTramsferDevice(TransferDeviceEvent transferDeviceEvent) {
    }

    private void initData() {
        this.mtvTabTitle.setText(R.string.please_outdoom);
    }

    private void toPrivActivityAndParams(String data) {
        Intent intent = new Intent(ScreeninghouseholdActivity.this, EquipmentActivity.class);
        intent.putExtra("message", data);
        setResult(ResultCode, intent);
        finish();
    }

    /**
     * The intent is used only as result data, so EquipmentActivity is not started; the caller
     * receives "message" and "mTitles".
     */
    private void toPrivActivityParams(ArrayList<String> mTitles, String data) {
        Intent intent = new Intent(ScreeninghouseholdActivity.this, EquipmentActivity.class);
        intent.putExtra("message", data);
        intent.putStringArrayListExtra("mTitles", mTitles);
        setResult(ResultCode, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addActivity in onCreate, and EventBus unregistration follows.
        AppManager.getAppManager().finishActivity();
        EventBus.getDefault().unregister(this);
    }
}
