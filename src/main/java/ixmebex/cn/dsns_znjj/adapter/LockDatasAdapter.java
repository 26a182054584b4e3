/*
 * Pages through door-lock status records, one vp_lock_item page per
 * GetDoorLockMessageOperationBean, showing the battery level on an arc bar along with the safe
 * mode and room name. Pages removed in destroyItem go into convertViews, and instantiateItem
 * reuses them before inflating any new one. Because getItemPosition always returns POSITION_NONE,
 * each setDate call makes the pager drop and rebuild every page so the new data shows.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.annotation.SuppressLint;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.bean.doorlock.GetDoorLockMessageOperationBean;
import ixmebex.cn.dsns_znjj.view.ColorArcProgressBar;

import java.util.ArrayList;
import java.util.List;

public class LockDatasAdapter extends PagerAdapter {
    /**
     * Pool of detached pages waiting for reuse: destroyItem fills it and instantiateItem drains
     * it.
     */
    private List<View> convertViews;
    private final LayoutInflater layoutInflater;
    private ArrayList<GetDoorLockMessageOperationBean> lockDates;


    public LockDatasAdapter(LayoutInflater layoutInflater, ArrayList<GetDoorLockMessageOperationBean> lockDates) {
        this.layoutInflater = layoutInflater;
        convertViews = new ArrayList<>();
        setDate(lockDates);
    }

    public void setDate(ArrayList<GetDoorLockMessageOperationBean> lockDates) {
        // A null list is ignored, leaving the previous data and page count in place.
        if (lockDates == null) {
            return;
        }
        Log.d("LockDatasAdapter", "lockDates:" + lockDates);
        this.lockDates = lockDates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {

        // Reporting every page as gone makes notifyDataSetChanged re-instantiate all pages instead
        // of keeping ones bound to old data.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return lockDates == null ? 0 : lockDates.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (convertViews.size() == 0) {
            view = layoutInflater.inflate(R.layout.vp_lock_item, null);
        } else {
            view = convertViews.remove(0);
        }
        ColorArcProgressBar cpb_battery = (ColorArcProgressBar) view.findViewById(R.id.cpb_battery);
        GetDoorLockMessageOperationBean getDoorLockMessageOperationBean = lockDates.get(position);
        // A battery reading of 0 is drawn as 5, and any other reading passes through unchanged.
        cpb_battery.setCurrentValues(getDoorLockMessageOperationBean.getLOCKBAT() == 0 ? 5 :
                getDoorLockMessageOperationBean.getLOCKBAT());
        TextView tv_lock_state = (TextView) view.findViewById(R.id.tv_lock_state);
        tv_lock_state.setText("门锁状态: " + getDoorLockMessageOperationBean.getLOCKSAFEMODE());
        TextView tv_lock_location = (TextView) view.findViewById(R.id.tv_lock_location);
        tv_lock_location.setText("门锁位置: " + getDoorLockMessageOperationBean.getROOMNAME());
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // The detached view is kept for the next instantiateItem call instead of being inflated
        // again.
        convertViews.add(view);
    }

}
