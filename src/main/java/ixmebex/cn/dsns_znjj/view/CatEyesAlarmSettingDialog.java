/*
 * A title-less dialog whose only content is a ListView over a string ArrayAdapter. setData swaps
 * the choices; a tap hands its position to the listener, if any, and then dismisses the dialog.
 */
package ixmebex.cn.dsns_znjj.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices for one cat-eye alarm setting (mode, picture count, ring, ...). Tapping a
 * choice reports its position to the listener and closes the dialog.
 */
public class CatEyesAlarmSettingDialog extends Dialog {
    private final ArrayAdapter<String> adapter;
    private OnCatEyesAlarmItemClickListener listener;

    public interface OnCatEyesAlarmItemClickListener {
        void onCatAlarmItemListemer(int posstion);
    }

    public CatEyesAlarmSettingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A mutable ArrayList is needed because setData calls clear and addAll on the adapter; a
        // fixed-size list would throw there.
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onCatAlarmItemListemer(position);
            }
            // The dialog is dismissed even when no listener is set, so a tap always closes it.
            dismiss();
        });
        setContentView(listView);
    }

    /**
     * Replaces all choices; data must not be null. Positions match its order, so tapping the
     * second string reports 1.
     */
    public void setData(List<String> data) {
        adapter.clear();
        adapter.addAll(data);
        adapter.notifyDataSetChanged();
    }

    public void setOnCatEyesAlarmItemClickListener(OnCatEyesAlarmItemClickListener listener) {
        this.listener = listener;
    }
}
