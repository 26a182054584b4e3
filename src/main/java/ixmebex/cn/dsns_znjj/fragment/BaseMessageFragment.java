/*
 * Builds a list of MagnetAndTimeBean rows as a plain class outside the Android Fragment lifecycle.
 * init inflates the layout and attaches a SwipeAdapter, getView hands the inflated root to the
 * caller, and setSimpleArrayMap later swaps in new rows. Because the ListView and the adapter are
 * shared fields, init must run first, or getView and getmLv return null.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.dao.magnetbeandao.MagnetAndTimeBean;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.spl.SwipeAdapter;

import java.util.List;

public class BaseMessageFragment {

    private Context mContext;
    private View rootView;
    private ListView mLv;
    private SwipeAdapter swipeAdapter;
    private List<MagnetAndTimeBean> simpleArrayMap;

    public ListView getmLv() {
        return mLv;
    }


    public BaseMessageFragment(List<MagnetAndTimeBean> simpleArrayMap, Context mContext) {
        this.simpleArrayMap = simpleArrayMap;
        this.mContext = mContext;
    }

    public void onPause() {

    }


    public void init() {
        initView();
        initData();
    }

    /**
     * Reuses the existing adapter when there is one. Otherwise it creates the adapter here, which
     * covers the case where initData skipped it because the first list was null or empty.
     */
    public void setSimpleArrayMap(List<MagnetAndTimeBean> simpleArrayMap) {
        this.simpleArrayMap = simpleArrayMap;
        if (swipeAdapter != null) {
            swipeAdapter.setSwipeDataList(simpleArrayMap);
        } else {
            swipeAdapter = new SwipeAdapter(mContext, simpleArrayMap);
            mLv.setAdapter(swipeAdapter);
        }
    }

    public void initData() {
        // When there are no rows, no adapter is set, so the empty view attached in initView stays
        // visible.
        if (simpleArrayMap != null && simpleArrayMap.size() != 0) {
            swipeAdapter = new SwipeAdapter(mContext, simpleArrayMap);
            mLv.setAdapter(swipeAdapter);
        }
    }

    public View getView() {
        return rootView;
    }

    protected void initView() {
        rootView = View.inflate(mContext, R.layout.base_message_layout, null);
        mLv = (ListView) ViewFindUtils.find(rootView, R.id.lv);
        View emptyView = ViewFindUtils.find(rootView, R.id.empty_view);
        mLv.setEmptyView(emptyView);
    }
}
