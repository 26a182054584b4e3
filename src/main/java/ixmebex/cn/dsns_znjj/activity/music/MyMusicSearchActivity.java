/*
 * Hosts a search fragment and a result fragment in one container and switches between them by
 * showing one and hiding the other. Requests go out through AssistantServiceUtils, and answers
 * arrive asynchronously in the observer as an Object[] of event name, Long code and payload; code
 * 0 means success. The song-search answer event is registered once per searchSongList call. The
 * other events are registered in onCreate and unregistered in onDestroy. isNeedClearSongList
 * carries the reset flag from a search request to the handler that applies its result.
 */
package ixmebex.cn.dsns_znjj.activity.music;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.music.search.MusicResultFrag;
import ixmebex.cn.dsns_znjj.activity.music.search.MusicSearchFrag;
import ixmebex.cn.dsns_znjj.activity.music.search.SearchKeyword;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.IEngineObserver;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;
import ixmebex.cn.dsns_znjj.utils.AssistantServiceUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.view.NormalDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 音乐搜索
 *
 */
public class MyMusicSearchActivity extends FragmentActivity implements
		View.OnClickListener, DialogInterface.OnCancelListener {
	private final String TAG = "MyMusicSearchActivity";
	/**
	 * -1 matches neither index, so the first replaceFragment call always proceeds.
	 */
	private int currFrag = -1;
	private final int SEARCH_FRAG = 0;
	private final int RESULT_FRAG = 1;
	/**
	 * Indexed by SEARCH_FRAG and RESULT_FRAG; each tag is used both to add a fragment and to find
	 * it again.
	 */
	private String[] fragTags = { "searchFrag", "resultFrag" };
	private MusicSearchFrag mSearchFrag = null;
	private MusicResultFrag mResultFrag = null;
	private Context mContext;

	/**
	 * Filled in regObserver; holds the events registered only once per search.
	 */
	private List<String> extEvent = null;
	private EditText mSearchContentEdit;
	/**
	 * Set by each search call and read when the song or album result arrives, to decide whether
	 * the old results are cleared.
	 */
	private boolean isNeedClearSongList = true;
	private MusicStateBar mStateBar;
	private InputMethodManager inputMethodManager;
	private NormalDialog dialog;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.assi_activity_my_music_search);
		Smart360Application.getInstance().activityList.add(this);
		initView();
		mContext = this;
		regObserver();
		getSearchRecord();
		// The history request above is answered asynchronously and handled by the observer.
		replaceFragment(SEARCH_FRAG, false, true);
	}

	private void initView() {
		mSearchContentEdit = (EditText) findViewById(R.id.music_title_content_txv);
		mSearchContentEdit.setOnClickListener(this);
		findViewById(R.id.music_title_clear_img).setOnClickListener(this);
		findViewById(R.id.title_right_tv_btn).setOnClickListener(this);
		findViewById(R.id.title_left_iv).setOnClickListener(this);
		mStateBar = (MusicStateBar) findViewById(R.id.my_music_music_state_bar);
	}

	// 获取搜索历史纪录
	public void getSearchRecord() {
		AssistantServiceUtils.getSearchHistory();
	}

	public void notifySearchContent(String song) {
		if (song != null) {
			mSearchContentEdit.setText(song);
		}
	}

	/**
	 * 搜索歌曲
	 *
	 * @param filter
	 *            :搜索的歌名
	 * @param isNeedReset
	 *            :是否清除上次的搜索结果
	 */
	public boolean searchSongList(String filter, boolean isNeedReset,
			boolean isLoadMore, String... pageNum) {
		// Re-registers before every request so that this search's one-time song result reaches the
		// observer.
		ObserverFactory.objectSubject().registerObserverOnce(observer,
				extEvent);
		isNeedClearSongList = isNeedReset;
		boolean result = false;
		// A first-page search sends only the filter with empty song, artist and album. Load-more
		// instead uses the stored SearchKeyword fields, a page number parsed from pageNum[0] and a
		// page size of 25. So pageNum must then hold a numeric first element.
		if (!isLoadMore) {
			result = AssistantServiceUtils.MusicSearchSong(filter, "", "", "");
		} else {
			SearchKeyword keyword = SearchKeyword.getInstance();
			result = AssistantServiceUtils.MusicSearchSong(filter,
					keyword.mSongName, keyword.mArtist, keyword.mAlbum,
					Integer.parseInt(pageNum[0]), 25);
		}

		return result;
	}

	public void setNormalStatus() {
		if (mResultFrag != null) {
			mResultFrag.setNormalStatus();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_right_tv_btn: // 搜索
			// Whitespace-only input is ignored, but the untrimmed text is what gets sent.
			if (!mSearchContentEdit.getText().toString().trim().isEmpty()) {
				hiddenInputMethod();
				String searchcontent = mSearchContentEdit.getText().toString();
				boolean isSearchSuccess = searchSongList(searchcontent, true,
						false);
				// Only when the request was sent does it store the keyword, refresh the history
				// and switch to the result view.
				if (isSearchSuccess) {
					SearchKeyword.getInstance().mKeyword = searchcontent;
					getSearchRecord();
					setNormalStatus();
					replaceFragment(RESULT_FRAG, false, true);
				}
			}
			break;
		case R.id.title_left_iv:
			this.finish();
			break;
		case R.id.music_title_clear_img:
			mSearchContentEdit.setText("");
			break;
		case R.id.music_title_content_txv:// 跳转回搜索页面
			replaceFragment(SEARCH_FRAG, false, true);
			break;
		default:
			break;
		}
	}

	private void regObserver() {
		List<String> events = new ArrayList<String>();
		extEvent = new ArrayList<String>();
		events.add("music_repalce_frag_to_result");
		events.add("music_repalce_frag_to_search");
		events.add(AssiContacts.MediaAction.RET_ASK_GET_SEARCH_HISTORY);
		events.add(AssiContacts.MediaAction.RET_ASK_CLEAR_SEARCH_HISTORY);
		// 单次注册
		extEvent.add(AssiContacts.MediaAction.RET_ASK_SEARCH_SONG);
		events.add(AssiContacts.MediaAction.RET_ASK_SEARCH_ALBUM);
		ObserverFactory.objectSubject()
				.registerObserver(observer, events);
	}

	public void replaceFragment(int index, boolean isAnim,
			boolean isForceReplace) {
		// 首先判断是否需要替换
		if (index != currFrag && isReplace(index, isForceReplace)) {
			try {
				FragmentManager fragManager = getSupportFragmentManager();
				FragmentTransaction fragTransact = fragManager
						.beginTransaction();
				// Looking up by tag reuses a fragment the manager already holds before a new one
				// is created.
				Fragment fragment = fragManager.findFragmentByTag(fragTags[index]);
				// 如果需要替换的fragment为空,new一个新的fragment
				if (fragment == null) {
					fragment = newFragInstance(index);
					fragTransact.add(R.id.music_search_frag, fragment,
							fragTags[index]);
				}
				// Hides both known fragments, then shows the target in the same transaction, so
				// only the target stays visible.
				hideFragment(fragTransact);
				fragTransact.show(fragment);

				currFrag = index;
				fragTransact.commit();
				// Runs the transaction at once instead of queuing it.
				fragManager.executePendingTransactions();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(TAG, "replaceFrag error--" + "main");
			}
		}
	}

	private void hideFragment(FragmentTransaction fragTransact) {
		if (mSearchFrag != null)
			fragTransact.hide(mSearchFrag);
		if (mResultFrag != null)
			fragTransact.hide(mResultFrag);
	}

	public boolean isReplace(int index, boolean isForceReplace) {
		if (isForceReplace) { // 强制替换,不需要判断,返回true
			return true;
		} else { // 非强制替换
			// Without forcing, the switch is refused only while the search fragment is current;
			// from -1 or RESULT_FRAG it proceeds.
			switch (this.currFrag) {
			case SEARCH_FRAG: // 在搜索界面,不需要替换,返回false
				return false;
			}
			return true;
		}
	}

	public Fragment newFragInstance(int index) {
		Fragment fragment = null;
		Bundle args = new Bundle();
		switch (index) {
		case SEARCH_FRAG:
			if (null == mSearchFrag) {
				mSearchFrag = new MusicSearchFrag();
				mSearchFrag.setArguments(args);
			}
			fragment = mSearchFrag;
			break;
		case RESULT_FRAG:
			if (null == mResultFrag) {
				mResultFrag = new MusicResultFrag();
				mResultFrag.setArguments(args);
			}
			fragment = mResultFrag;
			break;
		}
		return fragment;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ObserverFactory.objectSubject().unregisterObserver(observer);
		Smart360Application.getInstance().activityList.remove(this);
	}

	/**
	 * The observer holds the activity through a WeakReference.
	 */
	public IEngineObserver observer = new IEngineObserver(
			new WeakReference<Object>(this)) {

		@Override
		protected void onChanged(Object data) {
			// Index 0 is the event name, and for result events index 1 is a Long status code and
			// index 2 is the payload.
			Object[] objArray = (Object[]) data;
			String event = (String) objArray[0];
			if (event
					.equalsIgnoreCase("music_repalce_frag_to_result")) {
				replaceFragment(RESULT_FRAG, false, true);
			} else if (event
					.equalsIgnoreCase("music_repalce_frag_to_search")) {
				replaceFragment(SEARCH_FRAG, false, true);
			} else if (event
					.equalsIgnoreCase(AssiContacts.MediaAction.RET_ASK_GET_SEARCH_HISTORY)) {// 获取搜索历史纪录
				long code = (Long) objArray[1];
				if (isSuccess(code)) {
					ArrayList<String> records = (ArrayList<String>) objArray[2];
					mSearchFrag.notifySearchRecord(records);
				}
			} else if (event
					.equalsIgnoreCase(AssiContacts.MediaAction.RET_ASK_CLEAR_SEARCH_HISTORY)) {// 清空搜索记录
				long code = (Long) objArray[1];
				if (isSuccess(code)) {
					mSearchFrag.clearSearchRecord();
				}
			} else if (event
					.equalsIgnoreCase(AssiContacts.MediaAction.RET_ASK_SEARCH_SONG)) {// 搜索歌曲
				// The loading dialog is closed whether or not the search succeeded.
				dismissDialog();
				long code = (Long) objArray[1];
				if (isSuccess(code)) {
					Intent intent = (Intent) objArray[2];
					mResultFrag.dealSearchResult(0,
							isNeedClearSongList, intent);
					replaceFragment(RESULT_FRAG, false, true);
				}
			} else if (event
					.equalsIgnoreCase(AssiContacts.MediaAction.RET_ASK_SEARCH_ALBUM)) {// 搜索专辑
				dismissDialog();
				long code = (Long) objArray[1];
				if (isSuccess(code)) {
					Intent intent = (Intent) objArray[2];
					mResultFrag.dealSearchResult(1,
							isNeedClearSongList, intent);
				}
			} else if (event
					.equalsIgnoreCase(AssiContacts.MediaAction.RET_ASK_ADD_MUSIC_TO_LIST)) {
				long code = (Long) objArray[1];
				if(!isSuccess(code)){
					Commonutils.showToast(mContext, "添加失败");
				}else {
					Commonutils.showToast(mContext, "添加成功");
				}
			}
		}

	};

	public void hiddenInputMethod() {
		if (inputMethodManager == null) {
			inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		try {
			// Any exception, such as when no view has focus, is swallowed and the keyboard stays
			// as it is.
			inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
					.getWindowToken(), 0);
		} catch (Exception e) {
		}
	}

	private boolean isSuccess(long code) {
		// Only code 0 counts as success; every other value, negative or positive, is a failure.
		return code == 0;
	}

	public void showDialog() {
		// Created once and reused; cancelling it calls onCancel on this activity.
		if (null == dialog) {
			dialog = new NormalDialog(mContext);
			dialog.setTitle("");
			dialog.setOnCancelListener(this);
		}
		dialog.showLoadingDialog();
	}

	public void dismissDialog() {
		if (null != dialog) {
			dialog.dismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// 加载对话框被取消时关闭页面
		this.finish();
	}
}
