/*
 * Runs account requests (register, verification codes, login, password reset, logout, profile read
 * and write, label list) on background threads that call UserDao, and keeps the session in shared
 * preferences through SPUtils. Each request method draws an id from IDGenerator, files the
 * caller's callback under it, starts a thread and returns the id at once. The thread then posts a
 * result type and object to the main thread, where the callback is removed and called once.
 * initialize must run first, since callbacks are dropped while the map is null. Register, login
 * and reset store the session and broadcast the login state.
 */
package ixmebex.cn.dsns_znjj.engine;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.Label;
import ixmebex.cn.dsns_znjj.bean.User;
import ixmebex.cn.dsns_znjj.dao.UserDao;
import ixmebex.cn.dsns_znjj.utils.IDGenerator;
import ixmebex.cn.dsns_znjj.utils.Md5Util;
import ixmebex.cn.dsns_znjj.utils.SPUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 用户模块相关业务逻辑类，实现该模块的通讯、本地业务、数据操作等<br/>
 */
public class UserEntity {
	private final static String LOGTAG = "[UserEntity]";
	
	/**
	 * Pending callbacks keyed by request id; null until initialize and again after unInitialize,
	 * and each entry is removed when its result is delivered or its request is cancelled.
	 */
	private static Map<Integer,IEntityNotifyCallbk> mCallbkMap;
	/**
	 * Created eagerly; the callback map and session helpers are static, so every caller shares the
	 * same state.
	 */
	private static UserEntity instance = new UserEntity();
	
	private UserEntity(){
		
	}
	
	public static UserEntity getInstance(){
		return instance;
	}
	
	/**
	 * Creates the map only when absent, so a repeated call keeps callbacks already pending; always
	 * returns 0.
	 */
	public int initialize(){
		if(mCallbkMap == null){
            mCallbkMap = new HashMap<Integer, IEntityNotifyCallbk>();
		}
		return 0;
	}
	
	/**
	 * After this, results of requests still running find no callback and are dropped, and new
	 * requests register nothing until initialize runs again.
	 */
	public int unInitialize(){
		if(mCallbkMap != null){
			mCallbkMap.clear();
		}
		mCallbkMap = null;
		return 0;
	}
	
