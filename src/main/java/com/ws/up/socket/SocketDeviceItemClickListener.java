/*
 * Click listener for one row of SocketDeviceListAdapter; it remembers the row's action container,
 * the list parent and the row position so a tap can call the adapter's toggleActions to show or
 * hide that row's action panel.
 */
package com.ws.up.socket;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class SocketDeviceItemClickListener implements View.OnClickListener {

    private final SocketDeviceListAdapter adapter;

    private final FrameLayout layout;

    private final ViewGroup parent;

    /**
     * Captured when getView binds the row; getView sets a new listener on every bind, so this
     * always matches the row's current position.
     */
    private final int position;

    private SocketDeviceItemClickListener(final SocketDeviceListAdapter adapter,
                                          final FrameLayout layout, final ViewGroup parent,
                                          final int position) {
        this.adapter = adapter;
        this.layout = layout;
        this.parent = parent;
        this.position = position;
    }

    public static View.OnClickListener create(final SocketDeviceListAdapter adapter, final FrameLayout layout, final ViewGroup parent, final int position) {
        return new SocketDeviceItemClickListener(adapter, layout, parent, position);
    }

    @Override
    public void onClick(final View view) {
        adapter.toggleActions(layout, parent, position, view);
    }

}
