/*
 * Runs smart socket device operations (add, update, delete, fetch one, fetch list) on a new
 * background thread per call, stores data through SmartSocketDao under the current user's phone,
 * and reports back on the Android main thread. Each public method takes a request id from
 * IDGenerator, stores the caller's callback in a shared map under that id, starts the worker and
 * returns the id at once. The worker posts its outcome through notifyUpLayer, which removes the
 * callback and invokes it at most once. initialize must run before any request: while the map is
 * null, addCallBack stores nothing and no callback is ever invoked.
 */
package ixmebex.cn.dsns_znjj.engine;

import android.os.Handler;
import android.os.Looper;

import ixmebex.cn.dsns_znjj.bean.SmartSocketBean;
import ixmebex.cn.dsns_znjj.dao.SmartSocketDao;
import ixmebex.cn.dsns_znjj.utils.IDGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 
 * <p>
 * Description:智能插座业务实现
 * </p>
 */
public class SmartSocketBiz {
	private static final String LOGTAG = "[SmartSocketBiz]";

	/**
	 * Eager singleton; the private constructor leaves getInstance as the only way to reach it.
	 */
	private static SmartSocketBiz instance = new SmartSocketBiz();
	/**
	 * Pending callbacks keyed by request id; null before initialize and after unInitialize.
	 * Entries are added on the calling thread and removed on the main thread.
	 */
	private Map<Integer, ISmartSocketCallbk> mCallbkMap;

	private SmartSocketBiz() {
	}

	public static SmartSocketBiz getInstance() {
		return instance;
	}

	/**
	 * Calling it again keeps the existing map and any pending callbacks; the return value is
	 * always 0.
	 */
	public int initialize() {
		if (mCallbkMap == null)
			mCallbkMap = new HashMap<Integer, ISmartSocketCallbk>();
		return 0;
	}

	/**
	 * Discards pending callbacks, so workers still running finish their DAO work but their results
	 * reach no caller.
	 */
	public int unInitialize() {
		if (mCallbkMap != null) {
			mCallbkMap.clear();
		}
		mCallbkMap = null;
		return 0;
	}

	/**
	 * deviceInfo must be a JSON object holding deviceID, name, deviceType and firmwareVer;
	 * getString throws if any is absent, and the exception callback then receives that exception.
	 * The full JSON text is also saved as the bean's app config, and the DAO gets true where
	 * updateDevice passes false.
	 */
	public int addDevice(final String deviceInfo,
			ISmartSocketCallbk smartSocketCallbk) {
		// The callback is registered before the thread starts, so the id is already in the map by
		// the time the worker's result is handled.
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, smartSocketCallbk);
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject deviceObj = new JSONObject(deviceInfo);
					String deviceId = deviceObj.getString("deviceID");// 设备id
					String name = deviceObj.getString("name");// 设备昵称
					String deviceType = deviceObj.getString("deviceType");// 设备类型
					String firmwareVer = deviceObj.getString("firmwareVer");// 版本号

					SmartSocketBean bean = new SmartSocketBean();
					bean.setAppConfig(deviceInfo);
					bean.setDeviceId(deviceId);
					bean.setDeviceType(deviceType);
					bean.setName(name);
					bean.setFirmwareVer(firmwareVer);
					SmartSocketDao smartSocketDao = new SmartSocketDao();
					smartSocketDao.addOrUpdateDev(
							UserEntity.getInstance().getUserPhone(), bean, true);

