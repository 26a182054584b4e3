package ixmebex.cn.dsns_znjj.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies item views to a wheel, with an empty item view, and notifies registered observers when
 * the data changes.
 */
public interface WheelViewAdapter {
    int getItemsCount();

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * @param observer
     *            the observer to register
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * @param observer
     *            the observer to unregister
     */
    void unregisterDataSetObserver(DataSetObserver observer);

}