	/**
	 * Replaces the password on the caller's User with its MD5 hash before the thread starts, so
	 * after this call u holds the hash; the plain text is kept in originalPassword so the session
	 * can store both. The returned id can be passed to cancelRequest.
	 */
	public int registAccount(final User u, IEntityNotifyCallbk entityNotifyCallbk){
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, entityNotifyCallbk);
		final String originalPassword = u.getPassword();
		u.setPassword(Md5Util.getMD5Str(originalPassword));
		new Thread(){
			public void run() {
				try {
					User user = new UserDao().addUser(u, requestId);
					// Runs before the success notice, so the session is already stored and the
					// login broadcast sent by the time the callback sees REGIST_SUCCESS.
					setUserLoginStatusInfo(user, u.getPassword(), originalPassword);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_REGIST_SUCCESS, user);
				} catch (Exception e) {
					e.printStackTrace();
					// Any failure, from UserDao or from storing the session, is reported with the
					// exception itself as obj and leaves no new session written by this request.
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_REGIST_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}
	
	public int unRegistAccount() {
		return 0;
	}
	
	/**
	 * Success carries a null obj, so the caller learns only that no exception occurred.
	 */
	public int sendVerifyCode(final String mobile, IEntityNotifyCallbk entityNotifyCallbk){
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, entityNotifyCallbk);
		new Thread(){
			public void run() {
				try {
					new UserDao().sendVerifyCode(mobile, requestId);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_SEND_VERIFY_CODE_RESULT, null);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_SEND_VERIFY_CODE_EXCEPTION, e);
				}
			};
		}.start();
		return requestId;
	}
	
	/**
	 * Success also carries null here, so a rejected code can reach the caller only as an exception
	 * from UserDao, delivered as CHECK_VERIFY_CODE_EXCEPTION.
	 */
	public int checkVerifyCode(final String mobile, final String verifyCode, IEntityNotifyCallbk entityNotifyCallbk){
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, entityNotifyCallbk);
		new Thread(){
			public void run() {
				try {
					new UserDao().checkVerifyCode(mobile, verifyCode, requestId);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_CHECK_VERIFY_CODE_RESULT, null);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_CHECK_VERIFY_CODE_EXCEPTION, e);
				}
			};
		}.start();
		return requestId;
	}
	
	/**
	 * Only the MD5 hash is sent to UserDao; on success both the hash and the plain text are
	 * stored, so getPassword and getOriginalPassword return them afterwards.
	 */
	public static int login(final String mobile, final String password, IEntityNotifyCallbk entityNotifyCallbk){
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, entityNotifyCallbk);
		final String md5Password = Md5Util.getMD5Str(password);
		new Thread(){
			public void run() {
				try {
					User u = new UserDao().login(mobile, md5Password, requestId);
					setUserLoginStatusInfo(u, md5Password, password);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_LOGIN_SUCCESS, u);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_LOGIN_EXCEPTION, e);
				}
			};
		}.start();
		return requestId;
	}
	
	/**
	 * Same flow as login: the new password goes out hashed, and on success the returned user
	 * becomes the stored session with the new hash and plain text.
	 */
	public int resetPassword(final String mobile, final String password, IEntityNotifyCallbk entityNotifyCallbk){
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, entityNotifyCallbk);
		final String md5Password = Md5Util.getMD5Str(password);
		new Thread(){
			public void run() {
				try {
					User u = new UserDao().resetPassword(mobile, md5Password, requestId);
					setUserLoginStatusInfo(u, md5Password, password);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_RESET_PASSWORD_SUCCESS, u);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_RESET_PASSWORD_EXCEPTION, e);
				}
			};
		}.start();
		return requestId;
	}
	
	/**
	 * The user id is read on the worker thread, and local account data is cleared only after
	 * UserDao succeeds, so a failed logout leaves the stored session in place.
	 */
	public int logout(IEntityNotifyCallbk entityNotifyCallbk){
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, entityNotifyCallbk);
		new Thread(){
			public void run() {
				try {
					new UserDao().logout(getUserId(), requestId);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_LOGOUT_SUCCESS, null);
					clearAccountInfo();
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_LOGOUT_EXCEPTION, e);
				}
			};
		}.start();
		return requestId;
	}
	
	/**
	 * Uses the id held in preferences, so it fetches the account of the last successful register,
	 * login or reset.
	 */
	public int getUserInfo(IEntityNotifyCallbk entityNotifyCallbk){
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, entityNotifyCallbk);
		new Thread(){
			public void run() {
				try {
					User u = new UserDao().findUserById(getUserId(),requestId);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_GET_USER_INFO_RESULT, u);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_GET_USER_INFO_EXCEPTION, e);
				}
			};
		}.start();
		return requestId;
	}
	
	/**
	 * A non-empty name is checked against the mask list before any server call; a match becomes an
	 * exception with message isMaskWord, which the catch turns into CALLBACK_TYPE_IS_MASK_WORD
	 * with null obj. The user's id is overwritten with the stored id, so callers need not set it.
	 */
	public int setUserInfo(final User user, IEntityNotifyCallbk entityNotifyCallbk){
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, entityNotifyCallbk);
		new Thread(){
			public void run() {
				try {
					String name = user.getName();
					if(!TextUtils.isEmpty(name)){
						boolean isMaskWord = isMaskWord(name);
						if(isMaskWord){
							throw new Exception("isMaskWord");
						}
					}
					user.setId(getUserId());
					User u = new UserDao().modifyUser(user,requestId);
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_SET_USER_INFO_SUCCESS, u);
				} catch (Exception e) {
					e.printStackTrace();
					if("isMaskWord".equals(e.getMessage())){
						notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_IS_MASK_WORD, null);
					}else{
						notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_SET_USER_INFO_EXCEPTION, e);
					}
				}
			};
		}.start();
		return requestId;
	}
	/**
	 * 判断姓名是否为屏蔽词
	 * */
	protected boolean isMaskWord(String name) {
		// Reads the maskWords asset as UTF-8, one entry per line, and compares the trimmed name
		// with each trimmed line ignoring case, stopping at the first hit. Any read error is
		// printed and the result stays false, so an asset that cannot be opened lets every name
		// through.
		name = name.trim();
		boolean result = false;
		BufferedReader reader = null;
		try {
			InputStream in = Smart360Application.instance.getAssets().open("maskWords");
			reader = new BufferedReader(new InputStreamReader(in, "utf-8"));
			// 循环读取
			String line = null;
			while ((line = reader.readLine()) != null) {
				// Whole-line match only: name " Foo " becomes "Foo" and matches a line "foo", but
				// not "foobar"; blank lines never match.
				if(!line.trim().equals("") && name.equalsIgnoreCase(line.trim())){
					result = true;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Closing the reader also closes the asset stream; a failure to close is only printed
			// and does not change the result.
			if(reader != null){
				try {
					reader.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Needs no session data; the list returned by UserDao is passed as obj.
	 */
	public int getLabelList(IEntityNotifyCallbk entityNotifyCallbk){
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, entityNotifyCallbk);
		new Thread(){
			public void run() {
				try {
					ArrayList<Label> list = new UserDao().getLabelList();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_GET_LABEL_LIST_SUCCESS, list);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId, IEntityNotifyCallbk.CALLBACK_TYPE_GET_LABEL_LIST_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}
	
	/**
	 * True if either the stored id is positive or a mobile is stored, so a session with id 0 but a
	 * stored mobile still counts as logged in.
	 */
	public static synchronized boolean isLogin(){
		int userId = getUserId();
		String phone = getUserPhone();
		return (userId > 0)
				|| !TextUtils.isEmpty(phone);
	}
	
	/**
	 * 获取UserId
	 */
	public static synchronized Integer getUserId() {
		// Static synchronized, so it shares the class lock with setUserLoginStatusInfo;
		// getOriginalPassword and clearAccountInfo lock the instance instead.
		return SPUtils.getInt(Smart360Application.instance,"PRE_KEY_USER_ID_INT");
	}
	
	/**
	 * 获取用户手机号
	 */
	public static synchronized String getUserPhone() {
		return SPUtils.getString(Smart360Application.instance,"PRE_KEY_USER_MOBILE_STRING");
	}
	
	/**
	 * 设置图片地址
	 */
	public static synchronized void setUserImgUrl(String imgUrl) {
		SPUtils.put(Smart360Application.instance,
				"PRE_KEY_USER_IMG_URL_STRING", imgUrl);
	}
	
	/**
	 * 获取图片地址
	 */
	public static synchronized String getUserImgUrl() {
		return SPUtils.getString(Smart360Application.instance,"PRE_KEY_USER_IMG_URL_STRING");
	}
	
	/**
	 * 获取用户密码
	 */
	public static synchronized String getPassword() {
		// Holds the MD5 hash written at register, login or reset.
		return SPUtils.getString(Smart360Application.instance,"PRE_KEY_USER_PASSWORD_STRING");
	}
	
	/**
	 * 获取未加密的用户密码
	 */
	public synchronized String getOriginalPassword() {
		// When no plain password is stored, a stored password whose length is not 32 is taken as
		// plain text: it is returned, and preferences are rewritten with its hash plus the plain
		// copy, so the next call finds the plain copy directly. Example: stored "abc123" (6 chars)
		// is returned and replaced by its MD5; a 32-character stored value is treated as already
		// hashed and null is returned.
		String originalPassword = SPUtils.getString(
				Smart360Application.instance,
				"PRE_KEY_USER_NOENCRYPTED_PASSWORD_STRING");
		// 未保存明文密码时，检查已保存的密码是否为明文
		if (originalPassword == null) {
			String password = SPUtils.getString(
					Smart360Application.instance,
					"PRE_KEY_USER_PASSWORD_STRING");
			// 判断密码长度是否是32位，是的话直接判断为加密了的，不做解密处理
			if (password != null && password.length() != 32) {
				originalPassword = password;
				SPUtils.put(Smart360Application.instance,
						"PRE_KEY_USER_PASSWORD_STRING",
						Md5Util.getMD5Str(password));
				SPUtils.put(
						Smart360Application.instance,
						"PRE_KEY_USER_NOENCRYPTED_PASSWORD_STRING",
						password);
			} else {
				originalPassword = null;
			}
		}
		return originalPassword;
	}
	
	/**
	 * 保存WIFI的SSID和对应的密码
	 */
	public static synchronized void saveSSIDPwd(String ssid, String pwd) {
		if (TextUtils.isEmpty(ssid) || pwd == null) {
			return;
		}
		// The SSID itself is the preference key; an empty password is stored, but a null one is
		// ignored.
		SPUtils.put(Smart360Application.instance, ssid, pwd);
	}
	
	/**
	 * 从本地SP中根据传进来的SSID，获取WIFI的密码
	 */
	public static synchronized String getSSIDPwdFromPref(String ssid) {
		if (TextUtils.isEmpty(ssid)) {
			return null;
		}
		// An empty SSID returns null without reading preferences.
		return SPUtils.getString(Smart360Application.instance, ssid);
	}
	
	/**
     * 取消某次请求，并移除其回调。<br/>
     * 
     * @param requestId 用户请求时传入的请求id
     */
    public void cancelRequest(int requestId) {
        // The callback is removed first, so a result posted after cancellation finds nothing and
        // is dropped even if the worker thread still finishes.
        removeCallBack(requestId);
        new UserDao().cancelRequest(requestId);
    }
    
    /**
     * Does nothing while the map is null, so requests made before initialize or after unInitialize
     * still run but never call back.
     */
    private static void addCallBack(int requestId, IEntityNotifyCallbk entityNotifyCallbk){
        if(mCallbkMap != null){
        	mCallbkMap.put(requestId, entityNotifyCallbk);
        }
    }
    
    /**
     * Returns the removed callback or null; delivery goes through here, so each callback fires at
     * most once.
     */
    private static IEntityNotifyCallbk removeCallBack(int requestId){
        if (mCallbkMap != null) {
            return mCallbkMap.remove(requestId);
        }
        return null;
    }
    
    protected static synchronized void setUserLoginStatusInfo(User u, String password,
			String originalPassword){
    	
    	// A null id is stored as 0, which leaves the stored mobile as the deciding value for
    	// isLogin.
    	SPUtils.put(Smart360Application.instance, "PRE_KEY_USER_ID_INT",
				(u.getId() == null ? 0 : u.getId()));
		SPUtils.put(Smart360Application.instance, "PRE_KEY_USER_MOBILE_STRING",
				u.getMobile());
		SPUtils.put(Smart360Application.instance, "PRE_KEY_USER_PASSWORD_STRING", password);
		SPUtils.put(Smart360Application.instance, "PRE_KEY_USER_IMG_URL_STRING",
				u.getImgUrl());
		SPUtils.put(
				Smart360Application.instance,
				"PRE_KEY_USER_IMG_URL_STRING",
				u.getImgUrl());
		SPUtils.put(
				Smart360Application.instance,
				"PRE_KEY_USER_NOENCRYPTED_PASSWORD_STRING",
				originalPassword);
		
		// isLogin is evaluated after the writes above, so the extra carries the state just stored.
		Smart360Application.instance
				.sendBroadcast(new Intent(
						"BROADCAST_ACTION_LOGIN_STATUS_CHANGE")
						.putExtra(
								"EXTRA_KEY_LOGIN_STATUS_ISLOGIN_BOOLEAN",
								isLogin()));
    }
    
    /**
     * Called by logout on its worker thread after UserDao reports success; writes id 0 and null
     * for the other session keys, then broadcasts isLogin read after those writes.
     */
    public synchronized void clearAccountInfo() {
		// 清除保存在SP中关于当前登录用户相关的所有信息
		SPUtils.put(Smart360Application.instance, "PRE_KEY_USER_ID_INT", 0);
		SPUtils.put(Smart360Application.instance, "PRE_KEY_USER_MOBILE_STRING", null);
		SPUtils.put(Smart360Application.instance, "PRE_KEY_USER_PASSWORD_STRING", null);
		SPUtils.put(Smart360Application.instance, "PRE_KEY_USER_IMG_URL_STRING", null);
		SPUtils.put(Smart360Application.instance, "PRE_KEY_USER_IMG_URL_STRING", null);
		SPUtils.put(
				Smart360Application.instance,
				"PRE_KEY_USER_NOENCRYPTED_PASSWORD_STRING",
				null);
		// 发一个广播，通知登录状态变化
		Smart360Application.instance
				.sendBroadcast(new Intent(
						"BROADCAST_ACTION_LOGIN_STATUS_CHANGE")
						.putExtra(
								"EXTRA_KEY_LOGIN_STATUS_ISLOGIN_BOOLEAN",
								isLogin()));
	}
    
    /**
     * 在主线程回调消息到上层
     * @param requestId 请求id
     * @param type 回调类型 CALLBACK_TYPE_XXX
     * @param obj 回调数据
     */
    private static void notifyUpLayer(final int requestId,final int type, final Object obj){
		// onEvent therefore always runs on the main thread; the callback is looked up inside the
		// posted task, so a cancelRequest that runs before the task still suppresses the result.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				IEntityNotifyCallbk callback = removeCallBack(requestId);
				if (callback != null) {
					callback.onEvent(type, obj);
				}
			}
		});
	}

    /**
     * Result codes for onEvent: success and result types carry the returned object (User, label
     * list) or null, and exception types carry the thrown Exception. Values are not consecutive
     * (33, 40, 50, 60, then 34), so callers must compare against the constants rather than ranges.
     */
    public interface IEntityNotifyCallbk{
        public static final int CALLBACK_TYPE_REGIST_SUCCESS = 1;
        public static final int CALLBACK_TYPE_REGIST_EXCEPTION = 2;
		public static final int CALLBACK_TYPE_SEND_VERIFY_CODE_RESULT = 3;
		public static final int CALLBACK_TYPE_SEND_VERIFY_CODE_EXCEPTION = 4;
		public static final int CALLBACK_TYPE_LOGIN_SUCCESS = 5;
		public static final int CALLBACK_TYPE_LOGIN_EXCEPTION = 6;
		public static final int CALLBACK_TYPE_SET_USER_INFO_SUCCESS = 7;
		public static final int CALLBACK_TYPE_SET_USER_INFO_EXCEPTION = 8;
		public static final int CALLBACK_TYPE_GET_USER_INFO_RESULT = 9;
		public static final int CALLBACK_TYPE_GET_USER_INFO_EXCEPTION = 10;
		public static final int CALLBACK_TYPE_LOGOUT_SUCCESS = 11;
		public static final int CALLBACK_TYPE_LOGOUT_EXCEPTION = 12;
		public static final int CALLBACK_TYPE_GET_ADDRESS_SUCCESS = 13;
		public static final int CALLBACK_TYPE_GET_ADDRESS_EXCEPTION = 14;
		public static final int CALLBACK_TYPE_MODIFY_ADDRESS_SUCCESS = 15;
		public static final int CALLBACK_TYPE_MODIFY_ADDRESS_EXCEPTION = 16;
		public static final int CALLBACK_TYPE_ADD_ADDRESS_SUCCESS = 17;
		public static final int CALLBACK_TYPE_ADD_ADDRESS_EXCEPTION = 18;
		public static final int CALLBACK_TYPE_DELETE_ADDRESS_SUCCESS = 19;
		public static final int CALLBACK_TYPE_DELETE_ADDRESS_EXCEPTION = 20;
		public static final int CALLBACK_TYPE_GET_LABEL_LIST_SUCCESS = 21;
		public static final int CALLBACK_TYPE_GET_LABEL_LIST_EXCEPTION = 22;
		public static final int CALLBACK_TYPE_MODIFY_USER_LABEL_SUCCESS = 23;
		public static final int CALLBACK_TYPE_MODIFY_USER_LABEL_EXCEPTION = 24;
		public static final int CALLBACK_TYPE_SEND_SUGGEST_SUCCESS = 25;
		public static final int CALLBACK_TYPE_SEND_SUGGEST_EXCEPTION = 26;
		public static final int CALLBACK_TYPE_SEND_COMPLAINT_SUCCESS = 27;
		public static final int CALLBACK_TYPE_SEND_COMPLAINT_EXCEPTION = 28;
		public static final int CALLBACK_TYPE_SEND_HOPE_SERVICE_SUCCESS = 29;
		public static final int CALLBACK_TYPE_SEND_HOPE_SERVICE_EXCEPTION = 30;
		public static final int CALLBACK_TYPE_UPLOAD_IMG_SUCCESS = 31;
		public static final int CALLBACK_TYPE_UPLOAD_IMG_EXCEPTION = 32;
		public static final int CALLBACK_TYPE_CHECK_VERIFY_CODE_RESULT = 33;
		public static final int CALLBACK_TYPE_CHECK_VERIFY_CODE_EXCEPTION = 40;
		public static final int CALLBACK_TYPE_RESET_PASSWORD_SUCCESS = 50;
		public static final int CALLBACK_TYPE_RESET_PASSWORD_EXCEPTION = 60;
		/**
		 * Sent by setUserInfo in place of SET_USER_INFO_EXCEPTION when the name is on the mask
		 * list; obj is null.
		 */
		public static final int CALLBACK_TYPE_IS_MASK_WORD = 34;
		
		/**
		 * 上层界面可根据type(CALLBACK_TYPE_XXX)判断结果，成功时可从obj中获取请求得到的结果
		 * @param type
		 * @param obj
		 */
       public void onEvent(int type, Object obj);
    }
}
