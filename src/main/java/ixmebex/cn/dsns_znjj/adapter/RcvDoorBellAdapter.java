/*
 * Shows image files in a RecyclerView and reports taps by posting the tapped position on the
 * default EventBus. The list is held by reference, so removed both edits it and tells the view
 * which item went away.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.squareup.picasso.Picasso;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.view.photoview.PhotoView;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RcvDoorBellAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * The constructor stores the caller's list itself, so the caller and the adapter share and
     * change the same list.
     */
    public List<File> paths;

    public RcvDoorBellAdapter(Context context, List<File> paths) {
        this.context = context;
        this.paths = paths;
    }

    public void removed(int position) {
        paths.remove(position);
        // notifyItemRemoved follows the list removal so the view drops just that one item rather
        // than rebinding every row.
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MyViewHolder(View.inflate(context, R.layout.item_rcv_doorbell, null));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder myViewHolder, int i) {
        File file = paths.get(i);
        // Picasso shows the launcher icon while the file loads, then sets the image into the
        // PhotoView.
        Picasso.with(context).load(file).placeholder(R.drawable.ic_launcher).into(((MyViewHolder) myViewHolder).iv);
    }

    @Override
    public int getItemCount() {
        return paths == null ? 0 : paths.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        PhotoView iv;

        MyViewHolder(View itemView) {
            super(itemView);
            iv = (PhotoView) itemView.findViewById(R.id.iv);
            iv.setTag(this);
            // getAdapterPosition gives the item's current place after removals, which a position
            // fixed at bind time would not; the Integer goes to whatever subscribers are
            // registered on the default bus.
            itemView.setOnClickListener(view -> {
                int i = getAdapterPosition();
                EventBus.getDefault().post(i);
            });
        }
    }
}
