/*
 * Runs message-center requests in the background and delivers each result once, on the main
 * thread, to the callback supplied with it. Each request gets an id from IDGenerator and its
 * callback is stored in mCallbkMap under that id. A new thread then calls MessageDao, and
 * notifyUpLayer posts the outcome to the main looper, where the callback is removed and invoked.
 * initialize must run before any request for callbacks to be kept. The class also keeps a per-user
 * count of new messages in shared preferences.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.os.Handler;
import android.os.Looper;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.engine.UserEntity;
import ixmebex.cn.dsns_znjj.utils.IDGenerator;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.util.HashMap;
import java.util.Map;

public class MessageBiz {
	private static final String LOGTAG = "[OrderMgr]";
	private static MessageBiz instance = new MessageBiz();

	/**
	 * Exists only between initialize and unInitialize. While it is null, requests still run, but
	 * their results are dropped because no callback was stored.
	 */
	private Map<Integer, IMessageNotifyCallbk> mCallbkMap;

	private MessageBiz() {
	}

	public static MessageBiz getInstance() {
		return instance;
	}

	public int initialize() {
		if (null == mCallbkMap) {
			mCallbkMap = new HashMap<Integer, IMessageNotifyCallbk>();
		}
		return 0;
	}

	public int unInitialize() {
		if (null != mCallbkMap) {
			mCallbkMap.clear();
		}
		mCallbkMap = null;
		return 0;
	}

	public int getMessageList(final int currentPage, final int pageSize, IMessageNotifyCallbk messageNotifyCallbk) {
		// The returned id is the handle to pass to cancelRequest.
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, messageNotifyCallbk);
		new Thread() {
			public void run() {				
				try {
					UserEntity.getInstance();
					int userId = UserEntity.getUserId();
					MessageListPkg messageListPkg = new MessageDao().findMessageList(userId, currentPage, pageSize);
					notifyUpLayer(requestId, IMessageNotifyCallbk.CALLBACK_TYPE_GET_MESSAGE_LIST_RESULT, messageListPkg);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IMessageNotifyCallbk.CALLBACK_TYPE_GET_MESSAGE_LIST_EXCEPTION, e);
				}
			};
		}.start();
		return requestId;
	}

	public int getMessageDetail(final String id, IMessageNotifyCallbk messageNotifyCallbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, messageNotifyCallbk);
		new Thread() {
			public void run() {				
				try {
					MessageBasePkg messageListPkg = new MessageDao().findMessageDetail(id);
					notifyUpLayer(requestId, IMessageNotifyCallbk.CALLBACK_TYPE_GET_MESSAGE_DETAIL_RESULT, messageListPkg);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IMessageNotifyCallbk.CALLBACK_TYPE_GET_MESSAGE_DETAIL_EXCEPTION, e);
				}
			};
		}.start();
		return requestId;
	}
		
	public int deleteMessage(final String ids, final IMessageNotifyCallbk messageNotifyCallbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, messageNotifyCallbk);
		new Thread() {
			public void run() {				
				try {
					new MessageDao().deleteMessages(ids);
					// A successful delete delivers null as the data.
					notifyUpLayer(requestId, IMessageNotifyCallbk.CALLBACK_TYPE_DELETE_MESSAGE_RESULT, null);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IMessageNotifyCallbk.CALLBACK_TYPE_DELETE_MESSAGE_EXCEPTION, e);
				}
			};
		}.start();
		return requestId;
	}
	public synchronized int getNewMessageCount() {
		UserEntity.getInstance();
		int userId = UserEntity.getUserId();
		// With a user id of zero or less, the count reads as 0, and addNewMessage and
		// clearNewMessage do nothing.
		if(userId <= 0) {
			return 0;
		}
		// The key ends with the user id, so each user keeps a separate count; for example, user 42
		// uses "PRE_KEY_HAVE_NEW_MESSAGE_INT#@42".
		return SPUtils.getInt(Smart360Application.instance, "PRE_KEY_HAVE_NEW_MESSAGE_INT#@" + userId);
	}
	
	public synchronized void addNewMessage() {
		// The read and the write happen under the same lock as the other count methods, so two
		// concurrent calls raise 3 to 5 rather than both writing 4. Calling the synchronized
		// getNewMessageCount from here works because Java monitors are reentrant.
		int count = getNewMessageCount();
		
		UserEntity.getInstance();
		int userId = UserEntity.getUserId();
		if(userId <= 0) {
			return;
		}
		SPUtils.put(Smart360Application.instance, "PRE_KEY_HAVE_NEW_MESSAGE_INT#@" + userId, count + 1);

	}
	
	public synchronized void clearNewMessage() {
		UserEntity.getInstance();
		int userId = UserEntity.getUserId();
		if(userId <= 0) {
			return;
		}
		SPUtils.put(Smart360Application.instance, "PRE_KEY_HAVE_NEW_MESSAGE_INT#@" + userId, 0);
	}
	
	public void cancelRequest(int requestId) {
		// The callback is removed first, so a result that arrives later finds nothing and is
		// dropped.
		removeCallBack(requestId);
		new MessageDao().cancelRequest(requestId);
	}

	private void addCallBack(int requestId, IMessageNotifyCallbk messageNotifyCallbk) {
		if (null != mCallbkMap) {
			mCallbkMap.put(requestId, messageNotifyCallbk);
		}
	}

	private IMessageNotifyCallbk removeCallBack(int requestId) {
		IMessageNotifyCallbk messageNotifyCallbk = null;
		if (null != mCallbkMap) {
			messageNotifyCallbk = mCallbkMap.remove(requestId);
		}
		return messageNotifyCallbk;
	}

	private void notifyUpLayer(final int requestId, final int type, final Object data) {
		// 找到上层对应的回调
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Removing the entry instead of just reading it makes each callback fire at most
				// once and frees its slot in the map.
				IMessageNotifyCallbk callback = removeCallBack(requestId);
				// 如果找到回调，就通知到上层
				if (null != callback) {
					callback.onEvent(type, data);
				}
			}
		});
	}

	// 回调接口
	public interface IMessageNotifyCallbk {
		public  static final int CALLBACK_TYPE_GET_MESSAGE_LIST_RESULT = 1;
		public  static final int CALLBACK_TYPE_GET_MESSAGE_LIST_EXCEPTION = 2;
		public  static final int CALLBACK_TYPE_GET_MESSAGE_DETAIL_RESULT = 3;
		public  static final int CALLBACK_TYPE_GET_MESSAGE_DETAIL_EXCEPTION = 4;
		public  static final int CALLBACK_TYPE_DELETE_MESSAGE_RESULT = 5;
		public  static final int CALLBACK_TYPE_DELETE_MESSAGE_EXCEPTION = 6;

		// 接收回调的类型，和查询结果，其中查询结果会根据不同的业务进行转换
		void onEvent(int type, Object data);
	}

}
