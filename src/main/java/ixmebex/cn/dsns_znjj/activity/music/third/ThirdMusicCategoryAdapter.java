/*
 * Feeds a ListView whose first row is a banner carousel and whose other rows each show one music
 * category with up to three recommended album covers. Category rows fetch their albums lazily:
 * getView calls loadRecommendAlbums, the query callback stores the result in albumMap and calls
 * notifyDataSetChanged, and the next getView pass draws the covers. Every clickable view carries a
 * tag, and ItemClickListener turns that tag into the next screen. A ViewHolder tag opens the
 * category, an Integer tag indexes a banner for handleBanner, and an album tag opens its audio
 * list. Screen width sets the banner height and the cover size, both computed once in the
 * constructor.
 */
package ixmebex.cn.dsns_znjj.activity.music.third;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ximalaya.ting.android.opensdk.model.banner.Banner;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ThirdMusicCategoryAdapter extends BaseAdapter {

	/**
	 * Process-wide singleton loader; clearCache empties its memory cache for every screen that
	 * uses it.
	 */
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The same placeholder shows while loading, for an empty URL and on failure.
	 * resetViewBeforeLoading blanks a recycled ImageView so a row does not briefly show the cover
	 * from the category it held before.
	 */
	private DisplayImageOptions itemoptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisc(true)
	.showImageForEmptyUri(R.drawable.category_load_img)
	.showImageOnFail(R.drawable.category_load_img)
	.showStubImage(R.drawable.category_load_img).build();
	
	/**
	 * Same caching policy as the covers, but with the banner placeholder.
	 */
	private DisplayImageOptions bannerItemoptions = new DisplayImageOptions.Builder()
	.cacheInMemory(true).resetViewBeforeLoading(true).cacheOnDisc(true)
	.showImageForEmptyUri(R.drawable.main_banner_img_default)
	.showImageOnFail(R.drawable.main_banner_img_default)
	.showStubImage(R.drawable.main_banner_img_default).build();

	/**
	 * Private copy of the caller's list, so later changes to the caller's list do not reach
	 * getCount.
	 */
	private ArrayList<ThirdMusicCategory> categoryItems;
	private ItemClickListener itemClickListener;
	private ThirdMusicCategoryActivity context;
	private LayoutInflater inflater;
	/**
	 * Recommended albums per category id, at most three per entry; an entry appears only after a
	 * successful fetch.
	 */
	private Map<String, ThirdMusicAlbum[]> albumMap;
	/**
	 * Fetch guard per category id. A present key means a request was started and has not failed,
	 * so repeated getView calls send no duplicates. A failure removes the key so the next bind
	 * retries.
	 */
	private Map<String, Integer> loadState;

	private ArrayList<Banner> mainBanneritems;
	private ItemClickListener mHeadBannerClickListener;
	/**
	 * Index of the dot currently enabled in the banner indicator.
	 */
	int currentIndex;
	private ViewPager viewPager;
	private ListView listview;
	/**
	 * Pixel heights and widths computed in the constructor and applied when rows are inflated.
	 */
	private int mHeadHeight;
	private int mItemWidth;
	private int musicResourceType;

	/**
	 * context must be assigned before getHeadHeight and getItemHeight run, because both read
	 * screen metrics from it.
	 */
	public ThirdMusicCategoryAdapter(ThirdMusicCategoryActivity context,
			ArrayList<ThirdMusicCategory> categoryItems,
			ArrayList<Banner> banners, ListView listview, int musicResourceType) {
		inflater = LayoutInflater.from(context);
		setCategoryItems(categoryItems);
		setBannerItems(banners);
		this.listview = listview;
		this.context = context;
		this.musicResourceType = musicResourceType;
		getHeadHeight();
		getItemHeight();
	}
	
	/**
	 * Dispatches on the banner content type: 2 opens the audio screen for an album that carries
	 * only the banner's album id, 3 fetches a track by id, and 9 fetches a column. A null banner,
	 * a null type or any other type does nothing. Each query's progress dialog is dismissed on
	 * every callback event, whatever the event.
	 */
	public void handleBanner(Banner banner){
		if (banner != null) {
			Integer bannerType = banner.getBannerContentType();
			if (bannerType != null) {
				// 点击的是专辑
				if (2 == bannerType.intValue()) {
					// Album 数据
					ThirdMusicAlbum album = new ThirdMusicAlbum();
					album.setId(String.valueOf(banner.getAlbumId()));
					Intent intent = new Intent(context,
							ThirdMusicAudioActivity.class);
					intent.putExtra("ALBUM_BEAN", album);
					intent.putExtra("MUSIC_RESOURCE_TYPE", musicResourceType);
					context.startActivity(intent);
				}
				// 点击的是单课
				else if (3 == bannerType.intValue()) {
					// 获取单课数据
					context.showProgressDialogCanCancel(R.string.common_update_data);
					// Event 9 carries an audio list that opens the audio screen, event 10 shows a
					// failure toast, and any other event only closes the dialog.
					MusicResourceQuery.getInstance().getXimalayaAudioByAudioId(
							String.valueOf(banner.getTrackId()), musicResourceType,
							new MusicResourceQuery.IMusicResourceQueryCallbk() {
								@Override
								public void onEvent(int eventType, Object obj) {
									context.dismissProgressDialog();
									switch (eventType) {
									case 9:
										// 跳转到音频页面
										ArrayList<ThirdMusicAudio> audios = (ArrayList<ThirdMusicAudio>) obj;
										Intent intent = new Intent(context,
												ThirdMusicAudioActivity.class);
										intent.putExtra("AUDIO_LIST", audios);
										intent.putExtra("MUSIC_RESOURCE_TYPE", musicResourceType);
										context.startActivity(intent);
										break;
									case 10:
										Commonutils.showToast(
												context, "获取数据失败");
										break;
									default:
										break;
									}
								}
							});
					
				}
				// 点击的是听单
				else if (9 == bannerType.intValue()) {
					// 获取听单数据
					int type = 0;// 0代表类型未知,1代表数据的ColumnType是album
									// 2代表数据的ColumnType是track
					if ("album".equalsIgnoreCase(banner.getColumnContentType())) {
						type = 1;
					} else if ("track".equalsIgnoreCase(banner.getColumnContentType())) {
						type = 2;
					}
					// A column whose content type is neither album nor track is ignored, and no
					// dialog is shown for it.
					if (type != 0) {
						context.showProgressDialogCanCancel(R.string.common_update_data);
						// Copied into a final local so the anonymous callback can pass it to
						// handleXimalayaTingDan.
						final int columnType = type;
						MusicResourceQuery.getInstance().getXimalayaColumnById(String.valueOf(banner.getColumnId()), columnType,
								new MusicResourceQuery.IMusicResourceQueryCallbk() {
									@Override
									public void onEvent(int eventType, Object obj) {
										context.dismissProgressDialog();
										switch (eventType) {
										case 9:
											handleXimalayaTingDan(columnType, obj);
											break;
										case 10:
											Commonutils.showToast(context, "获取数据失败");
											break;
										default:
											break;
										}
									}
								});
					}
				}
			}
		}
	}

	/**
	 * Type 1 opens the album list. Type 2, and any other value, takes the audio-list route.
	 */
	protected void handleXimalayaTingDan(int type, Object obj) {
		if (type == 1) {
			ArrayList<ThirdMusicAlbum> albums = (ArrayList<ThirdMusicAlbum>) obj;
			Intent intent = new Intent(context, ThirdMusicAlbumActivity.class);
			intent.putExtra("ALBUM_LIST", albums);
			intent.putExtra("MUSIC_RESOURCE_TYPE", musicResourceType);
			context.startActivity(intent);
		} else {
			ArrayList<ThirdMusicAudio> audios = (ArrayList<ThirdMusicAudio>) obj;
			Intent intent = new Intent(context, ThirdMusicAudioActivity.class);
			intent.putExtra("AUDIO_LIST", audios);
			intent.putExtra("MUSIC_RESOURCE_TYPE", musicResourceType);
			context.startActivity(intent);
		}
	}

	/**
	 * Scales a 300-pixel banner height from a 720-pixel-wide reference screen, keeping the
	 * banner's proportions. For example, a 1080-px screen gives a scale of 1.5 and mHeadHeight of
	 * 450.
	 */
	private void getHeadHeight() {
		// 获取banner的高度
		float scale = 1.0f * context.getScreenWidthPx()
				/ 720.0f;
		mHeadHeight = (int) (300.0f * scale);
	}
	
	/**
	 * Computes the width of one album slot: the screen width minus four 15 dp gaps, split into
	 * three. For example, 1080 px at density 3.0 gives padding 180 and mItemWidth 300. The covers
	 * use this value as their height too, so they are square.
	 */
	private void getItemHeight() {
		int width = context.getScreenWidthPx();
		int padding = (int)(context.getScreenDensity() * 15.0f * 4.0f);
		mItemWidth = (width - padding) / 3;
	}

	/**
	 * Null is treated as an empty list. Replacing albumMap and loadState drops every cached album,
	 * so each category fetches again on its next bind. The method does not notify;
	 * changeMainItemData does.
	 */
	public void setCategoryItems(ArrayList<ThirdMusicCategory> categoryItems) {
		if (categoryItems != null) {
			this.categoryItems = new ArrayList<ThirdMusicCategory>(
					categoryItems);
		} else {
			this.categoryItems = new ArrayList<ThirdMusicCategory>();
		}
		albumMap = new HashMap<String, ThirdMusicAlbum[]>();
		loadState = new HashMap<String, Integer>();
	}

	public void changeBannerData(ArrayList<Banner> banners) {
		// 设置banner
		setBannerItems(banners);
		notifyDataSetChanged();
	}

	public void changeMainItemData(ArrayList<ThirdMusicCategory> categoryItems) {
		// 设置分类数据
		setCategoryItems(categoryItems);
		notifyDataSetChanged();
	}

	/**
	 * Null becomes an empty list. The pager only changes when the header row is next bound, which
	 * the notifyDataSetChanged in changeBannerData triggers.
	 */
	public void setBannerItems(ArrayList<Banner> banners) {
		if (banners != null) {
			mainBanneritems = new ArrayList<Banner>(banners);
		} else {
			mainBanneritems = new ArrayList<Banner>();
		}
	}

	@Override
	public int getCount() {
		// One extra row for the header, so an empty category list still yields a single row.
		return categoryItems.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// The header has no data item and returns null; row n maps to category n-1.
		return position == 0 ? null : categoryItems.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder vh = null;
		// Every row inflates one layout holding both the header and the category section, and the
		// unused section is hidden below. This lets any recycled view serve either role.
		if (v == null) {
			v = inflater.inflate(R.layout.third_music_category_item, null);
			vh = new ViewHolder();
			v.setTag(vh);
			// 头item
			vh.headLayout = (FrameLayout) v
					.findViewById(R.id.main_head_layout);
			LinearLayout.LayoutParams lparam = (LinearLayout.LayoutParams) vh.headLayout
					.getLayoutParams();
			lparam.bottomMargin = 0;
			vh.headLayout.setLayoutParams(lparam);
			vh.headPointLayout = (LinearLayout) v
					.findViewById(R.id.main_head_point_layout);
			vh.headViewPager = (ViewPager) v
					.findViewById(R.id.main_head_viewpager);
			FrameLayout.LayoutParams fparam = (FrameLayout.LayoutParams) vh.headViewPager
					.getLayoutParams();
			fparam.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// Height comes from mHeadHeight, so the banner keeps the 720:300 proportion at any
			// screen width.
			fparam.height = mHeadHeight;
			vh.headViewPager.setLayoutParams(fparam);
			//主item
			vh.itemLayout = (LinearLayout)v.findViewById(R.id.third_music_category_item_layout);
			vh.categoryNameTv = (TextView)v.findViewById(R.id.third_music_category_name_tv);
			vh.categoryMoreBtn = (LinearLayout)v.findViewById(R.id.third_music_category_more_layout);
			vh.categoryAlbumsLayout = (LinearLayout)v.findViewById(R.id.third_music_category_item_albums_layout);
			vh.categoryAlbum1Layout = (LinearLayout)v.findViewById(R.id.third_music_category_recomment_album_item_1);
			vh.categoryAlbum1Iv = (ImageView)v.findViewById(R.id.third_music_category_recomment_album_item_1_iv);
			vh.categoryAlbum1Tv = (TextView)v.findViewById(R.id.third_music_category_recomment_album_item_1_tv);
			//设置宽度和高度
			LinearLayout.LayoutParams layoutParam = (LinearLayout.LayoutParams)vh.categoryAlbum1Layout.getLayoutParams();
			layoutParam.width = mItemWidth;
			vh.categoryAlbum1Layout.setLayoutParams(layoutParam);
			layoutParam = (LinearLayout.LayoutParams)vh.categoryAlbum1Iv.getLayoutParams();
			layoutParam.width = mItemWidth;
			layoutParam.height = mItemWidth;
			vh.categoryAlbum1Iv.setLayoutParams(layoutParam);
			
			vh.categoryAlbum2Layout = (LinearLayout)v.findViewById(R.id.third_music_category_recomment_album_item_2);
			vh.categoryAlbum2Iv = (ImageView)v.findViewById(R.id.third_music_category_recomment_album_item_2_iv);
			vh.categoryAlbum2Tv = (TextView)v.findViewById(R.id.third_music_category_recomment_album_item_2_tv);
			//设置宽度和高度
			layoutParam = (LinearLayout.LayoutParams)vh.categoryAlbum2Layout.getLayoutParams();
			layoutParam.width = mItemWidth;
			vh.categoryAlbum2Layout.setLayoutParams(layoutParam);
			layoutParam = (LinearLayout.LayoutParams)vh.categoryAlbum2Iv.getLayoutParams();
			layoutParam.width = mItemWidth;
			layoutParam.height = mItemWidth;
			vh.categoryAlbum2Iv.setLayoutParams(layoutParam);
			

			vh.categoryAlbum3Layout = (LinearLayout)v.findViewById(R.id.third_music_category_recomment_album_item_3);
			vh.categoryAlbum3Iv = (ImageView)v.findViewById(R.id.third_music_category_recomment_album_item_3_iv);
			vh.categoryAlbum3Tv = (TextView)v.findViewById(R.id.third_music_category_recomment_album_item_3_tv);
			//设置宽度和高度
			layoutParam = (LinearLayout.LayoutParams)vh.categoryAlbum3Layout.getLayoutParams();
			layoutParam.width = mItemWidth;
			vh.categoryAlbum3Layout.setLayoutParams(layoutParam);
			layoutParam = (LinearLayout.LayoutParams)vh.categoryAlbum3Iv.getLayoutParams();
			layoutParam.width = mItemWidth;
			layoutParam.height = mItemWidth;
			vh.categoryAlbum3Iv.setLayoutParams(layoutParam);
			
			
			
		} else {
			vh = (ViewHolder) v.getTag();
		}
		// Listeners are created on the first bind and shared by all rows afterwards.
		if (mHeadBannerClickListener == null) {
			mHeadBannerClickListener = new ItemClickListener();
		}
		if (itemClickListener == null) {
			itemClickListener = new ItemClickListener();
		}

		// The header shows only for the Ximalaya source; otherwise the whole row collapses.
		if (position == 0) {
			vh.itemLayout.setVisibility(View.GONE);
			if (musicResourceType == MusicResourceQuery.MUSIC_RESOURCE_TYPE_XIMALAYA) {
				vh.headLayout.setVisibility(View.VISIBLE);
				// The pages, the dots and the adapter are rebuilt each time the header row is
				// bound, and the indicator resets to the first dot.
				showBanner(vh.headViewPager, vh.headPointLayout);
			} else {
				vh.headLayout.setVisibility(View.GONE);
			}
		} else {
			vh.headLayout.setVisibility(View.GONE);
			vh.itemLayout.setVisibility(View.VISIBLE);
			int i = position - 1;
			// Stores the index already shifted past the header, so the click handler reads
			// categoryItems with it directly.
			vh.position = i;
			// The holder itself is the tag, which is how ItemClickListener tells a "more" click
			// from a banner or album click.
			vh.categoryMoreBtn.setTag(vh);
			vh.categoryMoreBtn.setOnClickListener(itemClickListener);
			ThirdMusicCategory category = categoryItems.get(i);
			//名称
			vh.categoryNameTv.setText(category.getName());
			//专辑
			ThirdMusicAlbum[] albums = albumMap.get(category.getId());
			// With no albums cached yet, a fetch is requested, and the album strip stays hidden
			// until the callback notifies.
			if(albums != null && albums.length != 0){
				vh.categoryAlbumsLayout.setVisibility(View.VISIBLE);
				// Groups each slot's image, title and container so one loop fills all three slots.
				ArrayList<Object[]> list = new ArrayList<Object[]>();
				Object[] obj = {vh.categoryAlbum1Iv, vh.categoryAlbum1Tv, vh.categoryAlbum1Layout};
				list.add(obj);
				obj = new Object[]{vh.categoryAlbum2Iv, vh.categoryAlbum2Tv, vh.categoryAlbum2Layout};
				list.add(obj);
				obj = new Object[]{vh.categoryAlbum3Iv, vh.categoryAlbum3Tv, vh.categoryAlbum3Layout};
				list.add(obj);
				for(int j = 0; j < list.size(); j++){
					Object[] tempObj = list.get(j);
					ImageView iv = (ImageView)tempObj[0];
					TextView tv = (TextView)tempObj[1];
					LinearLayout layout = (LinearLayout)tempObj[2];
					ThirdMusicAlbum album = null;
					// When the category has fewer than three albums, the access throws for the
					// missing slots and the exception is swallowed. album then stays null and that
					// slot is hidden. For example, two albums show slots 1 and 2 and hide slot 3.
					try{
						album = albums[j];
					}catch(Exception ex){
					}
					if(album != null){
						layout.setVisibility(View.VISIBLE);
						// An album tag routes the click to the audio screen.
						layout.setTag(album);
						layout.setOnClickListener(itemClickListener);
						imageLoader.displayImage(album.getPicUrl(), iv, itemoptions);
						tv.setText(album.getName() == null ? "" : album.getName());
					}else{
						layout.setVisibility(View.GONE);
					}
				}
			}else{
				loadRecommendAlbums(category.getId());
				vh.categoryAlbumsLayout.setVisibility(View.GONE);
			}
		}
		return v;
	}

	/**
	 * Only the memory cache is cleared, and any exception from the loader is ignored.
	 */
	public void clearCache() {
		try {
			// 清除缓存
			imageLoader.clearMemoryCache();
		} catch (Exception ex) {
		}
	}
	
	/**
	 * Sends at most one request per category id while its key stays in loadState.
	 */
	private void loadRecommendAlbums(final String id){
		final Integer state = loadState.get(id);
		if(state == null){
			loadState.put(id, 0);
			MusicResourceQuery.getInstance().getMusicResourceAlbum(id,1,3,true, musicResourceType,
					new MusicResourceQuery.IMusicResourceQueryCallbk() {
				@Override
				public void onEvent(int eventType, Object obj) {
					switch(eventType){
					// Event 7 carries the album list, and only the first three are kept. Five
					// results give an array of three; two results give an array of two.
					case 7:
						ArrayList<ThirdMusicAlbum> albums = (ArrayList<ThirdMusicAlbum>)obj;
						if(albums != null){
							ThirdMusicAlbum[] ablumArr = new ThirdMusicAlbum[albums.size() <= 3 ? albums.size():3];
							for(int i = 0; i < ablumArr.length && i < albums.size(); i++){
								ablumArr[i] = albums.get(i);
							}
							albumMap.put(id, ablumArr);
							// Triggers a rebind so getView finds the albums in albumMap.
							notifyDataSetChanged();
						}
						break;
						case 8:
							// Event 8 drops the guard so the next bind of this category retries.
							loadState.remove(id);
							break;
					}
				}
			});
		}
	}
	
	/**
	 * Pages and dots are built from the same mainBanneritems, so the dot count matches the page
	 * count.
	 */
	private void showBanner(ViewPager headViewPager, final LinearLayout headPointLayout){
		ArrayList<View> views = createViews();
		fillPointLayout(headPointLayout);
		MyPagerAdapter adapter = new MyPagerAdapter(views);
		headViewPager.setAdapter(adapter);
		headViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				setCurDot(headPointLayout, arg0);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
		try {
			currentIndex = 0;
			// Enables the first dot to match page 0. With no banners there is no child, the
			// resulting exception is swallowed, and viewPager keeps its previous value.
			headPointLayout.getChildAt(0).setEnabled(true);
			viewPager = headViewPager;
		} catch (Exception ex) {
		}
	}
	
	// 切换当前选中的小圆点
	private void setCurDot(LinearLayout pointLayout, int positon) {
		// Enables the dot for the newly selected page and disables the previous one. Selecting the
		// page that is already current changes nothing.
		if (currentIndex == positon) {
			return;
		}
		pointLayout.getChildAt(positon).setEnabled(true);
		pointLayout.getChildAt(currentIndex).setEnabled(false);
		currentIndex = positon;
	}

	/**
	 * Creates one dot per banner, all disabled at first; the enabled state marks the current page.
	 */
	private void fillPointLayout(LinearLayout pointLayout){
		int paddingpx = (int)context.getResources().getDimension(R.dimen.main_head_banner_head_point_padding);
		// Removing the old dots first keeps their count equal to the banner count when the header
		// is rebound.
		pointLayout.removeAllViews();
		// 根据公告板个数创建小圆点
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_VERTICAL;
		for (int i = 0; i < mainBanneritems.size(); i++) {

			ImageView iv = new ImageView(context);
			iv.setPadding(paddingpx, paddingpx, paddingpx, paddingpx);
			iv.setLayoutParams(params);
			iv.setImageResource(R.drawable.main_head_banner_point_selector);
			iv.setEnabled(false);// 默认未选中
			pointLayout.addView(iv);
		}
	}

	/**
	 * Each page's Integer tag is its index in mainBanneritems, which ItemClickListener uses to
	 * pick the banner.
	 */
	private ArrayList<View> createViews() {
		ArrayList<View> views = new ArrayList<View>();
		if (mainBanneritems != null && !mainBanneritems.isEmpty()) {
			for (int i = 0; i < mainBanneritems.size(); i++) {
				ImageView iv = createView();
				imageLoader.displayImage(
						mainBanneritems.get(i).getBannerUrl(), iv, bannerItemoptions);
				iv.setTag(Integer.valueOf(i));
				iv.setOnClickListener(mHeadBannerClickListener);
				views.add(iv);
			}
		}
		return views;
	}

	private ImageView createView() {
		ImageView iv = new ImageView(context);
		// FIT_XY stretches the banner image to fill the pager area computed from mHeadHeight.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		iv.setLayoutParams(params);
		return iv;
	}

	/**
	 * Caches the child views of one inflated row. position is the category index, not the list
	 * row.
	 */
	private class ViewHolder{
		public FrameLayout headLayout;
		public LinearLayout headPointLayout;
		public ViewPager headViewPager;
		public LinearLayout itemLayout;
		public TextView categoryNameTv;
		public LinearLayout categoryMoreBtn;
		public LinearLayout categoryAlbumsLayout;
		public LinearLayout categoryAlbum1Layout;
		public ImageView categoryAlbum1Iv;
		public TextView categoryAlbum1Tv;
		
		public LinearLayout categoryAlbum2Layout;
		public ImageView categoryAlbum2Iv;
		public TextView categoryAlbum2Tv;
		
		public LinearLayout categoryAlbum3Layout;
		public ImageView categoryAlbum3Iv;
		public TextView categoryAlbum3Tv;
		
		public int position;
	}

	// 点击事件处理类
	private class ItemClickListener implements View.OnClickListener {
		/**
		 * Chooses the action by the clicked view's tag type; untagged views are ignored.
		 */
		@Override
		public void onClick(View v) {
			Object obj = v.getTag();
			if (obj != null) {
				if (obj instanceof ViewHolder) {
					ViewHolder vh = (ViewHolder)obj;
					int position = vh.position;
					// Relies on vh.position having been set when the row was last bound.
					ThirdMusicCategory category = categoryItems.get(position);
					// A category with an empty id opens nothing.
					if(!TextUtils.isEmpty(category.getId())){
						Intent intent = new Intent(context, ThirdMusicAlbumActivity.class);
						intent.putExtra("CATEGORY_BEAN", category);
						intent.putExtra("MUSIC_RESOURCE_TYPE", musicResourceType);
						context.startActivity(intent);
					}
				}else{
					// 点击的是否是Banner
					if (obj instanceof Integer) {
						Integer position = (Integer) obj;
						// An index that no longer fits the current banner list throws, and the
						// exception is swallowed so the click does nothing.
						try {
							final Banner banner = mainBanneritems.get(position.intValue());
							handleBanner(banner);
						} catch (Exception ex) {
						}
					} else if (obj instanceof ThirdMusicAlbum) {
						ThirdMusicAlbum album = (ThirdMusicAlbum)obj;
						// An album with an empty id opens nothing.
						if(!TextUtils.isEmpty(album.getId())){
							Intent intent = new Intent(context, ThirdMusicAudioActivity.class);
							intent.putExtra("ALBUM_BEAN", album);
							intent.putExtra("MUSIC_RESOURCE_TYPE", musicResourceType);
							context.startActivity(intent);
						}
					}
				}
			}
		}
	}

}
