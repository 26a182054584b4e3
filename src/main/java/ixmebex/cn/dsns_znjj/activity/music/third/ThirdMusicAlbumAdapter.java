/*
 * Binds albums to list rows, showing a cover image loaded through Universal Image Loader, the
 * album name and a play count. The adapter keeps its own copy of the list, and changeData replaces
 * that copy whole and then redraws. Rows are reused through a ViewHolder stored in each view's
 * tag.
 */
package ixmebex.cn.dsns_znjj.activity.music.third;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import ixmebex.cn.dsns_znjj.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class ThirdMusicAlbumAdapter extends BaseAdapter{
    
	private ArrayList<ThirdMusicAlbum> items;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * This is the library's shared singleton, so clearCache empties a memory cache that is not
	 * owned by this adapter alone.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions itemoptions;
	private DecimalFormat playCountFormat;

	public ThirdMusicAlbumAdapter(Context context, ArrayList<ThirdMusicAlbum> items) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		setItems(items);
		// Images are cached in memory and on disk, and the view is reset before each load. The
		// same placeholder appears for an empty URL, for a failed load and while loading.
		itemoptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.resetViewBeforeLoading(true).cacheOnDisc(true)
				.showImageForEmptyUri(R.drawable.category_load_img)
				.showImageOnFail(R.drawable.category_load_img) 
				.showStubImage(R.drawable.category_load_img).build();
		
		// Formats play counts above ten thousand with exactly one decimal place.
		playCountFormat = new DecimalFormat("0.0");
	}

	/**
	 * Copies the list, so later changes to the caller's list are not seen until the next
	 * changeData call. A null list becomes an empty one.
	 */
	public void setItems(ArrayList<ThirdMusicAlbum> items) {
		if (items == null) {
			this.items = new ArrayList<ThirdMusicAlbum>();
		} else {
			this.items = new ArrayList<ThirdMusicAlbum>(items);
		}
	}
	
	public void changeData(ArrayList<ThirdMusicAlbum> items) {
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
		// A row is inflated only when there is no recycled view. The holder is attached before the
		// lookups, and later calls read it back from the tag.
		if (v == null) {
			v = inflater.inflate(R.layout.third_music_album_item, null);
			ViewHolder vh = new ViewHolder();
			v.setTag(vh);
			vh.iconIv = (ImageView) v.findViewById(R.id.third_music_album_icon_iv);
			vh.nameTv = (TextView) v.findViewById(R.id.third_music_album_name_tv);
			vh.playCountTv = (TextView) v.findViewById(R.id.third_music_album_play_count_tv);
			vh.playCountLayout = (LinearLayout)v.findViewById(R.id.third_music_album_play_count_layout);
			vh.dividerView = v.findViewById(R.id.third_music_album_divier_view);
			vh.lastDividerView = v.findViewById(R.id.third_music_album_last_divier_view);
		}
		
		ViewHolder vh = (ViewHolder) v.getTag();
		
		// Only the last row shows the alternate divider. Both dividers are set on every bind
		// because recycled rows keep their earlier visibility.
		if(position == items.size() - 1){
			vh.dividerView.setVisibility(View.GONE);
			vh.lastDividerView.setVisibility(View.VISIBLE);
		}else{
			vh.dividerView.setVisibility(View.VISIBLE);
			vh.lastDividerView.setVisibility(View.GONE);
		}

		ThirdMusicAlbum albumBean = items.get(position);
		imageLoader.displayImage(albumBean.getPicUrl(), vh.iconIv, itemoptions);
		vh.nameTv.setText(albumBean.getName());
		
		// A play count of zero or less hides the whole count area.
		if(albumBean.getPlayCount() <= 0){
			vh.playCountLayout.setVisibility(View.GONE);
		}else{
			vh.playCountLayout.setVisibility(View.VISIBLE);
			int count = albumBean.getPlayCount();
			// Counts above 10000 are shown in units of 万. For example, 123456 becomes 12.3456 and
			// is printed as "12.3万次播放". Exactly 10000 falls through to the plain "10000次播放".
			if(count > 10000){
				vh.playCountTv.setText(playCountFormat.format(count*1.0f/10000.0f) + "万次播放");
			}else{
				vh.playCountTv.setText(albumBean.getPlayCount() + "次播放");
			}
		}
		
		return v;
	}
	
	
	private class ViewHolder{
		private ImageView iconIv;
		private TextView nameTv;
		private TextView playCountTv;
		private LinearLayout playCountLayout;
		
		private View dividerView;
		private View lastDividerView;
	}
	
	/**
	 * Any exception from clearing the cache is swallowed.
	 */
	public void clearCache(){
	    try {
	        imageLoader.clearMemoryCache();
        } catch (Exception e) {
        }
	}
}
