package ixmebex.cn.dsns_znjj.base;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;

/**
 * Base of the main screen's tab pages: a title bar (id fragment_base_title, with an icon on the
 * left, the title in the middle and a container for buttons on the right) above the page's own
 * layout. A page gives its layout in getContentLayoutRes, fills the bar in initView and loads
 * its data in initData; context is the hosting activity.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context ctx = inflater.getContext();
        if (context == null) {
            context = getActivity();
        }
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, ctx.getResources().getDisplayMetrics());
        LinearLayout root = new LinearLayout(ctx);
        root.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout title = new RelativeLayout(ctx);
        title.setId(R.id.fragment_base_title);
        title.setBackgroundColor(Color.parseColor("#2196F3"));
        title.setPadding(pad, pad, pad, pad);
        ImageView titleIv = new ImageView(ctx);
        RelativeLayout.LayoutParams ivParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ivParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        ivParams.addRule(RelativeLayout.CENTER_VERTICAL);
        title.addView(titleIv, ivParams);
        TextView titleTv = new TextView(ctx);
        titleTv.setTextColor(Color.WHITE);
        titleTv.setTextSize(18);
        titleTv.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams tvParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        title.addView(titleTv, tvParams);
        LinearLayout titleRight = new LinearLayout(ctx);
        titleRight.setId(R.id.title_right_parent);
        titleRight.setGravity(Gravity.CENTER_VERTICAL);
        TextView titleRightTv = new TextView(ctx);
        titleRightTv.setTextColor(Color.WHITE);
        titleRightTv.setText(R.string.title_right_switch);
        titleRight.addView(titleRightTv);
        titleRight.setVisibility(View.GONE);
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rightParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        title.addView(titleRight, rightParams);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        View childView = inflater.inflate(getContentLayoutRes(), root, false);
        root.addView(childView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        initView(childView, titleTv, titleIv, titleRight);
        initData();
        return root;
    }

    /** The page's own layout, shown under the title bar. */
    protected abstract int getContentLayoutRes();

    /** Finds the page's views in childView and sets up the title bar. */
    protected abstract void initView(View childView, TextView titleTv, ImageView titleIv, LinearLayout titleRightParent);

    /** Loads the page's data once its views exist. */
    protected abstract void initData();
}
