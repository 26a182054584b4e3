/*
 * Runs a chat screen where the user exchanges text, recorded speech and images with the remote
 * side, drawing the conversation as a vertical list of message views inside a scroll view.
 * Outgoing messages become NormalXMPPPackage objects that are shown at once on the right, saved to
 * AllInformation's history and sent through mTalker; speech and picked images are first uploaded
 * by FTPUploadClient on a worker thread. Upload results, delayed scrolls and incoming packages
 * come back as Messages on mHandler and are dispatched in handleMessage. Stored history is drawn
 * newest first: one record at start, then more prepended on each pull-down, with oldestHistory
 * marking how far back the list reaches.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.base.BaseFragment;
import ixmebex.cn.dsns_znjj.engine.talk.AbsXMPPPackage;
import ixmebex.cn.dsns_znjj.engine.talk.AllInformation;
import ixmebex.cn.dsns_znjj.engine.talk.BaseTalker;
import ixmebex.cn.dsns_znjj.engine.talk.ClientPkgManager;
import ixmebex.cn.dsns_znjj.engine.talk.ETalkerFactory;
import ixmebex.cn.dsns_znjj.engine.talk.FTPUploadClient;
import ixmebex.cn.dsns_znjj.engine.talk.FormManager;
import ixmebex.cn.dsns_znjj.engine.talk.FormXMPPPackage;
import ixmebex.cn.dsns_znjj.engine.talk.HistoryPkg;
import ixmebex.cn.dsns_znjj.engine.talk.JsonAnalysiser;
import ixmebex.cn.dsns_znjj.engine.talk.NormalXMPPPackage;
import ixmebex.cn.dsns_znjj.engine.talk.Pattern;
import ixmebex.cn.dsns_znjj.engine.talk.PatternSerializableManager;
import ixmebex.cn.dsns_znjj.engine.talk.PaymentFormXMPPPackage;
import ixmebex.cn.dsns_znjj.engine.talk.ResendMsgDialog;
import ixmebex.cn.dsns_znjj.engine.talk.SmackHelper;
import ixmebex.cn.dsns_znjj.engine.talk.SmackPostMan;
import ixmebex.cn.dsns_znjj.engine.talk.Smart360MediaPlayer;
import ixmebex.cn.dsns_znjj.engine.talk.TalkBlockPositionView;
import ixmebex.cn.dsns_znjj.engine.talk.TalkImageConfirmView;
import ixmebex.cn.dsns_znjj.engine.talk.TalkImageConfirmView.ImageLoadWay;
import ixmebex.cn.dsns_znjj.engine.talk.TalkImageView;
import ixmebex.cn.dsns_znjj.engine.talk.TalkImpView;
import ixmebex.cn.dsns_znjj.engine.talk.TalkListViewFactory;
import ixmebex.cn.dsns_znjj.engine.talk.TalkListViewFactory.TalkType;
import ixmebex.cn.dsns_znjj.engine.talk.TalkMixView;
import ixmebex.cn.dsns_znjj.engine.talk.TalkSpeechView;
import ixmebex.cn.dsns_znjj.engine.talk.TalkTextView;
import ixmebex.cn.dsns_znjj.engine.talk.TalkTipView;
import ixmebex.cn.dsns_znjj.engine.talk.UriToPath;
import ixmebex.cn.dsns_znjj.engine.talk.VoiceRecogEng;
import ixmebex.cn.dsns_znjj.engine.talk.VoiceRecogEng.IVoiceRecogCallbk;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 功能介绍： 语音聊天Fragment
 * 类名称：VoiceFragment
 */
