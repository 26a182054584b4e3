/*
 * Holds a PhotoView for a RecyclerView row. When the row is tapped, it posts the row's adapter
 * position as an Integer on the default EventBus, so Integer subscribers learn which item was
 * clicked.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.view.photoview.PhotoView;

import org.greenrobot.eventbus.EventBus;

class MyViewHolder extends RecyclerView.ViewHolder {

    public PhotoView iv;

    public MyViewHolder(View itemView) {
        super(itemView);
        iv = (PhotoView) itemView.findViewById(R.id.iv);
        iv.setTag(this);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = getAdapterPosition();
                EventBus.getDefault().post(adapterPosition);
            }

        });
    }
}
