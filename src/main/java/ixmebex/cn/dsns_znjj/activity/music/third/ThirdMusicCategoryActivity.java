/*
 * Shows the category list for one third-party music source, chosen by an int intent extra, plus a
 * banner when the source is the one the query class marks for banners. onCreate reads the type,
 * builds the title and list adapter, then starts the requests. setupView must run before initData
 * because the query callbacks write results straight into the adapter. One progress dialog covers
 * both requests.
 */
package ixmebex.cn.dsns_znjj.activity.music.third;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.ximalaya.ting.android.opensdk.model.banner.Banner;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.SmartBaseActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.utils.Commonutils;

import java.util.ArrayList;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 第三方音乐分类的页面
 *
 */
public class ThirdMusicCategoryActivity extends SmartBaseActivity{
	private int musicResourceType;
	private ArrayList<ThirdMusicCategory> categorys;
	private ArrayList<Banner> banners;

	private ListView listview;
	private ThirdMusicCategoryAdapter adapter;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_third_music_category);
		// Registers this activity in the application-wide activity list.
		Smart360Application.getInstance().activityList.add(this);
		getIntentData();
		setupView();
		addListeners();
		initData();
	}

	private void getIntentData() {
		// With the default 0, no case in setupView matches, so initTitle is not called.
		musicResourceType = getIntent().getIntExtra("MUSIC_RESOURCE_TYPE", 0);
	}
	/**
	 * 初始化数据
	 */
	private void initData() {
		showProgressDialogCanCancel(R.string.common_update_data);
		// The banner request is posted 100 ms later on this thread's handler, while the category
		// request below starts at once.
		if(musicResourceType == MusicResourceQuery.MUSIC_RESOURCE_TYPE_XIMALAYA){
			new Handler().postDelayed(new Runnable() {
				public void run() {
					MusicResourceQuery.getInstance().getXimalayaBanner(new MusicResourceQuery.IMusicResourceQueryCallbk() {
						public void onEvent(int type, Object obj) {
							// Whichever request answers first closes the shared dialog, and any
							// event code closes it, including codes not handled below.
							dismissProgressDialog();
							switch(type){
							// Code 3 carries the banner list and code 4 a failure object; a
							// timeout gets its own message.
							case 3://喜马拉雅轮播图获取成功
								banners = (ArrayList<Banner>) obj;
								adapter.changeBannerData(banners);
								break;
							case 4:
								if(obj instanceof ConnectTimeoutException){
									Commonutils.showToast(context, "连接超时");
								} else {
									Commonutils.showToast(context, "获取数据失败");
								}
								break;
							}
						}
					});
				}
			}, 100);
		}

		MusicResourceQuery.getInstance().getMusicResourceCategory(musicResourceType, new MusicResourceQuery.IMusicResourceQueryCallbk() {
			public void onEvent(int type, Object obj) {
				dismissProgressDialog();
				switch(type){
				// Codes 5 and 6 are the category request's success and failure.
				case 5:
					categorys = (ArrayList<ThirdMusicCategory>) obj;
					adapter.changeMainItemData(categorys);
					break;
				case 6:
					if(obj instanceof ConnectTimeoutException){
						Commonutils.showToast(context, "连接超时");
					} else {
						Commonutils.showToast(context, "获取数据失败");
					}
					break;
				}
			}
		});

	}
	/**
	 * 设置监听
	 */
	private void addListeners() {
		
	}
	

	
	
	private void setupView() {
		
		switch (musicResourceType) {
		case 1:
			initTitle("返回", "喜马拉雅");
			break;
		case 2:
			initTitle("返回", "蜻蜓");
			break;
		case 3:
			initTitle("返回", "工程师爸爸");
			break;
		}
		
		
		listview = (ListView) findViewById(R.id.third_music_category_listview);
		listview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Starts with null data; the callbacks fill it later through changeMainItemData and
		// changeBannerData.
		adapter = new ThirdMusicCategoryAdapter(this, null, null, listview, musicResourceType);
		listview.setAdapter(adapter);
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// The title's left button finishes the activity.
			case R.id.title_left_btn:
				finish();
				break;
		
		}
	}
	
	
	//------------------------------------生命周期
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the adapter's cache when the activity is destroyed.
		adapter.clearCache();
	}
}
