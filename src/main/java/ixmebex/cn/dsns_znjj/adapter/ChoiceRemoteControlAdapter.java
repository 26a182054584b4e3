/*
 * Shows each string of a fixed array as one centred TextView row, with the array index as its item
 * id.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * The kinds of remote control the user can add (one text row each).
 */
public class ChoiceRemoteControlAdapter extends BaseAdapter {
    /**
     * The array is kept as passed; changes to it show only after notifyDataSetChanged.
     */
    private final String[] items;

    public ChoiceRemoteControlAdapter(String[] items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused only when it is a TextView; otherwise a new TextView is built.
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        // 14 dp converted to pixels and truncated: at density 2.0 that is 28 px, and at density
        // 1.5 it is 21 px on each side.
        int pad = (int) (14 * parent.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setGravity(Gravity.CENTER);
        tv.setText(items[position]);
        return tv;
    }
}
