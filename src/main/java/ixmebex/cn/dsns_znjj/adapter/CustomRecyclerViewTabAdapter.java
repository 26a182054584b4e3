/*
 * Shows a list of title strings in a RecyclerView as tab rows, each inflated from one layout
 * holding a single TextView. setDefSelect stores a selected index that onBindViewHolder reads. The
 * matching row gets the active colour and every other row gets black; while the index is -1,
 * colours are left untouched. Each holder adds its own click listener when it is constructed. A
 * click passes the view, the adapter position and the title at that position to the listener set
 * last through either setter.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;

import java.util.List;

public class CustomRecyclerViewTabAdapter extends RecyclerView.Adapter<CustomRecyclerViewTabAdapter.MyViewHolder> {
    private static final String TAG = CustomRecyclerViewTabAdapter.class.getSimpleName();

    private Context mContext;
    private List<String> mTitle;
    /**
     * This is a colour resource id, not a colour value; onBindViewHolder turns it into a colour
     * through getResources().getColor.
     */
    private Integer mActiveColor = R.color.title_blue_light;
    /**
     * -1 means no tab is selected. Any other value is compared with each bound position.
     */
    private int defItem =-1;

    //构造函数
    public CustomRecyclerViewTabAdapter(Context mContext, List<String> mTitle) {
        this.mContext = mContext;
        this.mTitle = mTitle;
    }

    public void setDefSelect(int defItem) {
        this.defItem = defItem;
        // Rebinding every row is needed so the previously highlighted row is repainted black as
        // well as the new row being highlighted.
        notifyDataSetChanged();
    }

    @Override
    public CustomRecyclerViewTabAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.custom_recyclerview_tab, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        viewHolder.mTextViewItem = (TextView) view.findViewById(R.id.tv_recyclerview_tab_item);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomRecyclerViewTabAdapter.MyViewHolder holder, int position) {
        holder.itemView.setTag(holder.mTextViewItem);
        holder.mTextViewItem.setText(mTitle.get(position));
        // With no selection the text colour is never set, so a row keeps the colour from its
        // layout or from an earlier bind of the recycled view.
        if (defItem!=-1) {
            if (defItem == position) {
                holder.mTextViewItem.setTextColor(mContext.getResources().getColor(mActiveColor));
            }else {
                holder.mTextViewItem.setTextColor(mContext.getResources().getColor(android.R.color.black));
            }
        }
    }

    @Override
    public int getItemCount() {
        return mTitle.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder{
        public TextView mTextViewItem;
        public MyViewHolder(View itemView) {
            super(itemView);
            if (itemView!=null){
                 mTextViewItem = (TextView) itemView.findViewById(R.id.tv_recyclerview_tab_item);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The position and title are read when the click happens, so they follow
                        // the row's current adapter position rather than the one it had when
                        // bound.
                        mOnItemClickListener.onItemClick(v, getPosition(),mTitle.get(getPosition()));
                    }
                }
            });
        }
    }



    /**
     * 添加条目点击事件的接口,即自定义点击事件
     */
    public interface OnItemClickListener
    {
        void onItemClick(View view, int position,String title);
    }

    /**
     * Both setter methods below write this one field, so whichever is called last decides which
     * listener receives clicks.
     */
    private OnItemClickListener mOnItemClickListener;

    /***
     * 设置条目点击事件的监听
     */
    public void setOnItemClickLitener(OnItemClickListener mOnItemClickListener)
    {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    /**
     * 设置条目事件的点击监听
     * @param mOnItemClickListener
     */
    public void setmOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

}