public class VoiceFragment extends BaseFragment implements OnClickListener, OnEditorActionListener, IVoiceRecogCallbk, OnTouchListener, Callback,
		OnRefreshListener {

	/**
	 * Shared recognizer instance; initController hands it this fragment as callback, so its events
	 * arrive in onEvent.
	 */
	private VoiceRecogEng mVoiceRecogEng = VoiceRecogEng.getInstance();
	private SmackHelper mHelper = SmackHelper.getHelper();
	/**
	 * Sender for every outgoing package; each send passes the serialized package together with its
	 * sequence id.
	 */
	private BaseTalker mTalker = ETalkerFactory.getTalker();
	private boolean fromNotification = false;
	/**
	 * Builds the message bubble views; it is created in initData with mPlayer, so nothing may use
	 * it before initData runs.
	 */
	private TalkListViewFactory mFactory;
	/**
	 * Serializes outgoing packages with NormalToString and parses incoming JSON into package
	 * objects with Analysis.
	 */
	private JsonAnalysiser mAnalysiser;
	/**
	 * 已加载的最早一条历史记录
	 */
	private HistoryPkg oldestHistory;
	/**
	 * Created in initData and passed to mFactory; onDestroy releases it and clears the field.
	 */
	private Smart360MediaPlayer mPlayer;
	/**
	 * Root view set by initView; every ViewFindUtils lookup in this class searches under it, so it
	 * must be set before initData draws history.
	 */
	public View childview;
	/**
	 * Activity 内部消息 监听
	 */
	private Handler mHandler;
	/**
	 * 滚动视图
	 */
	private ScrollView mScrollView;
	/**
	 * 基座1
	 */
	private View mBottom1;
	/**
	 * 基座2
	 */
	private View mBottom2;

	/**
	 * 重发提示Dialog
	 */
	private ResendMsgDialog mResendMsgDialog;
	private Dialog mShareDialog;
	/**
	 * Time of the latest live timestamp tip; onMessageRecvTime compares new live messages against
	 * it to keep tips at least three minutes apart. Zero means no live tip has been shown yet.
	 */
	private long mLastMsgTime = 0;
	/**
	 * Time of the earliest timestamp tip placed while loading history; history runs backward in
	 * time, so gaps are measured downward from this value.
	 */
	private long mFirstMsgTime = 0;

	/**
	 * 支持时间轴的版本号
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	private static final String TAG = "__TALK__ACTIVITY__";

	/**
	 * The pull-down gesture calls onRefresh, which prepends older history at the top of the list.
	 */
	private SwipeRefreshLayout mSwipeLayout;

	/**
	 * Upload results and UI events are dispatched by these codes in handleMessage; the plain codes
	 * 100, 101 and 102 are kept for the delayed scrolls that scrollToBottom and scrollToTop post.
	 */
	private static final int MESSAGE_UPLOAD_SPEECH_SUCCESS = 10001;
	private static final int MESSAGE_UPLOAD_SPEECH_FAIL = 10002;
	public static final int MESSAGE_UPLOAD_IMAGE_SUCCESS = 10003;
	public static final int MESSAGE_UPLOAD_IMAGE_FAIL = 10004;
	public static final int MESSAGE_CAPTURE_IMAGE_SUCCESS = 10005;

	public static final int MESSAGE_IMAGE_CONFIRM_YES = 10006;
	public static final int MESSAGE_IMAGE_CONFIRM_NO = 10007;

	public static final int MESSAGE_ON_H5_MARK = 10008;// H5页面，可能需要聊天消息提示
	public static final int MESSAGE_ON_TIP = 10009;// 需要提示的消息
	public static final int MESSAGE_ON_WEBVIEW_LOAD = 10010;
	public static final int MESSAGE_ON_PAYMENT_SUCCEED = 10011;

	/**
	 * Codes for incoming packages; handleMessage draws each kind as a left-hand bubble, card or
	 * tip.
	 */
	public static final int MESSAGE_ON_XMPP_MSG = 11111;// 收到消息
	public static final int MESSAGE_ON_XMPP_MSG_TEXT = 11112;// 收到消息，文本
	public static final int MESSAGE_ON_XMPP_MSG_URL = 11113;// 收到消息，URL
	public static final int MESSAGE_ON_XMPP_MSG_IMAGE = 11114;// 收到消息，图片
	public static final int MESSAGE_ON_XMPP_MSG_MIX = 11115;// 收到消息，图文混排
	public static final int MESSAGE_ON_XMPP_MSG_FORM = 11116;// 收到消息，卡片
	public static final int MESSAGE_ON_XMPP_MSG_ORDERFORM = 11117;// 收到消息，订单卡片
	public static final int MESSAGE_ON_XMPP_BLOCK_POSITION = 11118;// 收到消息，坐标点
	public static final int MESSAGE_ON_XMPP_MSG_RECEIPT = 11120;// 收到消息回执
	public static final int MESSAGE_ON_MSG_SEND_FAILED = 11121;// 消息发送失败
	public static final int MESSAGE_ON_MSG_RESEND = 11122;// 消息重发提示
	public static final int MESSAGE_ON_MSG_RESEND_CONFIRMED = 11123;// 消息重发确定
	public static final int MESSAGE_ON_MSG_POSITIONING_CLICKED = 11130;// 点击定位
	public static final int MESSAGE_SEND_POSITION = 11131;// 发送定位

	/**
	 * 图片请求
	 */
	private static final int REQUEST_CODE_GET_PHOTO = 0x01;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Shows a warning toast whenever the gateway id stored as unbound equals the currently
		// selected one; the check repeats on every resume.
		String unbind_gateway = SPUtils.getString(Smart360Application.getInstance(), "unbind_gateawy_jid");
		String gateway_sel = SPUtils.getString(Smart360Application.getInstance(), "gateawy_sel_jid");
		if (unbind_gateway.equals(gateway_sel)) {
			Commonutils.showToast(Smart360Application.getInstance(), "检测到您与当前网关未绑定,请立即检查");
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// the call is wrapped for the case where initData did not run.
		try {
			context.unregisterReceiver(xmppStatusReceiver);
		} catch (Exception e) {
		}

		// Stops SmackPostMan from posting to mHandler once this fragment is gone; pairs with
		// setTalkHanlder in initData.
		SmackPostMan.getInstance().clearTalkHandler();

		// Frees the media player; nulling the field keeps a second destroy from releasing it
		// twice.
		if (mPlayer != null) {
			mPlayer.release();
			mPlayer = null;
		}

	}

	/**
	 * 微信注销微信监听器
	 *
	 * @param receiver
	 *            微信注销微信监听器
	 */
	public void unregisterWXPayResultReceiver(BroadcastReceiver receiver) {
		// Only receivers held in wxPayResultReceivers are unregistered, which avoids the exception
		// Android throws for an unknown receiver; removing it from the list makes a repeated call
		// do nothing.
		if (receiver != null && wxPayResultReceivers.contains(receiver)) {
			getActivity().unregisterReceiver(receiver);
			wxPayResultReceivers.remove(receiver);
		}
	}

	@Override
	protected void initData() {

		// Order matters here: mFactory needs mPlayer, and mHandler must exist before
		// loadLatestHistory and initController, which pass it to views and dialogs or post to it.
		mPlayer = new Smart360MediaPlayer();
		mFactory = new TalkListViewFactory(getActivity(), mPlayer);
		mHandler = new Handler(this);
		mAnalysiser = new JsonAnalysiser();

		// Connection status broadcasts go to xmppStatusReceiver, which only warns when
		// disconnected; onDestroy unregisters it.
		IntentFilter xmppFilter = new IntentFilter();
		xmppFilter.addAction("BROADCAST_ACTION_XMPP_CONNECTION_STATUS_CHANGE");
		context.registerReceiver(xmppStatusReceiver, xmppFilter);

		// Draws the newest stored record before the controls are wired; it needs childview from
		// initView.
		loadLatestHistory();
		initController();

		// Registers mHandler with SmackPostMan; onDestroy clears it again.
		SmackPostMan.getInstance().setTalkHanlder(mHandler);

		// Posts the delayed scroll so the list opens at its latest message.
		scrollToBottom(false);
	}

	@Override
	protected void initView(View childView, TextView titleTv, ImageView titleIv, LinearLayout title_right_parent) {
		this.childview = childView;
		Commonutils.showToast(Smart360Application.instance, "亲,快来和机器人聊天吧~~");
		titleTv.setText("语  音");
		titleIv.setVisibility(View.INVISIBLE);

		// Both record-indicator images need AnimationDrawable backgrounds or the casts below throw
		// ClassCastException; both animations run from the moment the view is built.
		final ImageView animLeft = ViewFindUtils.find(childView, R.id.talk_record_animation_left);
		final ImageView animRight = ViewFindUtils.find(childView, R.id.talk_record_animation_right);
		mScrollView = ViewFindUtils.find(childView, R.id.activity_talk_messagelist);
		mSwipeLayout = ViewFindUtils.find(childView, R.id.activity_talk_message_swipe);
		mBottom1 = ViewFindUtils.find(childView, R.id.activity_talk_bottom1);
		mBottom2 = ViewFindUtils.find(childView, R.id.activity_talk_bottom2);

		AnimationDrawable animationLeft = (AnimationDrawable) animLeft.getBackground();
		AnimationDrawable animationRight = (AnimationDrawable) animRight.getBackground();
		animationLeft.start();
		animationRight.start();

	}

	@Override
	protected int getContentLayoutRes() {
		return R.layout.fragment_voice;
	}

	private void initController() {

		ViewFindUtils.find(childview, R.id.activity_talk_bottom).setOnClickListener(this);
		ViewFindUtils.find(childview, R.id.activity_talk_bottom2).setOnClickListener(this);
		ViewFindUtils.find(childview, R.id.activity_talk_bottom_speech).setOnClickListener(this);
		ViewFindUtils.find(childview, R.id.activity_talk_bottom_edit).setOnClickListener(this);
		ViewFindUtils.find(childview, R.id.activity_talk_bottom2_down).setOnClickListener(this);
		ViewFindUtils.find(childview, R.id.activity_talk_bottom2_keyboard).setOnClickListener(this);
		ViewFindUtils.find(childview, R.id.activity_talk_bottom2_speech).setOnTouchListener(this);
		ViewFindUtils.find(childview, R.id.activity_talk_bottom3_speech).setOnClickListener(this);
		ViewFindUtils.find(childview, R.id.activity_talk_bottom3_edit).setOnClickListener(this);
		// The tag holds the drawable id currently shown; onClick reads it to decide whether
		// sending is enabled, so image and tag must always change together, as showAddButton and
		// showSendButton do.
		ImageView send = (ImageView) ViewFindUtils.find(childview, R.id.activity_talk_bottom_send);
		send.setOnClickListener(this);
		send.setTag(R.drawable.talk_send_normal);
		final EditText et = (EditText) ViewFindUtils.find(childview, R.id.activity_talk_bottom_edit);
		et.setOnEditorActionListener(this);
		et.setOnClickListener(this);
		// When the editor loses focus holding only blank text, the send button is hidden again.
		et.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (!hasFocus) {
					String content = et.getText().toString().trim();
					if (content == null || content.equals("")) {
						showAddButton();
					}
				}

			}
		});
		// Keeps the send button in step with the text: empty hides it, anything else, even spaces,
		// shows it. Clearing the editor after a send comes back here and hides it.
		et.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String currentText = s.toString();
				if (TextUtils.isEmpty(currentText)) {
					showAddButton();
				} else {
					showSendButton();
				}
			}
		});
		final EditText et2 = (EditText) ViewFindUtils.find(childview, R.id.activity_talk_bottom3_edit);
		// Focusing the second editor switches the bottom bar to the keyboard layout and moves
		// focus to the main editor.
		et2.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					changeBottomToEdit();
				}

			}
		});

		mSwipeLayout.setOnRefreshListener(this);

		// Recognition events for this fragment come back through onEvent.
		mVoiceRecogEng.initialize(getActivity(), this);

		// The resend dialog gets the same mHandler as the rest of the screen.
		mResendMsgDialog = new ResendMsgDialog(context, mHandler);
	}

	private void showAddButton() {
		// Hides the send button and resets its tag to the normal drawable, so onClick ignores taps
		// until text is typed.
		ImageView send = (ImageView) ViewFindUtils.find(childview, R.id.activity_talk_bottom_send);
		send.setVisibility(View.INVISIBLE);
		send.setImageResource(R.drawable.talk_send_normal);
		send.setTag(R.drawable.talk_send_normal);
	}

	private void showSendButton() {
		// Shows the send button with the pressed drawable and tag, which onClick treats as ready
		// to send.
		ImageView send = (ImageView) ViewFindUtils.find(childview, R.id.activity_talk_bottom_send);
		send.setVisibility(View.VISIBLE);
		send.setImageResource(R.drawable.talk_send_pressed);
		send.setTag(R.drawable.talk_send_pressed);
	}

	/**
	 * Draws one stored record at the top of the list and then adds its timestamp tip, also at the
	 * top, so the tip lands above the message. The switch uses the type codes named in the case
	 * comments.
	 */
	private void loadHistory(HistoryPkg pkg) {
		if (pkg != null) {
			int direction = pkg.getDirection();
			String id = pkg.getId();
			switch (pkg.getType()) {
			case 1: {// 图片
				// Records whose direction is not 1 are this user's own images; content holds the
				// local path and, after "#@", the remote path. For "a.jpg#@b.jpg" localPath is
				// "a.jpg" and remotePath "b.jpg"; with no separator remotePath stays empty.
				if (direction != 1) {
					String content = pkg.getContent();
					String[] contents = content.split("#@");
					String localPath = contents[0];
					String remotePath = "";
					if (contents.length > 1) {
						remotePath = contents[1];
					}
					TalkImageView image = (TalkImageView) mFactory.getView(TalkType.TALK_IMAGE_RIGHT, mHandler, id, null);
					Bitmap bitmap = null;
					// A missing or unreadable file throws an IOException subtype that is caught,
					// leaving bitmap null; the view then falls back to the remote path and finally
					// to the waiting placeholder.
					try {
						FileInputStream fis = new FileInputStream(localPath);
						bitmap = BitmapFactory.decodeStream(fis);
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (bitmap != null) {
						image.setImageBitmap(bitmap);
					} else if (!TextUtils.isEmpty(remotePath)) {
						image.setImageUrl(remotePath);
					} else {
						image.setImage(R.drawable.waiting);
					}
					int imageStatus = pkg.getStatus();
					image.setStatus(imageStatus);
					image.setLocalPath(pkg.getContent());
					// Statuses 14, 15 and 16 show both the failed and the sending marker, 11 hides
					// both, and 12 or 13 leave the view as the factory built it.
					if (imageStatus == 12) {
					} else if (imageStatus == 13) {
					} else if (imageStatus == 14 || imageStatus == 15 || imageStatus == 16) {
						image.getView().findViewById(R.id.talk_status_failed).setVisibility(View.VISIBLE);
						image.getView().findViewById(R.id.talk_status_sending).setVisibility(View.VISIBLE);
					} else if (imageStatus == 11) {
						image.getView().findViewById(R.id.talk_status_failed).setVisibility(View.INVISIBLE);
						image.getView().findViewById(R.id.talk_status_sending).setVisibility(View.INVISIBLE);
					}

					// A stored serialized package is restored onto the view, so a later resend
					// from this bubble has a package to send.
					String imagePkgContent = pkg.getPkgContent();
					if (imagePkgContent != null && !imagePkgContent.equals("")) {
						NormalXMPPPackage xmppPkg = new Gson().fromJson(imagePkgContent, NormalXMPPPackage.class);
						image.setPkg(xmppPkg);
					}

					addMessageToTop(image.getView());
					onMessageRecvTime(pkg.getTime(), true);
				} else {
					// Images from the other side are drawn as confirm views with their buttons
					// disabled.
					onImageHistory(pkg.getContent(), id);
					onMessageRecvTime(pkg.getTime(), true);
				}
			}
				break;
			case 3: {// 图文混排
				onMix(pkg.getContent(), true, id);
				onMessageRecvTime(pkg.getTime(), true);
			}
				break;
			case 7: {// 坐标点
				String content = pkg.getContent();
				onPosition(content, true);
				onMessageRecvTime(pkg.getTime(), true);
			}
				break;
			case 2: {// 语音
				// Speech records always render on the right with empty recognized text; the
				// content is used as the local audio path.
				TalkSpeechView view = (TalkSpeechView) mFactory.getView(TalkType.TALK_SPEECH_RIGHT, mHandler, id, null);
				view.setSpeechContent("");
				view.setSpeechPath(pkg.getContent());

				int speechStatus = pkg.getStatus();
				view.setStatus(speechStatus);
				// Unlike images, statuses 14 to 16 show only the failed marker, and 11 hides the
				// status icon and the sending marker.
				if (speechStatus == 12) {
				} else if (speechStatus == 13) {
				} else if (speechStatus == 14 || speechStatus == 15 || speechStatus == 16) {
					view.getView().findViewById(R.id.talk_status_failed).setVisibility(View.VISIBLE);
				} else if (speechStatus == 11) {
					view.getView().findViewById(R.id.talk_status_icon).setVisibility(View.INVISIBLE);
					view.getView().findViewById(R.id.talk_status_sending).setVisibility(View.INVISIBLE);
				}

				String speechPkgContent = pkg.getPkgContent();
				if (speechPkgContent != null && !speechPkgContent.equals("")) {
					NormalXMPPPackage xmppPkg = new Gson().fromJson(speechPkgContent, NormalXMPPPackage.class);
					view.setPkg(xmppPkg);
				}

				addMessageToTop(view.getView());
				onMessageRecvTime(pkg.getTime(), true);
			}
				break;
			case 0: {// 文本
				TalkTextView text;

				// Direction 0 is drawn on the right, any other value on the left.
				if (direction == 0) {
					text = (TalkTextView) mFactory.getView(TalkType.TALK_TEXT_RIGHT, mHandler, id, null);
				} else {
					text = (TalkTextView) mFactory.getView(TalkType.TALK_TEXT_LEFT, mHandler, id, null);
				}
				text.setTextContent(pkg.getContent());
				// For text the time tip is added right after the bubble and before the status is
				// applied.
				addMessageToTop(text.getView());
				onMessageRecvTime(pkg.getTime(), true);
				int textstatus = pkg.getStatus();
				text.setStatus(textstatus);
				// Only status 14 shows the failed marker for text; 15 and 16 leave it hidden.
				if (textstatus == 12) {
				} else if (textstatus == 13) {
				} else if (textstatus == 14) {
					text.getView().findViewById(R.id.talk_status_failed).setVisibility(View.VISIBLE);
				} else if (textstatus == 11) {
					text.getView().findViewById(R.id.talk_status_icon).setVisibility(View.INVISIBLE);
					text.getView().findViewById(R.id.talk_status_sending).setVisibility(View.INVISIBLE);
				}
				String textPkgContent = pkg.getPkgContent();
				// Without a stored package the view keeps none, and a resend from it later ends in
				// handleMessage's failure toast.
				if (textPkgContent == null || textPkgContent.equals("")) {
					break;
				}

				NormalXMPPPackage xmppPkg = new Gson().fromJson(textPkgContent, NormalXMPPPackage.class);
				text.setPkg(xmppPkg);
			}
				break;
			case 6: {// URL
				onUrlHistory(pkg.getContent(), id);
				onMessageRecvTime(pkg.getTime(), true);
			}
				break;
			case 4: {// 卡片
				int status = pkg.getStatus();
				// Card content is the raw incoming JSON; it is parsed again and drawn only when a
				// stored Pattern matches its card id and version, otherwise the record and its
				// time tip are skipped.
				FormXMPPPackage form = (FormXMPPPackage) mAnalysiser.Analysis(pkg.getContent());
				String cardId = form.getContent().getCardId();
				int version = form.getContent().getVersion();
				Pattern pattern = getPatternById(cardId, version);
				if (pattern != null) {
					onForm(form, pattern, status, true);
					onMessageRecvTime(pkg.getTime(), true);
				}
			}
				break;
			case 5: {// 订单卡片
				int status = pkg.getStatus();
				// Order cards go through the same Pattern lookup and are handed to onOrderForm.
				PaymentFormXMPPPackage paymentform = (PaymentFormXMPPPackage) mAnalysiser.Analysis(pkg.getContent());
				String paymentId = paymentform.getContent().getCardId();
				int paymentVersion = paymentform.getContent().getVersion();
				Pattern paymentPattern = getPatternById(paymentId, paymentVersion);
				if (paymentPattern != null) {
					onOrderForm(paymentform, paymentPattern, status, true);
					onMessageRecvTime(pkg.getTime(), true);
				}
			}
				break;
			default:
				break;
			}
		}

		// The first record loaded, while oldestHistory is still null, also appends this tip at the
		// bottom, below that record; callers set oldestHistory only after this call returns.
		if (oldestHistory == null) {
			onTip("以上是历史记录");
		}
	}

	private void loadMoreHistory() {
		// Prepends older records in steps; oldestHistory is the oldest record shown and, after
		// each step, becomes the last record drawn. The list is read by reference, so records
		// added by AllInformation.loadMoreHistory are seen here only if it fills that same list.
		ArrayList<HistoryPkg> history = AllInformation.getInstance().getHistory();
		if (oldestHistory != null) {
			// indexOf compares with equals; a record no longer in the list gives -1, so every id
			// below is negative and nothing is drawn.
			int oldestId = history.indexOf(oldestHistory);
			// At index 0 nothing older is in memory, so more is requested; a false result ends the
			// refresh, otherwise the method calls itself to locate the record again. The loop
			// after that call still uses this call's oldestId.
			if (oldestId == 0) {
				boolean result = AllInformation.getInstance().loadMoreHistory();
				if (!result) {
					return;
				}

				loadMoreHistory();
			}
			// Up to five records older than the oldest shown, newest first, so each prepend lands
			// above the one before. From index 12 it draws 11, 10, 9, 8 and 7.
			for (int i = 1; i < 6; i++) {
				int id = oldestId - i;
				if (id >= 0 && history.get(id) != null) {
					loadHistory(history.get(id));
					oldestHistory = history.get(id);
				}
			}
		} else {
			// Nothing shown yet but records in memory: after the load, indexes from index down to
			// 0 are drawn. Growing from 10 to 15 gives index 4 and draws 4, 3, 2, 1, 0; no growth
			// gives -1 and draws nothing.
			if (history.size() > 0) {
				int currentSize = history.size();
				boolean result = AllInformation.getInstance().loadMoreHistory();
				if (result) {
					int index = history.size() - currentSize - 1;
					for (int i = 0; i <= index; i++) {
						if (history.get(index - i) != null) {
							loadHistory(history.get(index - i));
							oldestHistory = history.get(index - i);
						}
					}
				}
			} else {
				// Empty list: after a successful load, at most the last five entries are drawn
				// from the end backward. A size of 8 draws 7 down to 3; a size of 3 draws 2, 1 and
				// 0.
				boolean result = AllInformation.getInstance().loadMoreHistory();
				if (result) {
					int maxIndex = history.size() - 1;
					int minIndex = history.size() - 5;
					if (minIndex < 0) {
						minIndex = 0;
					}
					for (int i = maxIndex; i >= minIndex; i--) {
						if (history.get(i) != null) {
							loadHistory(history.get(i));
							oldestHistory = history.get(i);
						}
					}
				}
			}
		}
	}

	private void loadLatestHistory() {
		// Draws a single record: the newest one not counted among SmackPostMan's offline messages.
		// With 10 records and 3 offline, index 6 is drawn; when the offline count reaches the size
		// the index is negative and nothing is drawn.
		ArrayList<HistoryPkg> history = AllInformation.getInstance().getHistory();
		if (history == null || history.size() == 0) {
			return;
		}
		int offlineNum = SmackPostMan.getInstance().getTalkOfflineMsgNum();
		int id = history.size() - 1 - offlineNum;
		if (id >= 0) {
			HistoryPkg pkg = history.get(id);
			loadHistory(pkg);
			// Later refreshes continue backward from this record.
			oldestHistory = pkg;
		}
	}

	/**
	 * 添加消息
	 *
	 * @param view
	 *            消息
	 */
	public void addMessage(View view) {
		// Appends at the bottom with a 30-pixel top margin, then schedules a scroll to the bottom.
		LinearLayout main = ViewFindUtils.find(childview, R.id.activity_talk_messages);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 30, 0, 0);
		main.addView(view, params);

		scrollToBottom(false);
	}

	/**
	 * Inserts at position 0 with the same margin, then schedules a scroll to the top, so history
	 * loads leave the view at the oldest item.
	 */
	public void addMessageToTop(View view) {
		LinearLayout main = ViewFindUtils.find(childview, R.id.activity_talk_messages);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(0, 30, 0, 0);
		main.addView(view, 0, params);

		scrollToTop();
	}

	private LinearLayout getRoot() {
		// First child of the activity's content frame; it must be a LinearLayout or the cast
		// throws. The bottom bars are brought to the front within it.
		return (LinearLayout) ((ViewGroup) getActivity().findViewById(android.R.id.content)).getChildAt(0);
	}

	private void changeBottomToSpeech() {
		// Switches to the hold-to-talk bar: height from a dimension resource, keyboard hidden, bar
		// 2 shown over bar 1, then a scroll to the bottom.
		int speechHeight = (int) getResources().getDimension(R.dimen.talk_bottom2_height);
		adjustBottomHeight(speechHeight);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ViewFindUtils.find(childview, R.id.activity_talk_bottom_edit).getWindowToken(), 0);
		mBottom2.setVisibility(View.VISIBLE);
		mBottom1.setVisibility(View.INVISIBLE);
		getRoot().bringChildToFront(mBottom2);
		ViewFindUtils.find(childview, R.id.activity_talk_bottom2_speech).setOnClickListener(this);

		scrollToBottom(false);
		ViewFindUtils.find(childview, R.id.activity_talk_bottom3).setVisibility(View.INVISIBLE);
		ViewFindUtils.find(childview, R.id.activity_talk_bottom2).setVisibility(View.VISIBLE);
	}

	private void changeBottomToEdit() {
		// Gives the bottom area bar 1's current height, shows bar 1 and opens the keyboard on the
		// main editor.
		adjustBottomHeight(mBottom1.getHeight());
		mBottom2.setVisibility(View.INVISIBLE);
		mBottom1.setVisibility(View.VISIBLE);
		ViewFindUtils.find(childview, R.id.activity_talk_bottom3).setVisibility(View.INVISIBLE);
		getRoot().bringChildToFront(mBottom1);
		final EditText et = (EditText) ViewFindUtils.find(childview, R.id.activity_talk_bottom_edit);
		et.requestFocus();
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(et, InputMethodManager.SHOW_FORCED);
	}

	private void changeBottomToAdd() {
		int speechHeight = (int) getResources().getDimension(R.dimen.talk_bottom2_height);
		adjustBottomHeight(speechHeight);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(ViewFindUtils.find(childview, R.id.activity_talk_bottom_edit).getWindowToken(), 0);

		mBottom2.setVisibility(View.VISIBLE);
		mBottom1.setVisibility(View.INVISIBLE);
		getRoot().bringChildToFront(mBottom2);
		scrollToBottom(false);
		ViewFindUtils.find(childview, R.id.activity_talk_bottom2).setVisibility(View.INVISIBLE);
		ViewFindUtils.find(childview, R.id.activity_talk_bottom3).setVisibility(View.VISIBLE);
	}

	private void adjustBottomHeight(int height) {
		// setLayoutParams makes the view lay out again with the new height; changing the field
		// alone would not.
		View bottom = ViewFindUtils.find(childview, R.id.activity_talk_bottom);
		LayoutParams param = bottom.getLayoutParams();
		param.height = height;
		bottom.setLayoutParams(param);
	}

	/**
	 * 滚动到底部
	 */
	private void scrollToBottom(boolean fromBottomEdit) {
		// The 100 ms delay lets a freshly added child be laid out before fullScroll measures the
		// content. Code 102 always focuses the editor; code 100 does so only while the input
		// method is active.
		if (fromBottomEdit) {
			mHandler.sendEmptyMessageDelayed(102, 100);
		} else {
			mHandler.sendEmptyMessageDelayed(100, 100);
		}
	}

	/**
	 * 滚动到顶部
	 */
	private void scrollToTop() {
		// Code 101 scrolls to the top after the same delay.
		mHandler.sendEmptyMessageDelayed(101, 100);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_talk_bottom_speech:
		case R.id.activity_talk_bottom3_speech:
			changeBottomToSpeech();
			break;
		case R.id.activity_talk_bottom_send:
			// A normal-drawable tag means the button is idle, so the tap does nothing.
			if (((int) v.getTag()) == R.drawable.talk_send_normal) {
			} else {
				EditText et = (EditText) ViewFindUtils.find(childview, R.id.activity_talk_bottom_edit);
				String str = et.getText().toString().trim();
				if (str == null || str.equals("")) {
					Commonutils.showToast(getActivity(), "请输入文字");
				} else {
					sendText(str);
					// Clearing the text runs the TextWatcher, which hides the send button again.
					et.setText("");
				}
			}
			break;
		case R.id.activity_talk_bottom_edit:
			// Tapping the editor scrolls down with code 102, which also keeps focus on it.
			scrollToBottom(true);
			break;
		case R.id.activity_talk_bottom2_keyboard:
		case R.id.activity_talk_bottom3_edit:
			changeBottomToEdit();
			break;
		case R.id.activity_talk_bottom2_down:
			// Restores bar 1 without opening the keyboard.
			adjustBottomHeight(mBottom1.getHeight());
			mBottom2.setVisibility(View.INVISIBLE);
			mBottom1.setVisibility(View.VISIBLE);
			getRoot().bringChildToFront(mBottom1);
			break;
		default:
			break;
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only successful picks are handled; super still receives every result.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_GET_PHOTO: {
				if (data != null) {
					Uri uri = data.getData();
					// The picked image is shown at once in a loading state, and the upload runs
					// off the calling thread.
					final String localPath = UriToPath.getPath(getActivity(), uri);
					final TalkImageView imageView = sendImage(localPath, true);

					new Thread() {
						@Override
						public void run() {
							SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
							try {
								// Uploads into a folder named by today's date in yyyyMMdd form and
								// gets back the remote path.
								String httpPath = new FTPUploadClient().upload("/image/" + sdf.format(new Date()),
										localPath);
								// This runs on the worker thread: the package is updated, stored
								// and sent before the success code is posted.
								onImageUploadSucceed(httpPath, imageView);
								Message msg = new Message();
								msg.obj = imageView;
								msg.what = MESSAGE_UPLOAD_IMAGE_SUCCESS;
								mHandler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
								Message msg = new Message();
								msg.obj = imageView;
								msg.what = MESSAGE_UPLOAD_IMAGE_FAIL;
								mHandler.sendMessage(msg);
							}
						}
					}.start();
				}

			}
				break;

			default:
				break;
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/* 按回车发送 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String str = v.getText().toString().trim();
		// Reacts to the IME send action or an Enter key event; empty text warns only for the send
		// action, so a bare Enter does nothing. Returning false leaves the event for default
		// handling.
		if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			if (str == null || str.equals("")) {
				if (actionId == EditorInfo.IME_ACTION_SEND) {
					Commonutils.showToast(getActivity(), "请输入文字");
				}
			} else {
				sendText(str);
				v.setText("");
			}
		}

		return false;
	}

	private void sendText(String str) {
		// The package is sent, then its time tip and right-hand bubble are appended in that order,
		// so the tip sits above the bubble; last, the message is stored in history with its
		// serialized package.
		NormalXMPPPackage textpkg = ClientPkgManager.getClientNormalPkg("[SESSION]TxtReq");
		textpkg.setContent(str);
		mTalker.sendMessage(mAnalysiser.NormalToString(textpkg), textpkg.getPkgSeqId());
		onMessageRecvTime(System.currentTimeMillis(), false);
		TalkTextView text = (TalkTextView) mFactory.getView(TalkType.TALK_TEXT_RIGHT, mHandler, textpkg.getPkgSeqId(), textpkg);
		text.setTextContent(str);
		addMessage(text.getView());
		AllInformation.getInstance().onHistory(new HistoryPkg(textpkg.getSendTime(), 0, 0, str, 12,
				textpkg.getPkgSeqId(), mAnalysiser.NormalToString(textpkg)));
	}

	/**
	 * 发送文本信息并显示在界面上
	 *
	 * @param str
	 */
	private void sendTextInfo(String str) {
		// Same steps as sendText but with the TxtInfoReq package type; handleMessage uses it for
		// the fixed confirm replies and H5 marks.
		NormalXMPPPackage textpkg = ClientPkgManager.getClientNormalPkg("[SESSION]TxtInfoReq");
		textpkg.setContent(str);
		mTalker.sendMessage(mAnalysiser.NormalToString(textpkg), textpkg.getPkgSeqId());
		onMessageRecvTime(System.currentTimeMillis(), false);
		TalkTextView text = (TalkTextView) mFactory.getView(TalkType.TALK_TEXT_RIGHT, mHandler, textpkg.getPkgSeqId(), textpkg);
		text.setTextContent(str);
		addMessage(text.getView());
		AllInformation.getInstance().onHistory(new HistoryPkg(textpkg.getSendTime(), 0, 0, str, 12,
				textpkg.getPkgSeqId(), mAnalysiser.NormalToString(textpkg)));
	}

	/**
	 * Server see only
	 *
	 * @param str
	 */
	private void sendServerSeeOnlyTip(String str) {
		// Sends a TxtInfoReq package with no bubble and no history record, so nothing appears on
		// screen.
		NormalXMPPPackage textpkg = ClientPkgManager.getClientNormalPkg("[SESSION]TxtInfoReq");
		textpkg.setContent(str);
		mTalker.sendMessage(mAnalysiser.NormalToString(textpkg), textpkg.getPkgSeqId());
	}

	/**
	 * 发送语音
	 *
	 * @param speech
	 *            语音内容
	 * @param path
	 *            语音文件路径
	 */
	private void sendSpeech(final String speech, final String path) {
		// The bubble appears before the upload; its root view is tagged with the sequence id so
		// handleMessage can find it by tag if the upload fails. The package itself is sent only
		// after a successful upload.
		final NormalXMPPPackage speechpkg = ClientPkgManager.getClientNormalPkg("[SESSION]VoiceReq");
		onMessageRecvTime(System.currentTimeMillis(), false);
		final TalkSpeechView view = (TalkSpeechView) mFactory.getView(TalkType.TALK_SPEECH_RIGHT, mHandler, speechpkg.getPkgSeqId(), speechpkg);
		view.setSpeechContent(speech);
		view.setSpeechPath(path);
		view.getView().setTag(speechpkg.getPkgSeqId());

		addMessage(view.getView());

		new Thread() {
			@Override
			public void run() {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
				try {
					// On success the remote path and recognized text travel back to the handler
					// thread, which builds the content and sends the package.
					String httpPath = new FTPUploadClient().upload("/voice/" + sdf.format(new Date()), path);
					Message msg = new Message();
					msg.what = MESSAGE_UPLOAD_SPEECH_SUCCESS;
					msg.obj = speechpkg;
					Bundle bundle = new Bundle();
					bundle.putString("httpPath", httpPath);
					bundle.putString("speech", speech);
					msg.setData(bundle);
					mHandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// On failure the view is set to 16 and the stored status to 14 here on the
					// worker thread; the fail code then sets the stored status to 16 and shows the
					// failed marker.
					view.setStatus(16);
					AllInformation.getInstance().updateMessageStatus(speechpkg.getPkgSeqId(), 14,
							mAnalysiser.NormalToString(speechpkg));
					Message msg = new Message();
					msg.what = MESSAGE_UPLOAD_SPEECH_FAIL;
					msg.obj = speechpkg;
					mHandler.sendMessage(msg);
				}
			}
		}.start();
		// The history record is added on the calling thread after the upload thread has started;
		// its content is the local audio path.
		AllInformation.getInstance().onHistory(new HistoryPkg(System.currentTimeMillis(), 2, 0, path,
				12, speechpkg.getPkgSeqId(), mAnalysiser.NormalToString(speechpkg)));
	}

	/**
	 * 发送预先组织好的Pkg
	 *
	 * @param pkg
	 */
	private void sendPkg(NormalXMPPPackage pkg) {
		// Sends a prepared package unchanged; the resend path uses it.
		mTalker.sendMessage(mAnalysiser.NormalToString(pkg), pkg.getPkgSeqId());
	}

	private void onSpeechUploadSucceed(NormalXMPPPackage speechpkg) {
		if (speechpkg != null) {
			mTalker.sendMessage(mAnalysiser.NormalToString(speechpkg), speechpkg.getPkgSeqId());
		}
	}

	/**
	 * 发送图片
	 *
	 * @param loading
	 *            是否显示 loading
	 */
	private TalkImageView sendImage(String localPath, boolean loading) {
		// Shows the image bubble tagged with the package sequence id and stores it in history with
		// the local path, without uploading. onActivityResult uploads afterward; the capture path
		// shows no loading state.
		NormalXMPPPackage imgpkg = ClientPkgManager.getClientNormalPkg("[SESSION]ImgReq");
		onMessageRecvTime(System.currentTimeMillis(), false);
		final TalkImageView view = (TalkImageView) mFactory.getView(TalkType.TALK_IMAGE_RIGHT, mHandler, imgpkg.getPkgSeqId(), imgpkg);
		view.setLocalPath(localPath);
		Bitmap bitmap = null;
		// The whole file is decoded on the calling thread; if it cannot be read the waiting
		// placeholder is shown.
		try {
			FileInputStream fis = new FileInputStream(localPath);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (bitmap != null) {
			view.setImageBitmap(bitmap);
		} else
			view.setImage(R.drawable.waiting);
		if (loading) {
			view.setLoading(true);
		}
		addMessage(view.getView());
		view.getView().setTag(imgpkg.getPkgSeqId());
		view.setPkg(imgpkg);

		AllInformation.getInstance().onHistory(new HistoryPkg(System.currentTimeMillis(), 1, 0, localPath,
				12, imgpkg.getPkgSeqId(), mAnalysiser.NormalToString(imgpkg)));
		return view;
	}

	private void onImageUploadSucceed(String content, TalkImageView imageView) {
		// Puts the remote path into the package held by the view, records status 15 and the remote
		// content, then sends; in this class it is called from upload worker threads.
		NormalXMPPPackage imgpkg = imageView.getPkg();
		imgpkg.setContent(content);
		AllInformation.getInstance().updateMessageStatus(imgpkg.getPkgSeqId(), 15, mAnalysiser.NormalToString(imgpkg));
		AllInformation.getInstance().updateHistoryPkgRemoteContent(imgpkg.getPkgSeqId(), content);
		mTalker.sendMessage(mAnalysiser.NormalToString(imgpkg), imgpkg.getPkgSeqId());
	}

	private void onText(String str, String id) {
		// Incoming text, drawn on the left and appended at the bottom.
		TalkTextView text = (TalkTextView) mFactory.getView(TalkType.TALK_TEXT_LEFT, mHandler, id, null);
		text.setTextContent(str);
		addMessage(text.getView());
	}

	private void onUrl(String str, String id) {
		TalkTextView text = (TalkTextView) mFactory.getView(TalkType.TALK_TEXT_LEFT, mHandler, id, null);
		text.setTextContent(str);
		// The view's tag holds the URL text itself, and setUrlMode switches the bubble to its URL
		// form.
		text.getView().setTag(str);
		text.setUrlMode();
		addMessage(text.getView());
	}

	private void onUrlHistory(String str, String id) {
		TalkTextView text = (TalkTextView) mFactory.getView(TalkType.TALK_TEXT_LEFT, mHandler, id, null);
		text.setTextContent(str);
		text.getView().setTag(str);
		text.setUrlMode();
		addMessageToTop(text.getView());
	}

	private void onImage(String url, String id) {
		TalkImageConfirmView image = (TalkImageConfirmView) mFactory.getView(TalkType.TALK_IMAGE_CONFIRM, mHandler, id, null);
		image.loadImageUrl(url, ImageLoadWay.IMAGE_LOADER);
		addMessage(image.getView());
	}

	private void onImageHistory(String url, String id) {
		TalkImageConfirmView image = (TalkImageConfirmView) mFactory.getView(TalkType.TALK_IMAGE_CONFIRM, mHandler, id, null);
		image.loadImageUrl(url, ImageLoadWay.IMAGE_LOADER);
		// History images get their buttons disabled and are placed at the top.
		image.disableButtons();
		addMessageToTop(image.getView());
	}

	/**
	 * 图文混排，各部分以"#@"分隔，以http开头的部分作为图片显示，其余作为文本。
	 *
	 * @param mix
	 *            混排格式
	 */
	private void onMix(String mix, boolean isHistory, String id) {
		// Parts are added in string order; for three parts where only the middle one starts with
		// http, the view gets text, image, text. String.split drops trailing empty parts, but a
		// leading "#@" yields an empty first text part.
		TalkMixView view = (TalkMixView) mFactory.getView(TalkType.TALK_MIX_LEFT, mHandler, id, null);
		String[] imps = mix.split("#@");
		for (String imp : imps) {
			if (imp.startsWith("http")) {
				view.newImage(imp);
			} else {
				view.newText(imp);
			}
		}
		if (isHistory) {
			addMessageToTop(view.getView());
		} else
			addMessage(view.getView());
	}

	private void onPosition(String content, boolean isHistory) {
		// The content string is not used; the position view is created with an empty id.
		TalkBlockPositionView view = (TalkBlockPositionView) mFactory.getView(TalkType.TALK_BLOCK_POSITION, mHandler, "", null);
		if (isHistory)
			addMessageToTop(view.getView());
		else
			addMessage(view.getView());
	}

	private void onForm(FormXMPPPackage fPkg, Pattern pattern) {
		FormManager manager = new FormManager(getActivity(), pattern, fPkg, mHandler);

		addMessage(manager.getView());
	}

	private void onForm(FormXMPPPackage fPkg, Pattern pattern, int status, boolean isHistory) {
		// The history variant passes the stored status to FormManager and places the card at the
		// top.
		FormManager manager = new FormManager(getActivity(), pattern, fPkg, status, mHandler);
		if (isHistory)
			addMessageToTop(manager.getView());
		else
			addMessage(manager.getView());
	}

	/**
	 * Receivers that unregisterWXPayResultReceiver is allowed to remove.
	 */
	private ArrayList<BroadcastReceiver> wxPayResultReceivers = new ArrayList<>();

	private void onOrderForm(PaymentFormXMPPPackage pPkg, Pattern pattern) {
	}

	private void onOrderForm(PaymentFormXMPPPackage pPkg, Pattern pattern, int status, boolean isHistory) {
	}

	@TargetApi(15)
	private void onTip(String content) {
		// Tips are appended at the bottom. The exact text "信息已提交" also focuses the editor and
		// fires its click, which runs onClick and scrolls down keeping focus; callOnClick needs
		// API 15, hence the annotation.
		TalkTipView tip = new TalkTipView(content);
		addMessage(tip.getView());
		if (content.equals("信息已提交")) {
			final EditText et = (EditText) ViewFindUtils.find(childview, R.id.activity_talk_bottom_edit);
			et.requestFocus();
			et.callOnClick();
		}

	}

	private void onMessageRecvTime(long time, boolean isHistory) {
		// Live messages get a tip when no live tip exists yet or at least 180000 ms have passed
		// since it; history messages pass this test and are checked against mFirstMsgTime, with
		// the gap running backward. With a last tip at minute 0, a message at minute 2 gets none
		// and one at minute 3 gets a tip and becomes the new reference.
		if (isHistory || mLastMsgTime <= 0 || time - mLastMsgTime >= 3 * 60 * 1000) {
			if (!isHistory || mFirstMsgTime <= 0 || (mFirstMsgTime - time) >= 3 * 60 * 1000) {
				if (isHistory) {
					// History and live tips keep separate reference times, so loading history
					// never changes the spacing of new messages.
					mFirstMsgTime = time;
				} else {
					mLastMsgTime = time;
				}

				Date date = new Date(time);
				// "HH" counts hours from 0 to 23, so a message five minutes after midnight is
				// shown as 00:05.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
				String[] times = sdf.format(date).split("-");
				int year = Integer.parseInt(times[0]);
				int month = Integer.parseInt(times[1]);
				int day = Integer.parseInt(times[2]);
				int hour = Integer.parseInt(times[3]);
				int minute = Integer.parseInt(times[4]);
				String currentTimes[] = sdf.format(new Date(System.currentTimeMillis())).split("-");
				int currentYear = Integer.parseInt(currentTimes[0]);
				int currentMonth = Integer.parseInt(currentTimes[1]);
				int currentDay = Integer.parseInt(currentTimes[2]);
				// Earlier years show year, month and day; other days of this year show month and
				// day; today, or a later year, shows only the time. Any date part is followed by
				// ", " and then the time.
				String msg = "";
				if (year < currentYear) {
					msg += year + "年" + month + "月" + day + "日" + ", ";
				} else if (year == currentYear && (month != currentMonth || day != currentDay)) {
					msg += month + "月" + day + "日" + ", ";
				}
				// Hours and minutes are zero-padded by hand: hour 9 and minute 5 give "09:05".
				if (hour < 10) {
					msg += 0;
				}
				msg += hour + ":";
				if (minute < 10) {
					msg += 0;
				}
				msg += minute;
				TalkTipView tip = new TalkTipView(msg);
				// History tips go to the top, live tips to the bottom.
				if (isHistory)
					addMessageToTop(tip.getView());
				else
					addMessage(tip.getView());
			}
		}

	}

	@Override
	public void onEvent(int type, Object obj1, Object obj2) {
		// Toasts report recognizer failures; a result hands the recognized text and audio file
		// path to sendSpeech. Concatenating with an empty string turns null into the text "null".
		switch (type) {
		case VoiceRecogEng.EVENT_INIT_FAILED:
			Commonutils.showToast(getActivity().getApplicationContext(), "初始化失败");
			break;
		case VoiceRecogEng.EVENT_START_FAILED:
			Commonutils.showToast(getActivity().getApplicationContext(), "识别未成功开始");
			break;
		case VoiceRecogEng.EVENT_ERROR:
			Commonutils.showToast(getActivity().getApplicationContext(), obj1 + "");
			break;
		case VoiceRecogEng.EVENT_RESULT:
			sendSpeech(obj1 + "", obj2 + "");
			break;
		case VoiceRecogEng.EVENT_NO_STORAGE:
			Commonutils.showToast(getActivity().getApplicationContext(), "内存不足，请检查手机内存");
			break;
		default:
			break;
		}

		// Whatever the event, the record bar is reset: title shown, animation hidden, timer
		// stopped and set back to zero.
		ViewFindUtils.find(childview, R.id.activity_talk_bottom2_title).setVisibility(View.VISIBLE);
		ViewFindUtils.find(childview, R.id.activity_talk_bottom2_animation).setVisibility(View.INVISIBLE);
		Chronometer chronometer = (Chronometer) ViewFindUtils.find(childview, R.id.talk_animation_chronometer);
		chronometer.stop();
		chronometer.setBase(SystemClock.elapsedRealtime()); // 先不启动
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Pressing starts recognition and the on-screen timer; releasing inside the button stops
		// it. The release case breaks only from inside its if, so a release outside the button
		// falls through into the cancel branch.
		if (v.getId() == R.id.activity_talk_bottom2_speech) {
			Chronometer chronometer = (Chronometer) ViewFindUtils.find(childview, R.id.talk_animation_chronometer);

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				mVoiceRecogEng.voiceRecognizeStart(getActivity());
				ViewFindUtils.find(childview, R.id.activity_talk_bottom2_title).setVisibility(View.INVISIBLE);
				ViewFindUtils.find(childview, R.id.activity_talk_bottom2_animation).setVisibility(View.VISIBLE);
				chronometer.setBase(SystemClock.elapsedRealtime()); // 开始计时
				chronometer.start();
				break;
			}
			case MotionEvent.ACTION_UP: {
				if (isInside(event.getX(), event.getY())) {
					mVoiceRecogEng.voiceRecognizeStop();
					ViewFindUtils.find(childview, R.id.activity_talk_bottom2_title).setVisibility(View.VISIBLE);
					ViewFindUtils.find(childview, R.id.activity_talk_bottom2_animation).setVisibility(View.INVISIBLE);
					chronometer.stop();
					chronometer.setBase(SystemClock.elapsedRealtime());
					break;

				}
			}
			// 在按钮外抬起时取消识别
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE: {
				mVoiceRecogEng.voiceRecognizeCancel();
				ViewFindUtils.find(childview, R.id.activity_talk_bottom2_title).setVisibility(View.VISIBLE);
				ViewFindUtils.find(childview, R.id.activity_talk_bottom2_animation).setVisibility(View.INVISIBLE);
				chronometer.stop();
				chronometer.setBase(SystemClock.elapsedRealtime());
				break;
			}
			default:
				break;

			}
		}
		// Returning true consumes every event, so no click is ever delivered to the talk button.
		return true;
	}

	private boolean isInside(float x, float y) {
		View talkbutton = ViewFindUtils.find(childview, R.id.activity_talk_bottom2_speech);
		// Coordinates are relative to the button, and the strict comparisons put the edges
		// outside: with width 200, x of 0 or 200 counts as outside.
		if (0 < x && x < talkbutton.getWidth() && 0 < y && y < talkbutton.getHeight())
			return true;
		else
			return false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Delayed scroll from scrollToBottom(false); the editor regains focus only while the input
		// method is active.
		if (msg.what == 100) {
			mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
			InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				EditText et = (EditText) ViewFindUtils.find(childview, R.id.activity_talk_bottom_edit);
				et.requestFocus();
			}
			return true;
		} else if (msg.what == 102) {
			mScrollView.fullScroll(View.FOCUS_DOWN);
			EditText et = (EditText) ViewFindUtils.find(childview, R.id.activity_talk_bottom_edit);
			et.requestFocus();
			return true;
		} else if (msg.what == 101) {
			mScrollView.fullScroll(ScrollView.FOCUS_UP);
			return true;
		} else if (msg.what == MESSAGE_UPLOAD_SPEECH_SUCCESS) {
			final NormalXMPPPackage speechpkg = (NormalXMPPPackage) msg.obj;

			Bundle bundle = msg.getData();
			String httpPath = bundle.getString("httpPath");
			String speech = bundle.getString("speech");

			// Content becomes "#@" + remote path + "#@" + text; for path "p" and text "hi" that is
			// "#@p#@hi". The status is stored as 15 before the package is sent.
			String content = "#@" + httpPath + "#@" + speech;
			speechpkg.setContent(content);
			AllInformation.getInstance().updateMessageStatus(speechpkg.getPkgSeqId(), 15,
					mAnalysiser.NormalToString(speechpkg));
			onSpeechUploadSucceed(speechpkg);
			return true;
		} else if (msg.what == MESSAGE_UPLOAD_SPEECH_FAIL) {
			NormalXMPPPackage speechpkg = (NormalXMPPPackage) msg.obj;
			// The stored status becomes 16, and the tagged bubble, if still in the list, shows its
			// failed marker.
			AllInformation.getInstance().updateMessageStatus(speechpkg.getPkgSeqId(), 16, null);

			View view = ViewFindUtils.find(childview, R.id.activity_talk_messages).findViewWithTag(speechpkg.getPkgSeqId());
			if (view != null) {
				handleMessageStatusChange(view, false);
			}
			return true;
		} else if (msg.what == MESSAGE_UPLOAD_IMAGE_SUCCESS) {
			// Nothing is left to do here: onImageUploadSucceed already ran on the upload thread.
			return true;
		} else if (msg.what == MESSAGE_UPLOAD_IMAGE_FAIL) {
			TalkImageView imageView = (TalkImageView) msg.obj;
			NormalXMPPPackage imgpkg = imageView.getPkg();
			// Marks both the view and the stored record as 16, which makes a confirmed resend
			// upload the file again.
			imageView.setStatus(16);
			AllInformation.getInstance().updateMessageStatus(imgpkg.getPkgSeqId(), 16, "");

			View view = ViewFindUtils.find(childview, R.id.activity_talk_messages).findViewWithTag(imgpkg.getPkgSeqId());
			if (view != null) {
				handleMessageStatusChange(view, false);
			}
			return true;
		} else if (msg.what == MESSAGE_CAPTURE_IMAGE_SUCCESS) {
			final String uri = (String) msg.obj;
			// Captured images are shown and stored without a loading state; this branch does not
			// upload them.
			sendImage(uri, false);

			return true;
		} else if (msg.what == MESSAGE_IMAGE_CONFIRM_YES) {
			// The fixed answers to an image confirm are sent as info text and shown on the right.
			sendTextInfo("满意");
			return true;
		} else if (msg.what == MESSAGE_IMAGE_CONFIRM_NO) {
			sendTextInfo("不满意");
			return true;
		} else if (msg.what == MESSAGE_ON_H5_MARK) {
			String content = (String) msg.obj;
			sendTextInfo(content);
			return true;
		} else if (msg.what == MESSAGE_ON_TIP) {
			String content = (String) msg.obj;
			onTip(content);
			return true;
		} else if (msg.what == MESSAGE_ON_WEBVIEW_LOAD) {
			// arg1 is the card height in pixels and non-positive values are ignored. For content
			// height 3000 and card 400 the scroll goes to 2432, so a card at the end of the list
			// starts 168 px below the viewport top; ScrollView clamps out-of-range values.
			int cardHeight = msg.arg1;

			if (cardHeight <= 0) {
				return true;
			}

			int listHeight = mScrollView.getChildAt(0).getHeight();
			mScrollView.scrollTo(0, listHeight - cardHeight - 168);
			return true;
		} else if (msg.what == MESSAGE_ON_PAYMENT_SUCCEED) {
			// Branches without their own return end at the shared return true at the bottom.
			String orderId = msg.obj + "";
			String toSent = "订单号为" + orderId + "的订单支付成功";
			sendServerSeeOnlyTip(toSent);
		} else if (msg.what == MESSAGE_ON_XMPP_MSG_TEXT) {
			// Each live incoming kind adds a time tip first, then its bubble at the bottom, with
			// an empty id.
			onMessageRecvTime(System.currentTimeMillis(), false);
			String content = msg.obj + "";
			onText(content, "");
		} else if (msg.what == MESSAGE_ON_XMPP_MSG_URL) {
			onMessageRecvTime(System.currentTimeMillis(), false);
			String content = msg.obj + "";
			onUrl(content, "");
		} else if (msg.what == MESSAGE_ON_XMPP_MSG_IMAGE) {
			onMessageRecvTime(System.currentTimeMillis(), false);
			String content = msg.obj + "";
			onImage(content, "");
		} else if (msg.what == MESSAGE_ON_XMPP_MSG_MIX) {
			onMessageRecvTime(System.currentTimeMillis(), false);
			String content = msg.obj + "";
			onMix(content, false, "");
		} else if (msg.what == MESSAGE_ON_XMPP_BLOCK_POSITION) {
			onMessageRecvTime(System.currentTimeMillis(), false);
			String content = msg.obj + "";
			onPosition(content, false);
		} else if (msg.what == MESSAGE_ON_XMPP_MSG_RECEIPT) {
			// obj is the acknowledged sequence id; the bubble tagged with it has both status
			// markers hidden.
			String id = msg.obj + "";
			View view = ViewFindUtils.find(childview, R.id.activity_talk_messages).findViewWithTag(id);
			if (view != null) {
				handleMessageStatusChange(view, true);
			}
		} else if (msg.what == MESSAGE_ON_MSG_SEND_FAILED) {
			// The bubble tagged with the failed sequence id shows its failed marker.
			String id = msg.obj + "";
			View view = ViewFindUtils.find(childview, R.id.activity_talk_messages).findViewWithTag(id);
			if (view != null) {
				handleMessageStatusChange(view, false);
			}
		} else if (msg.what == MESSAGE_ON_MSG_RESEND) {
			TalkImpView impView = (TalkImpView) msg.obj;

			// Asks the user whether to resend this bubble's message.
			mResendMsgDialog.show(impView);
			return true;
		} else if (msg.what == MESSAGE_ON_MSG_RESEND_CONFIRMED) {
			final TalkImpView impView = (TalkImpView) msg.obj;

			// A missing view or package aborts the resend, the latter with a toast.
			if (impView == null) {
				return false;
			}

			NormalXMPPPackage pkg = impView.getPkg();

			if (pkg == null) {
				Commonutils.showToast(Smart360Application.instance, "操作失败");
				return false;
			} else {
				impView.setTimer();
				final int status = impView.getStatus();
				// Status 16 is what the upload-failure paths set, so here the file is uploaded
				// again; any other status resends the stored package as it is.
				if (status == 16) {
					View failIcon = impView.getView().findViewById(R.id.talk_status_failed);
					if (failIcon != null) {
						failIcon.setVisibility(View.INVISIBLE);
					}

					if (impView instanceof TalkSpeechView) {
						new Thread() {
							@Override
							public void run() {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
								try {
									String path = ((TalkSpeechView) impView).getSpeechPath();
									String speech = ((TalkSpeechView) impView).getSpeechContent();
									String httpPath = new FTPUploadClient().upload("/voice/" + sdf.format(new Date()), path);
									Message msg = new Message();
									msg.what = MESSAGE_UPLOAD_SPEECH_SUCCESS;
									msg.obj = impView.getPkg();
									Bundle bundle = new Bundle();
									bundle.putString("httpPath", httpPath);
									bundle.putString("speech", speech);
									msg.setData(bundle);
									mHandler.sendMessage(msg);
								} catch (Exception e) {
									e.printStackTrace();
									// If the upload fails but recognized text exists, the package
									// is still sent, with an empty remote path, as "#@#@" followed
									// by the text; only speech without text is marked failed.
									if (!TextUtils.isEmpty(((TalkSpeechView) impView).getSpeechContent())) {
										Message msg = new Message();
										msg.what = MESSAGE_UPLOAD_SPEECH_SUCCESS;
										msg.obj = impView.getPkg();
										Bundle bundle = new Bundle();
										bundle.putString("httpPath", "");
										bundle.putString("speech", ((TalkSpeechView) impView).getSpeechContent());
										msg.setData(bundle);
										mHandler.sendMessage(msg);
									} else {
										impView.setStatus(16);
										Message msg = new Message();
										msg.what = MESSAGE_UPLOAD_SPEECH_FAIL;
										msg.obj = impView.getPkg();
										mHandler.sendMessage(msg);
									}
								}

							}
						}.start();
					} else if (impView instanceof TalkImageView) {
						new Thread() {
							@Override
							public void run() {
								SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
								try {
									String path = ((TalkImageView) impView).getLocalPath();
									String httpPath = new FTPUploadClient().upload("/image/" + sdf.format(new Date()), path);
									// Image retries send straight from the worker through
									// onImageUploadSucceed; only failures post back to the
									// handler.
									onImageUploadSucceed(httpPath, (TalkImageView) impView);
								} catch (Exception e) {
									e.printStackTrace();
									Message msg = new Message();
									msg.what = MESSAGE_UPLOAD_IMAGE_FAIL;
									msg.obj = impView;
									mHandler.sendMessage(msg);
								}
							}
						}.start();
					}
				} else {
					// The package gets a fresh send time, the failed marker is hidden and the same
					// package goes out again.
					pkg.setSendTime(System.currentTimeMillis());
					View failIcon = impView.getView().findViewById(R.id.talk_status_failed);
					if (failIcon != null) {
						failIcon.setVisibility(View.INVISIBLE);
					}
					sendPkg(pkg);
				}
				return true;
			}
		} else if (msg.what == MESSAGE_ON_XMPP_MSG_FORM) {
			final String content = msg.obj + "";
			// Card packages are parsed from raw JSON and drawn only when a matching stored Pattern
			// exists; the time tip is added only in that case.
			FormXMPPPackage fPkg = (FormXMPPPackage) mAnalysiser.Analysis(content);
			String cardId = fPkg.getContent().getCardId();
			int version = fPkg.getContent().getVersion();
			Pattern pattern;
			if ((pattern = getPatternById(cardId, version)) != null) {
				onMessageRecvTime(System.currentTimeMillis(), false);
				onForm(fPkg, pattern);
			}
			return true;
		} else if (msg.what == MESSAGE_ON_XMPP_MSG_ORDERFORM) {
			final String content = msg.obj + "";
			// Order cards follow the same lookup and are passed to onOrderForm.
			PaymentFormXMPPPackage pPkg = (PaymentFormXMPPPackage) mAnalysiser.Analysis(content);
			String cardId = pPkg.getContent().getCardId();
			int version = pPkg.getContent().getVersion();
			Pattern pattern;
			if ((pattern = getPatternById(cardId, version)) != null) {
				onMessageRecvTime(System.currentTimeMillis(), false);
				onOrderForm(pPkg, pattern);
			}
			return true;
		} else if (msg.what == MESSAGE_ON_XMPP_MSG) {
			String content = (String) msg.obj;
			// A generic package is parsed, stamped with the receive time and dispatched on its
			// type string; unknown types are ignored, and each known type is drawn and saved to
			// history.
			AbsXMPPPackage pkg = mAnalysiser.Analysis(content);
			pkg.setReceiveTime(System.currentTimeMillis());
			if (pkg.getPkgType().equals("[SESSION]TxtRes")) {
				NormalXMPPPackage nPkg = (NormalXMPPPackage) pkg;
				onText(nPkg.getContent(), nPkg.getPkgSeqId());
				AllInformation.getInstance().onHistory(new HistoryPkg(nPkg.getReceiveTime(), 0, 1, nPkg.getContent(), 13,
						nPkg.getPkgSeqId()));
			} else if (pkg.getPkgType().equals("[SESSION]UrlRes")) {
				NormalXMPPPackage nPkg = (NormalXMPPPackage) pkg;
				onUrl(nPkg.getContent(), nPkg.getPkgSeqId());
				AllInformation.getInstance().onHistory(new HistoryPkg(nPkg.getReceiveTime(), 6, 1, nPkg.getContent(), 13,
						nPkg.getPkgSeqId()));
			} else if (pkg.getPkgType().equals("[SESSION]ImgRes")) {
				NormalXMPPPackage nPkg = (NormalXMPPPackage) pkg;
				onImage(nPkg.getContent(), nPkg.getPkgSeqId());
				AllInformation.getInstance().onHistory(new HistoryPkg(nPkg.getReceiveTime(), 1, 1, nPkg.getContent(), 13,
						nPkg.getPkgSeqId()));
			} else if (pkg.getPkgType().equals("[SESSION]TxtImgRes")) {
				NormalXMPPPackage nPkg = (NormalXMPPPackage) pkg;
				onMix(nPkg.getContent(), false, nPkg.getPkgSeqId());
				AllInformation.getInstance().onHistory(new HistoryPkg(nPkg.getReceiveTime(), 3, 1, nPkg.getContent(), 13,
						nPkg.getPkgSeqId()));
			} else if (pkg.getPkgType().equals("[SESSION]NormalFormRes")) {
				FormXMPPPackage fPkg = (FormXMPPPackage) pkg;
				String cardId = fPkg.getContent().getCardId();
				int version = fPkg.getContent().getVersion();
				Pattern pattern;
				if ((pattern = getPatternById(cardId, version)) != null) {
					onForm(fPkg, pattern);
				}
				// Cards are stored with their raw JSON, which loadHistory parses again; the record
				// is saved even when no Pattern matched and nothing was drawn.
				AllInformation.getInstance().onHistory(new HistoryPkg(fPkg.getReceiveTime(), 4, 1, content, 0,
						pkg.getPkgSeqId()));
			} else if (pkg.getPkgType().equals("[SESSION]OrderFormRes")) {
				PaymentFormXMPPPackage pPkg = (PaymentFormXMPPPackage) pkg;
				String cardId = pPkg.getContent().getCardId();
				int version = pPkg.getContent().getVersion();
				Pattern pattern;
				if ((pattern = getPatternById(cardId, version)) != null) {
					onOrderForm(pPkg, pattern);
				}
				AllInformation.getInstance().onHistory(new HistoryPkg(pPkg.getReceiveTime(), 5, 1, content, 0,
						pkg.getPkgSeqId()));
			}
			return true;
		}
		return true;
	}

	private void handleMessageStatusChange(View view, boolean succeed) {
		// Both markers must exist in the bubble; success hides both, failure shows the failed
		// marker and leaves the sending marker as it was.
		View statusSending = view.findViewById(R.id.talk_status_sending);
		View statusFailed = view.findViewById(R.id.talk_status_failed);

		if (statusSending != null && statusFailed != null) {
			if (succeed) {
				statusSending.setVisibility(View.INVISIBLE);
				statusFailed.setVisibility(View.INVISIBLE);
			} else {
				statusFailed.setVisibility(View.VISIBLE);
			}
		}
	}

	// 根据CardId、Version号来查找本地存储的Pattern
	private Pattern getPatternById(String cardId, int version) {
		// Reads every stored Pattern on each call; if reading fails the list stays empty and null
		// is returned. The first pattern matching both card id and version wins.
		PatternSerializableManager manager = new PatternSerializableManager(Smart360Application.instance);
		ArrayList<Pattern> patterns = new ArrayList<Pattern>();

		try {
			patterns = manager.queryPatterns();
		} catch (Exception e) {
			e.printStackTrace();
		}

		for (Pattern pattern : patterns) {
			if (pattern.getCardId().equals(cardId) && pattern.getVersion() == version) {
				return pattern;
			}
		}

		return null;
	}

	@Override
	public void onRefresh() {
		// The spinner stops at once, and loadMoreHistory then runs on this thread, including any
		// storage load it triggers.
		mSwipeLayout.setRefreshing(false);
		loadMoreHistory();
	}

	private BroadcastReceiver xmppStatusReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The connection flag is read from an extra keyed by the action name; a missing extra
			// counts as disconnected and shows the toast.
			boolean isConnected = intent.getBooleanExtra("BROADCAST_ACTION_XMPP_CONNECTION_STATUS_CHANGE", false);

			if (!isConnected) {
				Commonutils.showToast(Smart360Application.instance, "未连接");
			}
		}
	};

}
