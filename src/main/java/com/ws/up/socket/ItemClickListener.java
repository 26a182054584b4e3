/*
 * Click listener bound to one list row: it stores the adapter and the row position at creation
 * and, on click, calls openTimerList with that position and the clicked view.
 */
package com.ws.up.socket;

import android.view.View;

final class ItemClickListener implements View.OnClickListener{

  private final int position;
  private final SocketDeviceListAdapter owner;

  private ItemClickListener(final SocketDeviceListAdapter adapter, final int pos){
    owner = adapter;
    position = pos;
  }

  public static View.OnClickListener create(final SocketDeviceListAdapter adapter, final int pos){
    return new ItemClickListener(adapter, pos);
  }

  @Override
  public void onClick(final View v){
    owner.openTimerList(position, v);
  }
}
