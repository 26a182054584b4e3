/*
 * Fills BrandChoiceActivity's letter overlay, index bar and list fields from the given root view,
 * and clears them again in unbind.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.view.QuickIndexBar;

public class BrandChoiceActivity_ViewBinding<T extends BrandChoiceActivity> implements Unbinder {
    protected T target;

    @UiThread
    public BrandChoiceActivity_ViewBinding(T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, when the id is absent or the view is of
        // another type.
        target.tvShowLetter = Utils.findRequiredViewAsType(source, R.id.tv_showLetter, "field 'tvShowLetter'", TextView.class);
        target.brandSlidebar = Utils.findRequiredViewAsType(source, R.id.brand_slidebar, "field 'brandSlidebar'", QuickIndexBar.class);
        target.brandChoiceLv = Utils.findRequiredViewAsType(source, R.id.brand_choice_lv, "field 'brandChoiceLv'", ListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // unbind may run only once; a second call throws because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvShowLetter = null;
        target.brandSlidebar = null;
        target.brandChoiceLv = null;

        this.target = null;
    }
}