					notifyUpLayer(requestId,
							ISmartSocketCallbk.CALLBACK_TYPE_ADD_OR_UPDATE_DEVICE_SUCCESS, null);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId,
							ISmartSocketCallbk.CALLBACK_TYPE_ADD_OR_UPDATE_DEVICE_EXCEPTION, e);
				}
			}
		}.start();
		// Returned before the work is done; callers match the later onEvent to this id.
		return requestId;
	}

	/**
	 * 修改设备
	 * 
	 * @param deviceInfo
	 * @param smartSocketCallbk
	 * @return
	 */
	public int updateDevice(final String deviceInfo,
			ISmartSocketCallbk smartSocketCallbk) {
		// Parses and builds the bean exactly as addDevice does; the only difference is the false
		// flag passed to addOrUpdateDev.
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, smartSocketCallbk);
		new Thread() {
			@Override
			public void run() {
				try {
					JSONObject deviceObj = new JSONObject(deviceInfo);
					String deviceId = deviceObj.getString("deviceID");// 设备id
					String name = deviceObj.getString("name");// 设备昵称
					String deviceType = deviceObj.getString("deviceType");// 设备类型
					String firmwareVer = deviceObj.getString("firmwareVer");// 版本号

					SmartSocketBean bean = new SmartSocketBean();
					bean.setAppConfig(deviceInfo);
					bean.setDeviceId(deviceId);
					bean.setDeviceType(deviceType);
					bean.setName(name);
					bean.setFirmwareVer(firmwareVer);
					SmartSocketDao smartSocketDao = new SmartSocketDao();
					smartSocketDao.addOrUpdateDev(
							UserEntity.getInstance().getUserPhone(), bean,
							false);

					notifyUpLayer(requestId,
							ISmartSocketCallbk.CALLBACK_TYPE_ADD_OR_UPDATE_DEVICE_SUCCESS,
							null);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(
							requestId,
							ISmartSocketCallbk.CALLBACK_TYPE_ADD_OR_UPDATE_DEVICE_EXCEPTION,
							e);
				}
			}
		}.start();
		return requestId;
	}

	/**
	 * 删除设备
	 * 
	 * @param deviceId
	 * @param smartSocketCallbk
	 * @return
	 */
	public int deleteDevice(final String deviceId,
			ISmartSocketCallbk smartSocketCallbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, smartSocketCallbk);
		new Thread() {
			@Override
			public void run() {
				try {
					SmartSocketDao smartSocketDao = new SmartSocketDao();
					smartSocketDao.deleteDev(UserEntity.getInstance()
							.getUserPhone(), deviceId);
					notifyUpLayer(requestId,
							ISmartSocketCallbk.CALLBACK_TYPE_DELETE_DEVICE_SUCCESS,
							null);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId,
							ISmartSocketCallbk.CALLBACK_TYPE_DELETE_DEVICE_EXCEPTION,
							e);
				}
			}
		}.start();
		return requestId;
	}

	/**
	 * 获取一个设备
	 * 
	 * @param deviceId
	 * @param smartSocketCallbk
	 * @return
	 */
	public int getDevice(final String deviceId,
			ISmartSocketCallbk smartSocketCallbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, smartSocketCallbk);
		new Thread() {
			@Override
			public void run() {
				try {
					SmartSocketDao smartSocketDao = new SmartSocketDao();
					// Whatever bean the DAO returns is passed unchanged as the callback object.
					SmartSocketBean device = smartSocketDao.getDev(
							UserEntity.getInstance().getUserPhone(), deviceId);
					notifyUpLayer(requestId,
							ISmartSocketCallbk.CALLBACK_TYPE_GET_ONE_DEVICE_RESULT, device);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId,
							ISmartSocketCallbk.CALLBACK_TYPE_GET_ONE_DEVICE_EXCEPTION, e);
				}
			}
		}.start();
		return requestId;
	}

	/**
	 * 获取设备列表
	 * 
	 * @param smartSocketCallbk
	 * @return
	 */
	public int getDeviceList(ISmartSocketCallbk smartSocketCallbk) {
		final int requestId = IDGenerator.generateId();
		addCallBack(requestId, smartSocketCallbk);
		new Thread() {
			@Override
			public void run() {
				try {
					// The DAO returns the device list for the current user's phone, and the
					// callback receives that list as is.
					SmartSocketDao centralAirDao = new SmartSocketDao();
					ArrayList<SmartSocketBean> devList = centralAirDao
							.getDevList(UserEntity.getInstance().getUserPhone());
					notifyUpLayer(requestId,
							ISmartSocketCallbk.CALLBACK_TYPE_GET_DEVICE_LIST_RESULT,
							devList);
				} catch (Exception e) {
					e.printStackTrace();
					notifyUpLayer(requestId,
							ISmartSocketCallbk.CALLBACK_TYPE_GET_DEVICE_LIST_EXCEPTION,
							e);
				}
			}
		}.start();
		return requestId;
	}

	private void addCallBack(int key, ISmartSocketCallbk callbk) {
		if (mCallbkMap != null)
			mCallbkMap.put(key, callbk);
	}

	private ISmartSocketCallbk removeCallBack(int key) {
		if (mCallbkMap != null)
			return mCallbkMap.remove(key);
		return null;
	}

	/**
	 * Posting to the main looper makes every onEvent run on the UI thread. Looking up and removing
	 * the callback there, rather than on the worker, means a callback cleared by unInitialize is
	 * skipped instead of invoked.
	 */
	private void notifyUpLayer(final int requestId, final int type,
			final Object obj) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				ISmartSocketCallbk callbk = removeCallBack(requestId);
				if (callbk != null)
					callbk.onEvent(type, obj);
			}
		});
	}

	/**
	 * 
	 * <p>
	 * Description:智能插座业务回调接口
	 * </p>
	 */
	public interface ISmartSocketCallbk {
		/**
		 * Every result or success code is 1 and every exception code is 2, so what alone doesn't
		 * say which operation finished; the request id does. On exception the object is the
		 * Exception; add, update and delete succeed with null.
		 */
		public final static int CALLBACK_TYPE_GET_DEVICE_LIST_RESULT = 1;
		public final static int CALLBACK_TYPE_GET_DEVICE_LIST_EXCEPTION = 2;

		public final static int CALLBACK_TYPE_GET_ONE_DEVICE_RESULT = 1;
		public final static int CALLBACK_TYPE_GET_ONE_DEVICE_EXCEPTION = 2;

		public final static int CALLBACK_TYPE_ADD_OR_UPDATE_DEVICE_SUCCESS = 1;
		public final static int CALLBACK_TYPE_ADD_OR_UPDATE_DEVICE_EXCEPTION = 2;

		public final static int CALLBACK_TYPE_DELETE_DEVICE_SUCCESS = 1;
		public final static int CALLBACK_TYPE_DELETE_DEVICE_EXCEPTION = 2;

		void onEvent(int what, Object object);
	}

}
