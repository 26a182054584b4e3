/*
 * Shows a list of plain strings, one row per entry, each row with a name label and a delete icon.
 * getView reuses recycled row views through a ViewHolder kept in the view's tag and rebinds only
 * the text.
 */
package ixmebex.cn.dsns_znjj.activity.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;

import java.util.List;

public class MusicListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * getCount and getView read this list directly, so it must not be null.
	 */
	private List<String> mData;
	
	
	public MusicListAdapter(Context context,List<String> data){
		this.mContext = context;
		this.mData = data;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public Object getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if(convertView == null) {
			// Inflated with no parent; the holder is created only when a fresh view is made and is
			// found again through the tag later.
			convertView = mInflater.inflate(R.layout.assi_music_list_item, null);
			holder = new ViewHolder();
			holder.musicName = (TextView) convertView.findViewById(R.id.music_list_item_name);
			holder.setMusicName(holder.musicName);
			holder.musicDel = (ImageView) convertView.findViewById(R.id.music_list_item_del);
			holder.setMusicDel(holder.musicDel);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Only the text is rebound per position; the delete icon keeps whatever its layout gives
		// it.
		holder.getMusicName().setText(mData.get(position));
		return convertView;
	}

	class ViewHolder{
		private TextView musicName;
		private ImageView musicDel;
		public TextView getMusicName() {
			return musicName;
		}
		public void setMusicName(TextView musicName) {
			this.musicName = musicName;
		}
		public ImageView getMusicDel() {
			return musicDel;
		}
		public void setMusicDel(ImageView musicDel) {
			this.musicDel = musicDel;
		}
		
	}
}
