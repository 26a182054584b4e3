/*
 * Adapter for the background-music list. Each row shows a track's name, singer and play time
 * formatted as mm:ss. A tap on the row passes its position to the registered
 * OnBackGroundMusicItemClickLIstener. setData swaps in a new list and redraws at once, so the
 * constructor and later updates share one path.
 */
package ixmebex.cn.dsns_znjj.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.bean.BackMusicMusicBean;
import ixmebex.cn.dsns_znjj.utils.CommonViewHolder;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.util.List;

/**
 * @说明  音频列表的适配类
 */

public class BackGroundMusicListAdapter extends BaseAdapter{

    private List<BackMusicMusicBean> backMusicMusicBeanList;
    OnBackGroundMusicItemClickLIstener onBackGroundMusicItemClickLIstener;

    public BackGroundMusicListAdapter(List<BackMusicMusicBean> backMusicMusicBeanList) {
        setData(backMusicMusicBeanList);
    }
    /**
     * Keeps the list by reference; null is allowed and shows as an empty list through getCount.
     */
    public void setData( List<BackMusicMusicBean>  backMusicMusicBeanList){
        this.backMusicMusicBeanList=backMusicMusicBeanList;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return backMusicMusicBeanList==null?0:backMusicMusicBeanList.size();
    }

    @Override
    public BackMusicMusicBean getItem(int i) {
        return backMusicMusicBeanList==null?null:backMusicMusicBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommonViewHolder commonViewHolder = CommonViewHolder.createCVH(view, viewGroup, R.layout.back_ground_music_list_item);
        // getView is only called for positions below getCount, so the list is non-null here and i
        // is in range.
        BackMusicMusicBean backMusicMusicBean = backMusicMusicBeanList.get(i);
        commonViewHolder.getTv(R.id.tv_music_name).setText(backMusicMusicBean.getMusicName());
        commonViewHolder.getTv(R.id.tv_music_singer).setText(backMusicMusicBean.getMusicSinger());
        commonViewHolder.getTv(R.id.tv_music_time).setText(Commonutils.dataTime(backMusicMusicBean.getMusicPlayTime(),"mm:ss"));
        View rl_music = commonViewHolder.getView(R.id.rl_music);
        // The position tag is read back by onClickListener and is reset on every bind because rows
        // are recycled.
        rl_music.setTag(i);
        rl_music.setOnClickListener(onClickListener);

        return commonViewHolder.convertView;
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int position = (int)view.getTag();
            // With no listener registered, the tap is ignored.
            if (onBackGroundMusicItemClickLIstener != null) {
                onBackGroundMusicItemClickLIstener.onBackGroundMusicItemClickLIstener(position);
            }
        }
    };

    public void setOnBackGroundMusicItemClickLIstener(OnBackGroundMusicItemClickLIstener onBackGroundMusicItemClickLIstener) {
        this.onBackGroundMusicItemClickLIstener = onBackGroundMusicItemClickLIstener;
    }

    /**
     * Callback receiving the tapped row position, which indexes the adapter's current list.
     */
    public interface OnBackGroundMusicItemClickLIstener{
        void onBackGroundMusicItemClickLIstener(int position);

    }
}
