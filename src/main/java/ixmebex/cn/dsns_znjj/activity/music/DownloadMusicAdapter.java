/*
 * Backs a list of DownloadMusicState rows, each showing a name, an overall progress bar and one
 * child row per segment with its own progress bar and start/pause button. getView recycles row
 * views through a ViewHolder kept in the view's tag, then passes the row's segment container to
 * addSegment. Segment Views are created once per list position, kept in segmentItems and
 * re-attached on later calls, so a segment's toggle state follows its position rather than the
 * recycled row.
 */
package ixmebex.cn.dsns_znjj.activity.music;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import ixmebex.cn.dsns_znjj.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DownloadMusicAdapter extends BaseAdapter{
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Maps each list position to the segment Views built for it; an entry is added on the first
	 * display of that position and reused from then on.
	 */
	private Map<Integer, List<View>>segmentItems=new HashMap<Integer, List<View>>();
	private List<DownloadMusicState> mData;
	public DownloadMusicAdapter(Context context,List<DownloadMusicState> data){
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
			// Inflated with no parent; the holder is built only here and found again through the
			// tag when Android hands this view back for reuse.
			convertView = mInflater.inflate(R.layout.assi_music_download_item, null,false);
			holder = new ViewHolder();
			holder.musicName = (TextView) convertView.findViewById(R.id.music_download_item_name);
			holder.downloadProgress = (ProgressBar) convertView.findViewById(R.id.music_download_item_progress);
			holder.downloadSegments = (LinearLayout) convertView.findViewById(R.id.music_download_item_segments);
			
			holder.setDownloadProgress(holder.downloadProgress);
			holder.setMusicName(holder.musicName);
			holder.setDownloadSegments(holder.downloadSegments);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Name and progress are rebound on every call because a recycled convertView still shows
		// the previous position's values.
		holder.getMusicName().setText(mData.get(position).getMusicName());
		holder.getDownloadProgress().setProgress(mData.get(position).getDownloadProgress());
		
		// The segment container may still hold the segments of whatever position this view last
		// showed, so addSegment swaps in this position's own segment Views rather than reusing the
		// old ones.
		addSegment(holder.getDownloadSegments(),mData.get(position).getSegmentCount(),position);

		return convertView;
	}

	class ViewHolder{
		private TextView musicName;
		private ProgressBar downloadProgress;
		private LinearLayout downloadSegments;
		public TextView getMusicName() {
			return musicName;
		}
		public void setMusicName(TextView musicName) {
			this.musicName = musicName;
		}
		public ProgressBar getDownloadProgress() {
			return downloadProgress;
		}
		public void setDownloadProgress(ProgressBar downloadProgress) {
			this.downloadProgress = downloadProgress;
		}
		public LinearLayout getDownloadSegments() {
			return downloadSegments;
		}
		public void setDownloadSegments(LinearLayout downloadSegments) {
			this.downloadSegments = downloadSegments;
		}
		
	}
	
	/**
	 * 由于convertView会被复用，这里按position缓存每一项的片段View，
	 * 复用时清空容器并重新加入该position已缓存的片段View；首次显示时才创建片段View。
	 */
	private void addSegment(LinearLayout view,int count,int position){
		List<View> segmentHolders = segmentItems.get(position);

		view.removeAllViews();
		// First display of this position: build count segment rows. With count zero or less an
		// empty list is still cached, so the position keeps showing none. Example: count 3 gives
		// rows labelled 片段0 to 片段2, each starting on the start label because isDownload defaults
		// to false.
		if(segmentHolders==null){
			List<View> segmentHolders1=new ArrayList<View>();

			if(view!=null&&count>0){
				for(int i=0;i<count;i++){
					final SegmentHolder holder=new SegmentHolder();
					View childView = mInflater.inflate(R.layout.assi_music_download_segment_item,view,false);

					holder.btn=(Button) childView.findViewById(R.id.music_download_segment_item_Btn);
					holder.segmentBar=(ProgressBar)childView.findViewById(R.id.music_download_segment_item_progress);
					holder.segmentIndex=(TextView)childView.findViewById(R.id.music_download_segment_item_Index);

					//因为convertView是可复用的，所以记录segmentHolders来解除复用的影响
					holder.setBtn(holder.btn);
					holder.setSegmentBar(holder.segmentBar);
					holder.setBtnIndex(i);
					if (holder.isDownload()) {
						holder.getBtn().setText("暂停");
					} else {
						holder.getBtn().setText("开始");
					}
					holder.getSegmentIndex().setText("片段"+i+"下载进度");

					// The listener captures this row's own holder, so a click flips only this
					// segment's flag and label; the flag lives with the cached View and keeps its
					// value when the list row is recycled.
					holder.getBtn().setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							holder.setDownload(!holder.isDownload());

							if (holder.isDownload()) {
								holder.getBtn().setText("暂停");
							} else {
								holder.getBtn().setText("开始");
							}
						}
					});


					childView.setTag(childView);
					segmentHolders1.add(childView);

					view.addView(childView);
				}
			}
			segmentItems.put(position, segmentHolders1);
		}else {
			for(int i=0;i<segmentHolders.size();i++){
				View childView=segmentHolders.get(i);
				// addView throws if the child already has a parent, so each cached segment is
				// first detached from the container it was last shown in, possibly another
				// recycled row.
				if(childView.getParent() instanceof ViewGroup){
					((ViewGroup)childView.getParent()).removeView(childView);
				}
				view.addView(childView);
			}
		}
	}

	class SegmentHolder{
		private boolean isDownload=false;
		private Button btn;
		private int btnIndex;
		private ProgressBar segmentBar;
		private TextView segmentIndex;
		public ProgressBar getSegmentBar() {
			return segmentBar;
		}
		public void setSegmentBar(ProgressBar segmentBar) {
			this.segmentBar = segmentBar;
		}
		public Button getBtn() {
			return btn;
		}
		public void setBtn(Button btn) {
			this.btn = btn;
		}
		public int getBtnIndex() {
			return btnIndex;
		}
		public void setBtnIndex(int btnIndex) {
			this.btnIndex = btnIndex;
		}
		public TextView getSegmentIndex() {
			return segmentIndex;
		}
		public void setSegmentIndex(TextView segmentIndex) {
			this.segmentIndex = segmentIndex;
		}
		public boolean isDownload() {
			return isDownload;
		}
		public void setDownload(boolean isDownload) {
			this.isDownload = isDownload;
		}
		
	}
}
