/*
 * Looks up AlarmRecordActivity's two bound views by id in the source view and assigns them to its
 * fields, throwing if a view is missing or has the wrong type. unbind nulls those fields and the
 * target.
 */
package ixmebex.cn.dsns_znjj.activity.cateyes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import ixmebex.cn.dsns_znjj.R;

public class AlarmRecordActivity_ViewBinding <T extends AlarmRecordActivity> implements Unbinder {
    protected T target;

    @UiThread
    public AlarmRecordActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.lvAlarmInfos = Utils.findRequiredViewAsType(source, R.id.lv_alarm_infos, "field 'lvAlarmInfos'", PullToRefreshListView.class);
        target.tvCatEyesAlarmTime = Utils.findRequiredViewAsType(source, R.id.tv_cat_eyes_alarm_time, "field 'tvCatEyesAlarmTime'", TextView.class);


    }

    @CallSuper
    @Override
    public void unbind() {
        T target = this.target;
        // Because target is nulled at the end, a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.lvAlarmInfos = null;
        target.tvCatEyesAlarmTime = null;


        this.target = null;
    }
}
