/*
 * Binds audio tracks to list rows, showing a round cover image loaded through Universal Image
 * Loader, the track name, and the artist when one is present. The adapter keeps its own copy of
 * the list, and changeData replaces that copy whole and then redraws. Rows are reused through a
 * ViewHolder stored in each view's tag.
 */
package ixmebex.cn.dsns_znjj.activity.music.third;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.engine.talk.CircleImageView;

import java.util.ArrayList;

public class ThirdMusicAudioAdapter extends BaseAdapter {

    private ArrayList<ThirdMusicAudio> items;
    private Context context;
    private LayoutInflater inflater;
    /**
     * This is the library's shared singleton, so clearCache empties a memory cache that is not
     * owned by this adapter alone.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions itemoptions;

    public ThirdMusicAudioAdapter(Context context, ArrayList<ThirdMusicAudio> items) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        setItems(items);
        // Images are cached in memory and on disk, and the view is reset before each load. One
        // placeholder covers an empty URL, a failed load and the wait while loading.
        itemoptions = new DisplayImageOptions.Builder().cacheInMemory(true).resetViewBeforeLoading(true)
                .cacheOnDisc(true).showImageForEmptyUri(R.drawable.category_load_img)
                .showImageOnFail(R.drawable.category_load_img).showStubImage(R.drawable.category_load_img)
                .build();
    }

    /**
     * Copies the list, so the activity's later changes to its own list reach the adapter only
     * through changeData. A null list becomes an empty one.
     */
    public void setItems(ArrayList<ThirdMusicAudio> items) {
        if (items == null) {
            this.items = new ArrayList<ThirdMusicAudio>();
        } else {
            this.items = new ArrayList<ThirdMusicAudio>(items);
        }
    }

    public void changeData(ArrayList<ThirdMusicAudio> items) {
        setItems(items);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
        // A row is inflated only when there is no recycled view. The holder is looked up once and
        // then read back from the tag on every later bind.
        if (v == null) {
            v = inflater.inflate(R.layout.third_music_audio_item, null);
            ViewHolder vh = new ViewHolder();
            v.setTag(vh);
            vh.iconIv = (CircleImageView) v.findViewById(R.id.third_music_audio_icon_iv);
            vh.nameTv = (TextView) v.findViewById(R.id.third_music_audio_name_tv);
            vh.authorTv = (TextView) v.findViewById(R.id.third_music_audio_author_tv);
            vh.playState = (ImageView) v.findViewById(R.id.third_music_audio_icon_state);

            vh.dividerView = v.findViewById(R.id.third_music_audio_divier_view);
            vh.lastDividerView = v.findViewById(R.id.third_music_audio_last_divier_view);
        }

        ViewHolder vh = (ViewHolder) v.getTag();

        // Only the last row shows the alternate divider. Both dividers are set on every bind so
        // recycled rows do not keep their earlier visibility.
        if (position == items.size() - 1) {
            vh.dividerView.setVisibility(View.GONE);
            vh.lastDividerView.setVisibility(View.VISIBLE);
        } else {
            vh.dividerView.setVisibility(View.VISIBLE);
            vh.lastDividerView.setVisibility(View.GONE);
        }

        ThirdMusicAudio audioBean = items.get(position);
        imageLoader.displayImage(audioBean.getPicUrl(), vh.iconIv, itemoptions);
        vh.nameTv.setText(audioBean.getName());
        // An empty or null artist hides the artist line. Otherwise the line is shown again,
        // because a recycled row may have hidden it.
        if (TextUtils.isEmpty(audioBean.getArtist())) {
            vh.authorTv.setVisibility(View.GONE);
        } else {
            vh.authorTv.setVisibility(View.VISIBLE);
            vh.authorTv.setText(audioBean.getArtist());
        }

        return v;
    }

    private class ViewHolder {
        private CircleImageView iconIv;
        private TextView nameTv;
        private TextView authorTv;
        private ImageView playState;

        private View dividerView;
        private View lastDividerView;
    }

    /**
     * Any exception from clearing the cache is swallowed.
     */
    public void clearCache() {
        try {
            imageLoader.clearMemoryCache();
        } catch (Exception e) {
        }
    }
}
