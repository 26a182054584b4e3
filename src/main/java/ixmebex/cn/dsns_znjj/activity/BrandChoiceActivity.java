/*
 * Shows the infrared brands for one device type in a list with a letter index bar, and starts code
 * matching when a brand is picked. onCreate reads the DeviceType extra and calls initData.
 * initData runs on a worker thread: it reads cached brands for that type from the local database,
 * fills the cache from the IR service when it is empty, sorts the rows and hands them to the
 * main-thread handler. The handler loads the adapter and hides the progress dialog. Picking a
 * brand fetches matching remote codes on a worker thread, posts them as a sticky EventBus event
 * and opens InfraredMatchingActivity; onDestroy clears all sticky events.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calvirio.sdk.ir.YkanIRInterface;
import com.calvirio.sdk.ir.YkanIRInterfaceImpl;
import com.calvirio.sdk.ir.model.Brand;
import com.calvirio.sdk.ir.model.BrandResult;
import com.calvirio.sdk.ir.model.MatchRemoteControl;
import com.calvirio.sdk.ir.model.MatchRemoteControlResult;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.adapter.BrandChoiceAdapter;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseActivity;
import ixmebex.cn.dsns_znjj.bean.brandchoicetypebean.DeviceType;
import ixmebex.cn.dsns_znjj.bean.mybrandbeandb.MyBrands;
import ixmebex.cn.dsns_znjj.bean.mybrandbeandb.MyBrandsDao;
import ixmebex.cn.dsns_znjj.utils.AppManager;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.view.QuickIndexBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BrandChoiceActivity extends BaseActivity {

    @BindView(R.id.tv_showLetter)
    TextView tvShowLetter;
    @BindView(R.id.brand_slidebar)
    QuickIndexBar brandSlidebar;
    @BindView(R.id.brand_choice_lv)
    ListView brandChoiceLv;
    BrandChoiceAdapter brandChoiceAdapter;
    private ProgressDialog progressDialog;
    private YkanIRInterface ykanInterface;
    /**
     * Message code the worker in initData sends to handler once the brand list is ready.
     */
    private static final int BRAND_SUCCESS = 0x1;
    /**
     * Device type id from the DeviceType extra; it selects the cached brands and is sent with
     * every match request.
     */
    private int type;
    /**
     * Type name from the DeviceType extra, passed on as "typeName" to InfraredMatchingActivity.
     */
    String brandName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_choice);
        AppManager.getAppManager().addActivity(this);
        ButterKnife.bind(this);
        Smart360Application.getInstance().brandactivityList.add(this);
        initTitle("添 加 红 外 设 备");
        setVisibility(View.VISIBLE);
        ykanInterface = new YkanIRInterfaceImpl();
        // initView must run before initData, because initData shows the progress dialog created
        // there.
        initView();
        // The launching Intent must carry a DeviceType under "deviceType"; without it this returns
        // null and the next line cannot read the tid.
        DeviceType deviceType = getIntent().getParcelableExtra("deviceType");
        type = deviceType.getTid();
        brandName = deviceType.getName();
        initData(type);

    }

    private void initView() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("加载中,请稍候..");
        progressDialog.setCanceledOnTouchOutside(false);
        // The adapter starts with no data; handler fills it once initData finishes.
        brandChoiceAdapter = new BrandChoiceAdapter(this, null);
        brandChoiceLv.setAdapter(brandChoiceAdapter);
        brandChoiceLv.setVerticalScrollBarEnabled(false);
        brandChoiceAdapter.setOnBrandChoiceClick(onBrandChoiceClick);
        brandSlidebar.setOnletterChangedListener(onLetterChanngedListener);

    }

    private void initData(final int type) {
        progressDialog.show();
        // 先从数据库里面取出询一下
        Commonutils.runInThread(() -> {
            List<MyBrands> list = Smart360Application.myBrandDao.queryBuilder().where(MyBrandsDao.Properties.Type.eq(type)).list();
            // The network is asked only when the database holds no brands for this type, so later
            // visits read the cache.
            if (list == null || list.size() == 0) {
                // 走网络请求
                BrandResult brandResult = ykanInterface.getBrandsByType(type);
                if (brandResult != null) {
                    for (Brand brand : brandResult.getRs()) {
                        // Brands flagged common (1) get a leading "*" before being stored, so a
                        // name X is saved and shown as *X.
                        if (brand.getCommon() == 1) {
                            brand.setName("*" + brand.getName());
                        }
                        Smart360Application.myBrandDao.insertOrReplace(new MyBrands(brand.getBid(), brand.getName(), brand.getCommon(), type));
                    }
                    if (list != null) {
                        list.clear();
                    }
                    // Re-read from the database so the list holds MyBrands rows rather than the
                    // service's Brand objects.
                    list = Smart360Application.myBrandDao.queryBuilder().where(MyBrandsDao.Properties.Type.eq(type)).list();
                }
            }
            if (list != null) {
                // Sorting relies on the natural ordering that MyBrands defines as a Comparable.
                Collections.sort(list);
            }
            // The result, possibly empty, always goes back through handler so the adapter and
            // views change only on the main thread.
            Message message = handler.obtainMessage();
            message.what = BRAND_SUCCESS;
            message.obj = list;
            handler.sendMessage(message);
        });
    }

    /**
     * A Handler built with no Looper binds to the creating thread, here the main thread, so
     * handleMessage runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case BRAND_SUCCESS:
                    List<MyBrands> brandrs = (List<MyBrands>) msg.obj;
                    brandChoiceAdapter.setData(brandrs);
                    brandChoiceAdapter.notifyDataSetChanged();
                    // Jump back to the top after every reload.
                    brandChoiceLv.setSelection(0);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };
    private QuickIndexBar.OnLetterChanngedListener onLetterChanngedListener = new QuickIndexBar.OnLetterChanngedListener() {
        @Override
        public void letterChanged(String letter) {
            tvShowLetter.setVisibility(View.VISIBLE);
            tvShowLetter.setText(letter);
            // Each change hides the big letter 1.5 s after its own post; earlier posts still fire,
            // so quick changes can hide it sooner than 1.5 s after the last one.
            Commonutils.getHandler().postDelayed(() -> tvShowLetter.setVisibility(View.GONE), 1500);
            // -1 means there is no row for that letter, and the list then stays where it is.
            int position = brandChoiceAdapter.getPositionForSection(letter.charAt(0));
            if (position != -1) {
                brandChoiceLv.setSelection(position);
            }
        }
    };
    private BrandChoiceAdapter.OnBrandChoiceClick onBrandChoiceClick = new BrandChoiceAdapter.OnBrandChoiceClick() {
        @Override
        public void onBrandChoiceClickListener(MyBrands brand) {
            // Matching runs off the main thread with resetFlag 1; the result is posted sticky so
            // InfraredMatchingActivity still receives it if it registers after the post.
            Commonutils.runInThread(() -> {
                MatchRemoteControlResult result = getMatchRemoteControl(brand, 1);
                EventBus.getDefault().postSticky(result);
            });
            Intent intent = new Intent(BrandChoiceActivity.this, InfraredMatchingActivity.class);
            intent.putExtra("brand", brand);
            intent.putExtra("typeName", brandName);
            startActivity(intent);
        }
    };

    /**
     * 获取匹配码库
     */
    final MatchRemoteControlResult getMatchRemoteControl(MyBrands brand, int resetFlag) {
        MatchRemoteControlResult controlResult = ykanInterface.getRemoteMatched(brand.getBid(), type, 4, resetFlag);
        // A null result or a null rs is replaced by an empty list with sm 0, so callers always get
        // a non-null list.
        if (controlResult == null) {
            controlResult = new MatchRemoteControlResult(0, new ArrayList<MatchRemoteControl>());
        }
        List<MatchRemoteControl> rs = controlResult.getRs();
        if (rs == null) {
            rs = new ArrayList<MatchRemoteControl>();
            controlResult.setRs(rs);
            controlResult.setSm(0);
        }
        // resetFlag 0 also fetches with resetFlag 1, appends those entries and adds the two sm
        // counts, so 3 and 5 give sm 8; the click path passes 1, so no merge happens there.
        if (resetFlag == 0) {
            MatchRemoteControlResult matchRemoteControl = getMatchRemoteControl(brand, 1);
            List<MatchRemoteControl> controlResultRs = controlResult.getRs();
            int sm = controlResult.getSm();
            controlResult.setSm(sm+matchRemoteControl.getSm());
            controlResultRs.addAll(matchRemoteControl.getRs());
            controlResult.setRs(controlResultRs);
        }
        return controlResult;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppManager.getAppManager().finishActivity(this);
        // Removes every sticky event on the default bus, not only the match result posted here.
        EventBus.getDefault().removeAllStickyEvents();
    }
}
