/*
 * Lets the user pick an infrared remote model for the brand passed in the intent. A worker thread
 * fetches the matching remotes and posts the outcome to the main-thread handler, which either
 * fills the list or shows a toast and closes the screen. Typing in the search field builds a
 * filtered copy of the list, and item clicks read from that copy whenever it is non-empty.
 * Confirming a row posts every entry that shares its model through EventBus, then closes the
 * screen.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.calvirio.sdk.ir.YkanIRInterfaceImpl;
import com.calvirio.sdk.ir.model.MatchRemoteControl;
import com.calvirio.sdk.ir.model.MatchRemoteControlResult;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.InfraredCodeValueAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.mybrandbeandb.MyBrands;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.view.DrawableCenterEditText;
import ixmebex.cn.dsns_znjj.view.NormalDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class InfraredRemoteControlRetrievalActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnFocusChangeListener, View.OnClickListener, TextWatcher {

    private String TAG = InfraredRemoteControlRetrievalActivity.class.getSimpleName();
    /**
     * Full list of matches from the server. The adapter is built on this same instance, and the
     * list only grows through the handler's addAll.
     */
    private List<MatchRemoteControl> matchRemoteControls;
    private DrawableCenterEditText find;
    private InfraredCodeValueAdapter nameAdapter;
    private MyBrands brand;
    private static final int GET_MATCH_REMOUNR_SUCCESS = 0;
    private static final int GET_MATCH_REMOUNR_FILD = 1;
    private static final int DONT_HACE_MATCH = 2;
    /**
     * Filtered subset rebuilt on each text change, and null until the first one. When it is
     * non-empty, click positions index into it instead of the full list.
     */
    private List<MatchRemoteControl> mRemoteControls;
    private TextView cancel;
    private NormalDialog dialog;

    /**
     * The handler is created with the no-argument constructor, so it uses the looper of the thread
     * constructing the activity. That lets handleMessage update views and the adapter.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every outcome first dismisses the progress dialog that initData opened.
            dismissCircleProgressDialog();
            switch (msg.what) {
                case GET_MATCH_REMOUNR_SUCCESS:
                    List<MatchRemoteControl> matchRemoteControlsmatch = (List<MatchRemoteControl>) msg.obj;
                    // Appends to the list instance the adapter already holds, then pushes it back
                    // so the adapter refreshes.
                    matchRemoteControls.addAll(matchRemoteControlsmatch);
                    nameAdapter.setMatchRemoteControls(matchRemoteControls);
                    break;
                case GET_MATCH_REMOUNR_FILD:
                    Commonutils.showToast(Smart360Application.instance, "遥控匹配数据获取失败,请稍后重试");
                    finish();
                    break;
                case DONT_HACE_MATCH:
                    Commonutils.showToast(Smart360Application.instance, "暂无遥控匹配数据");
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_infrared_remote_control_retrieval);
        Smart360Application.instance.brandactivityList.add(this);
        initTitle("红 外 搜 索");
        matchRemoteControls = new ArrayList<>();
        // initData runs before initView, but its result can only be handled after onCreate
        // returns, because the handler shares the main thread. By then nameAdapter exists.
        initData();
        initView();

    }

    private void initData() {
        showCircleProgressDialog();
        brand = getIntent().getParcelableExtra("brand");
        final YkanIRInterfaceImpl ykanInterface = new YkanIRInterfaceImpl();
        Commonutils.runInThread(new Runnable() {
            @Override
            public void run() {
                // This is a blocking network call, which is why it runs inside runInThread. It
                // uses the brand id and type from the parcelable extra.
                MatchRemoteControlResult remoteMatched4 = ykanInterface.getRemoteMatched4(brand.getBid(), brand.getType(), 4, 1);
                // A null result or a null rs list both count as failure. An empty list shows the
                // no-match toast, and anything else is passed on as success.
                if (remoteMatched4 == null) {
                    handler.sendEmptyMessage(GET_MATCH_REMOUNR_FILD);
                } else {
                    List<MatchRemoteControl> remoteMatched4Rs = remoteMatched4.getRs();
                    if (remoteMatched4Rs == null) {
                        handler.sendEmptyMessage(GET_MATCH_REMOUNR_FILD);
                    } else {
                        if (remoteMatched4Rs.size() == 0) {
                            handler.sendEmptyMessage(DONT_HACE_MATCH);
                        } else {
                            Message message = Message.obtain();
                            message.what = GET_MATCH_REMOUNR_SUCCESS;
                            message.obj = remoteMatched4Rs;
                            handler.sendMessage(message);
                        }
                    }
                }

            }
        });

    }

    private void initView() {
        setVisibility(View.VISIBLE);
        find = (DrawableCenterEditText) find(R.id.find);
        find.setOnClickListener(this);
        // The field starts unfocusable, so the first tap reaches onClick, which enables focus and
        // shows the cancel button.
        find.setFocusable(false);
        find.setOnFocusChangeListener(this);
        find.addTextChangedListener(this);
        cancel = (TextView) find(R.id.cancel);
        cancel.setOnClickListener(this);
        ListView infrared_code_value = (ListView) find(R.id.infrared_code_value);
        nameAdapter = new InfraredCodeValueAdapter(matchRemoteControls, this);
        infrared_code_value.setAdapter(nameAdapter);
        infrared_code_value.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (matchRemoteControls == null || matchRemoteControls.size() == 0) {
            Commonutils.showToast(this, "暂无此型号码制");
            return;
        }

        final List<MatchRemoteControl> mRemote = new ArrayList<>();
        MatchRemoteControl matchRemoteControl;
        // Picks the clicked entry from whichever list the adapter currently shows, then gathers
        // every entry with the same exact model. Example: full list [A:KT1, B:GR2, C:KT1], filter
        // "kt" gives [A, C]; tapping position 1 picks C and collects A and C. A filter on part of
        // the model always keeps every entry with the exact same model, so nothing is lost by
        // searching the filtered list.
        if (mRemoteControls != null && mRemoteControls.size() != 0) {
            matchRemoteControl = mRemoteControls.get(position);
            for (MatchRemoteControl remoteControl : mRemoteControls) {
                if (matchRemoteControl.getRmodel().equals(remoteControl.getRmodel())) {
                    mRemote.add(remoteControl);
                }
            }
        } else {
            matchRemoteControl = matchRemoteControls.get(position);
            for (MatchRemoteControl remoteControl : matchRemoteControls) {
                if (matchRemoteControl.getRmodel().equals(remoteControl.getRmodel())) {
                    mRemote.add(remoteControl);
                }
            }
        }

        new AlertDialog.Builder(this).setTitle("选择遥控器")
                .setMessage("您确定选择" + matchRemoteControl.getName() + " " + matchRemoteControl.getRmodel() + "遥控器去控制您家的空调")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Subscribers elsewhere receive the grouped list. finish then returns to
                        // the previous screen.
                        EventBus.getDefault().post(mRemote);
                        finish();
                    }
                }).setNegativeButton("取消", null).show();

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        DrawableCenterEditText editText = (DrawableCenterEditText) v;
        editText.setInvalidate(!hasFocus);
        editText.invalidate();
        // setText here also fires onTextChanged. Clearing to "" matches every model, because every
        // string contains "", so the filter becomes a full copy; the unfocused text is filtered
        // the same way.
        if (hasFocus) {
            editText.setText("");
            editText.setHint("按型号搜索");
        } else {
            editText.setText("按型号搜索");
            editText.setHint("");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.find:
                // Focus must be enabled before requestFocus, or the request has no effect on a
                // view that was set unfocusable.
                v.setFocusable(true);
                v.setFocusableInTouchMode(true);
                v.requestFocus();
                cancel.setVisibility(View.VISIBLE);
                break;
            case R.id.cancel:
                find.setFocusable(false);
                cancel.setVisibility(View.GONE);
                // Emptying the filter makes onItemClick fall back to the full list, and the
                // adapter is switched back to it.
                mRemoteControls.clear();
                nameAdapter.setMatchRemoteControls(matchRemoteControls);
                break;
        }
        InputMethodManager manager = ((InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE));
        // toggleSoftInput flips the keyboard after either click, so it opens when search starts
        // and closes on cancel.
        manager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Case-insensitive substring match on the model. For example, "kt" matches "KT-100" and
        // "akt2".
        String name = s.toString();
        // A fresh list is built on every keystroke, so the adapter never shares it with an earlier
        // filter.
        mRemoteControls = new ArrayList<>();
        for (MatchRemoteControl matchRemoteControl : matchRemoteControls) {
            if (matchRemoteControl.getRmodel().toLowerCase().contains(name.toLowerCase())) {
                mRemoteControls.add(matchRemoteControl);
            }
        }
        for (int i = 0; i < mRemoteControls.size(); i++) {
            Log.e("1111", "" + mRemoteControls.get(i));
            Log.e("1111", mRemoteControls.get(i).toString());
        }
        nameAdapter.setMatchRemoteControls(mRemoteControls);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    private void showCircleProgressDialog() {

        // A new dialog is created on each call, and the field keeps only the latest one for
        // dismissCircleProgressDialog.
        dialog = new NormalDialog(this);
        dialog.showCircleProgressDialog("正在为您加载,请稍候...");

    }

    private void dismissCircleProgressDialog() {

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

    }

}
