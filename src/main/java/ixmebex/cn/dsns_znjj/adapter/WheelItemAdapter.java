/*
 * Supplies the rows of a wheel picker from a list of strings, one centred TextView per row, and
 * reuses any TextView handed back as convertView. Indices outside the list and the wheel's empty
 * rows come back blank instead of failing. Observers are kept in a DataSetObservable.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

/**
 * Wheel rows made of texts (e.g. "00".."23"): each row is a centred TextView.
 */
public class WheelItemAdapter implements WheelViewAdapter {
    private final Context context;
    private final List<String> items;
    private final DataSetObservable observable = new DataSetObservable();

    public WheelItemAdapter(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newText();
        // With 24 items, index 24 or -1 gives an empty row instead of an
        // IndexOutOfBoundsException.
        view.setText(index >= 0 && index < getItemsCount() ? items.get(index) : "");
        return view;
    }

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : newText();
        // The text is cleared because a reused view may still show an earlier item.
        view.setText("");
        return view;
    }

    private TextView newText() {
        TextView view = new TextView(context);
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
