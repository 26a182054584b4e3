/*
 * Binds and clears the list view field of the gateway user screen. inject looks up the required
 * list view by id and stores it in the field, and reset sets the field back to null.
 */
package ixmebex.cn.dsns_znjj.activity;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import ixmebex.cn.dsns_znjj.R;

public class GateawyUserManagerActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final ixmebex.cn.dsns_znjj.activity.GateawyUserManagerActivity target, Object source) {
        // The field description is passed so that a missing view can be reported by field name.
        View view = finder.findRequiredView(source, R.id.lv_gateawy_usr_frends, "field 'lvGateawyUsrFrends'");
        target.lvGateawyUsrFrends = (ListView) view;
    }

    public static void reset(ixmebex.cn.dsns_znjj.activity.GateawyUserManagerActivity target) {
        target.lvGateawyUsrFrends = null;
    }
}
