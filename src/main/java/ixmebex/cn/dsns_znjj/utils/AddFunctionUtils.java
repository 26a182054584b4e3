/*
 * Static helpers for one app. Most methods wrap a request bean or a fixed JSON string, serialize
 * it with Gson and hand it to the shared ConnectionManager, sending either to its default target
 * or to an explicit gateway JID. Send failures are printed and never rethrown. The selected
 * gateway JID and user name are read from SPUtils under "gateawy_sel_jid" and "MESSAGEUSERNAME",
 * and sendMessage fills that JID from the roster when it is empty. Other helpers drive a
 * press-and-hold number stepper, confirmation and time dialogs, margin and padding layout, and
 * sensor message text, and they release Rx subscriptions, local receivers and InputMethodManager
 * view references.
 */
package ixmebex.cn.dsns_znjj.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.AddJsonArraySceneDevicesBean;
import ixmebex.cn.dsns_znjj.bean.AddSceneBean;
import ixmebex.cn.dsns_znjj.bean.DeleteGatewayFriend;
import ixmebex.cn.dsns_znjj.bean.GatewayManager;
import ixmebex.cn.dsns_znjj.bean.GetPowerPulgInfos;
import ixmebex.cn.dsns_znjj.bean.IRCOMMANDBean;
import ixmebex.cn.dsns_znjj.bean.ModifySceneBean;
import ixmebex.cn.dsns_znjj.bean.PowerPlugBinOrUnBInddIr;
import ixmebex.cn.dsns_znjj.bean.SCENEJSONARRAYBean;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.SceneDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.magnetbeandao.MagnetAndTimeBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.view.NodeLinearLayout;
import ixmebex.cn.dsns_znjj.view.SetTimePickerDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.jivesoftware.smack.roster.RosterEntry;

import rx.Subscription;

public class AddFunctionUtils {
	/**
	 * Singleton fetched once when the class loads; every send below goes through this instance.
	 */
	private static ConnectionManager connectionManager = ConnectionManager.getInstance();
	private static String TAG = AddFunctionUtils.class.getSimpleName();
	/**
	 * Fallback step bounds for setText. Because they are static, each setText call overwrites them
	 * for every listener created earlier whose max or min TextView was null.
	 */
	public static int mBigOne,mSmallOne;

	/**
	 * Sends nothing for a null or empty device list; otherwise all devices go out in one message
	 * together with the scene id and name.
	 */
	public static void addTooMuchSceneDevices(final Integer sceneId,final String sceneName, final List<SCENEJSONARRAYBean> SCENEJSONARRAY) {
		if (SCENEJSONARRAY!=null&&SCENEJSONARRAY.size()!=0){
			Gson gson = new Gson();
			AddJsonArraySceneDevicesBean addJsonArraySceneDevicesBean=new AddJsonArraySceneDevicesBean(36,SCENEJSONARRAY,sceneName,sceneId);
			String sceneJsonArrayData = gson.toJson(addJsonArraySceneDevicesBean);
			try {
				connectionManager.send(sceneJsonArrayData);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * click_id and ip go into the request bean together with the fixed codes 39 and 9, the same
	 * pair that powerPlugBindIr uses.
	 */
	public static void getPowerPluginfos(String click_id,int ip) {
		GetPowerPulgInfos getPowerPulgInfos=new GetPowerPulgInfos(39,click_id,ip, 9);
		try {
			connectionManager.send(new Gson().toJson(getPowerPulgInfos));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * isBind is passed through unchanged into the bean; its value is not checked here.
	 */
	public static void powerPlugBindIr(String powerId,int irId,int isBind) {
		PowerPlugBinOrUnBInddIr powerPlugBinOrUnBInddIr=new PowerPlugBinOrUnBInddIr(39,powerId,irId,isBind, 9);
		try {
			connectionManager.send(new Gson().toJson(powerPlugBinOrUnBInddIr));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A null or empty JID falls back to the stored selection; if that is empty too, nothing is
	 * sent.
	 */
	public static void gateawayManualUpgrade(String gateawy_sel_jid) {
		String gatewayCurVersionMsg = "{\"PID\":0x30}";
		if (TextUtils.isEmpty(gateawy_sel_jid)) {
			gateawy_sel_jid = SPUtils.getString(Smart360Application.getInstance(), "gateawy_sel_jid");
		}
		if (!TextUtils.isEmpty(gateawy_sel_jid)) {
			try {
				connectionManager.send(gatewayCurVersionMsg, gateawy_sel_jid);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Package-private and, unlike the manual variant, sent without a JID, so ConnectionManager
	 * chooses the target.
	 */
	static void gateawayUpgrade() {
		String gatewayCurVersionMsg = "{\"PID\":0x31}";
		try {
			connectionManager.send(gatewayCurVersionMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sent to the JID passed in, not to the stored selection.
	 */
	public static void setGateawyManager(String gateawyjid, String username) {
		GatewayManager gatewayManager=new GatewayManager(53,username);
		Gson gson=new Gson();
		String toJson = gson.toJson(gatewayManager);
		try {
			connectionManager.send(toJson,gateawyjid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Unlike gateawayManualUpgrade, an empty JID is passed straight to send with no fallback.
	 */
	public static void gateGATEWAYManager(String gateawy_sel_jid) {
		String gateawayGetManager = "{\"PID\":0x34}";
		try {
			connectionManager.send(gateawayGetManager,gateawy_sel_jid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void gateGATEWAYFRIENDS(String gateawy_sel_jid) {
		String gateawayConnectOtherDevices = "{\"PID\":0x33}";
		try {
			connectionManager.send(gateawayConnectOtherDevices,gateawy_sel_jid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * friendAccount must be non-null. The ConnectionManager resource suffix is appended only when
	 * absent, so "user" and "user" plus suffix both end up as the same account string.
	 */
	public static void deleteGatewayFriend(String friendAccount,String gateawyJid) {
		if (!friendAccount.contains(ConnectionManager.xmppJidResoure)){
			friendAccount=friendAccount+ConnectionManager.xmppJidResoure;
		}
		DeleteGatewayFriend deleteGatewayFriend=new DeleteGatewayFriend(50,friendAccount);
		try {
			Gson gson=new Gson();
			connectionManager.send(gson.toJson(deleteGatewayFriend),gateawyJid);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * The SCENEJSONARRAYBean constructor takes the IR commands second and commandThree before
	 * commandTwo, so this call maps the named parameters onto that order; swapping them would
	 * silently mix up the fields.
	 */
	public static SCENEJSONARRAYBean getSceneJsonArrayBeans(Integer deviceshorMAC, Integer equipmenttype,
	                                                        Integer commandTwo, Integer commandThree,
	                                                        IRCOMMANDBean irDeviceBeanCommands) {
		SCENEJSONARRAYBean sceneJsonArray;
		sceneJsonArray = new SCENEJSONARRAYBean(deviceshorMAC, irDeviceBeanCommands, commandThree, commandTwo, equipmenttype);

		return sceneJsonArray;
	}

	public static IRCOMMANDBean getIRCOMMANDBean(Integer irControlMode, String commandOne,
	                                             String commandTwo, String powerSwitch) {
		// After the mode, the arguments reach the constructor in reverse order (powerSwitch,
		// commandTwo, commandOne); keep that mapping when changing either signature.
		return new IRCOMMANDBean(irControlMode,powerSwitch,commandTwo,commandOne);
	}

	/**
	 * Creates a scene without an id; modifyNewSceneToo sends the same fields plus the scene id
	 * under request code 35 instead of 33.
	 */
	public static void addNewSceneToo(final String sceneNameOne, final Integer sceneStatusOne, final String sceneTimeOne, final Integer sceneTriggerTypeOne, final String sceneTriggerDataOne,
	                                  final Integer sceneTriggerEqMacOne, final Integer sceneTriggerEqTypeOne, final String sceneTriggerHourminuteOne) {
		Gson gson = new Gson();
		AddSceneBean addSceneBean = new AddSceneBean(33,sceneNameOne,sceneStatusOne,sceneTimeOne,sceneTriggerTypeOne,sceneTriggerDataOne,sceneTriggerEqMacOne,sceneTriggerEqTypeOne,sceneTriggerHourminuteOne);
		String addSceneBeansJson = gson.toJson(addSceneBean);
		try {
			connectionManager.send(addSceneBeansJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public static void modifyNewSceneToo(final  Integer sceneId,final String sceneNameOne, final Integer sceneStatusOne, final String sceneTimeOne, final Integer sceneTriggerTypeOne, final String sceneTriggerDataOne,
	                                         final Integer sceneTriggerEqMacOne, final Integer sceneTriggerEqTypeOne, final String sceneTriggerHourminuteOne) {
		Gson gson = new Gson();
		ModifySceneBean addSceneBean = new ModifySceneBean(sceneId,35,sceneNameOne,sceneStatusOne,sceneTimeOne,sceneTriggerTypeOne,sceneTriggerDataOne,sceneTriggerEqMacOne,sceneTriggerEqTypeOne,sceneTriggerHourminuteOne);
		String updateSceneBeansJson = gson.toJson(addSceneBean);
		try {
			connectionManager.send(updateSceneBeansJson);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Position 0 yields the most significant byte, and 3 or any other value yields the least; e.g.
	 * value 0x12345678 with position 1 gives 0x34.
	 */
	public static byte intToBytes(int value, int position) {
		if (0 == position) return (byte) ((value >> 24) & 0xFF);
		else if (1 == position) return (byte) ((value >> 16) & 0xFF);
		else if (2 == position) return (byte) ((value >> 8) & 0XFF);
		else return (byte) (value & 0XFF);
	}

	public static int twoBytesToint(byte byte_high, byte byte_lower) {
		// Masking each byte drops sign extension: high 0x01 and low (byte)0xFF give 0x0100 |
		// 0x00FF = 511, whereas without & 0xff the low byte would widen to -1 and set every bit.
		return ((byte_high << 8) & 0xff00) | (byte_lower & 0xff);
	}

	/**
	 * 判断第一个时间(时:分)是否晚于第二个时间,解析失败返回false
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public static boolean getLongTime(String firstTime, String secondTime) {
		// split(":") does no trimming, so a value like " 10:30" fails to parse and yields false.
		String[] split1 = firstTime.split(":");
		String[] split2 = secondTime.split(":");
		try{
			// Lower hours return false, equal hours fall through to the minute check, and higher
			// hours return true without reading minutes; e.g. "10:30" vs "10:15" gives true,
			// "10:15" vs "10:15" gives false, and "09:50" vs "10:00" gives false.
			if (Integer.valueOf(split1[0])<=Integer.valueOf(split2[0]) ){
				if (!Objects.equals(Integer.valueOf(split1[0]), Integer.valueOf(split2[0])) ){
					return false;
				}
				if(Integer.valueOf(split1[1])<=Integer.valueOf(split2[1])){
					return false;
				}
			}
			return true;
		}catch (Exception e){
			return false;
		}
	}

	/**
	 * Installs a touch listener that steps changText by one while addOrCut is held. The view's tag
	 * must be an Integer, with 1 meaning increment and anything else decrement.
	 */
	@SuppressLint("SetTextI18n")
	public static void setText(View addOrCut, final TextView changText, final TextView maxText, final TextView minText, int mBigones, int mSmallOnes) {
		mBigOne=mBigones;
		mSmallOne=mSmallOnes;
		addOrCut.setOnTouchListener(new View.OnTouchListener() {
			private Runnable runnable;
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Bounds are re-read on every touch event, so edits to maxText or minText take
				// effect on the next press; their text must parse as an int.
				final int bigOne;
				if (maxText==null){
					bigOne=mBigOne;
				}else {
					bigOne=Integer.valueOf(maxText.getText().toString().trim());
				}
				final int smallOne;
				if (minText==null){
					smallOne=mSmallOne;
				}else {
					smallOne=Integer.valueOf(minText.getText().toString().trim());
				}
				int action = event.getAction();
				final int tag = (int) v.getTag();
				switch (action) {
					case MotionEvent.ACTION_DOWN:
							runnable = new Runnable() {

								@Override
								public void run() {
									if (tag == 1) {
										String AddStr=changText.getText().toString().trim();
										int AddInt = Integer.valueOf(AddStr) + 1;
										// The upper bound is exclusive: with bigOne 10, a
										// displayed 9 becomes 10, is stepped back, and stays 9.
										if (AddInt >= bigOne) {
											AddInt--;
										}
										changText.setText(AddInt + "");
									} else {
										String reduceStr=changText.getText().toString().trim();
										int reduceInt = Integer.valueOf(reduceStr) - 1;
										// The lower bound is exclusive too: with smallOne 0 the
										// value never drops below 1.
										if (reduceInt <= smallOne) {
											reduceInt++;
										}
										changText.setText(reduceInt + "");
									}
									// The runnable reposts itself, so holding the button repeats
									// the step every 100 ms until ACTION_UP or ACTION_CANCEL removes it.
									Commonutils.getHandler().postDelayed(this, 100);

								}
							};
						Commonutils.getHandler().postDelayed(runnable, 0);
						break;
					case MotionEvent.ACTION_CANCEL:
					case MotionEvent.ACTION_UP:

						// runnable lives in the listener instance, so the object posted on
						// ACTION_DOWN is the same one removed here; nulling it prevents a second
						// removal.
						if (runnable != null) {
							Commonutils.getHandler().removeCallbacks(runnable);
							runnable = null;
						}
						break;
					default:
						break;
				}
				// Returning true consumes every event, so the view's own onTouchEvent, and with it
				// click handling, never runs.
				return true;
			}
		});
	}

	/**
	 * When title is non-null it must hold at least one element. The first element becomes the
	 * title, an optional second becomes the message, and any further elements are ignored.
	 */
	public static void getAlertDialog(Context context, final Runnable runnable, String... title) {
		// 实例化 AlertDaialog 构建器
		android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(context);
		// 配置 构建器
		if (title!=null){
			int titlelength=title.length;
			builder.setTitle(title[0]);//设置标题
			if (titlelength>=2){
				builder.setMessage(title[1]);//设置内容
			}
		}
		builder.setPositiveButton("确定", (dialog1, which) -> {
			dialog1.dismiss();
			if (runnable != null) {
				// The confirm action is posted rather than run inline, so it executes after the
				// click callback returns, on the thread that owns Commonutils' handler.
				Commonutils.getHandler().postDelayed(runnable, 0);
			}
		});
		builder.setNegativeButton("取消", (dialog12, which) -> dialog12.dismiss());
		android.app.AlertDialog dialog2 = builder.create();
		// Outside touches do not close the dialog, but setCancelable is never called, so the back
		// key still can.
		dialog2.setCanceledOnTouchOutside(false);
		//显示alerdialog
		dialog2.show();
	}

	/**
	 * 获取去掉首位的房间名
	 *
	 * @param roomname 房间名：楼上,主卧
	 * @return 主卧
	 */
	public static String getRoomName(String roomname) {
		// Only a name with exactly two comma-separated parts is cut to its second part; "a,b,c" or
		// "主卧" come back unchanged, and null or empty gives "".
		if (!TextUtils.isEmpty(roomname)){
			String[] split = roomname.split(",");
			if (split.length==2){
				roomname=split[1];
			}
			return roomname;
		}
		return "";
	}

	/**
	 * Returns true when the sensor serves as a trigger in at least one scene and a confirmation
	 * dialog was shown. Only the first matching scene is named and deleted.
	 */
	public static boolean showSceneMacNull(Context context, final EquipmentBean equipmentBean, final Dialog dialog) {
		List<SceneBean> sceneBeen = SceneDao.getInstance().querySensor(equipmentBean.getEQUIPMENT_SHORT_MAC());
		if (sceneBeen != null && sceneBeen.size() != 0) {
			final SceneBean sceneBean = sceneBeen.get(0);
			AddFunctionUtils.getAlertDialog(context, () -> {
				try {
					// The passed dialog is dismissed only after the user confirms. Any exception
					// in this block, such as a missing room record, ends in the failure toast,
					// possibly after the device request was already sent.
					dialog.dismiss();
					JsonUtils jsonUtils = JsonUtils.getInstance();
					int room_id=equipmentBean.getROOM_ID();
					RoomDao roomBeanDao=RoomDao.getInstance();
					RoomBean roomBean=roomBeanDao.query(room_id);
					String parentRoomName = roomBean.getROOM_NAME();
					jsonUtils.deleteDevice(parentRoomName,equipmentBean.getEQUIPMENT_NAME(), room_id,equipmentBean.getEQUIPMENT_SHORT_MAC() ,equipmentBean.getEQUIPMENT_TYPE() );
					// Blocks the thread running the confirm action for 500 ms between the device
					// deletion and the scene deletion, so the two requests are not issued back to
					// back.
					SystemClock.sleep(500);
					jsonUtils.deleteScene(sceneBean.getSCENE_ID());
				} catch (Exception e) {
					Commonutils.showToast(Smart360Application.instance, "删除设备失败");
				}
			}, "删除设备", "该传感器已作为" + sceneBean.getSCENE_NAME() + "启动条件,是否同时需要删除该场景");
			return true;
		}
		return false;
	}

	/**
	 * Counts stored equipment, leaving out the listed types, and adds every IR device.
	 */
	public static int getEquipmentCount() {
		List<EquipmentBean> equipmentBeans = EquipmentDao.getInstance().queryAll();
		int size;
		//以下类型的设备不计入数量
		if (equipmentBeans != null && equipmentBeans.size() != 0) {
			Iterator<EquipmentBean> iterator = equipmentBeans.iterator();
			while (iterator.hasNext()){
				EquipmentBean equipmentBean=iterator.next();
				int equipmentType = equipmentBean.getEQUIPMENT_TYPE();
				if (equipmentType==16||equipmentType==52||equipmentType==51
						||equipmentType==64||equipmentType==65
						||equipmentType==33||equipmentType==38){
					// Filtering removes entries from the queried list itself, so its size
					// afterwards is the filtered count.
					iterator.remove();
				}
			}
			// e.g. 5 stored devices, 2 of them of excluded types, plus 3 IR devices gives 3 + 3 =
			// 6.
			size=equipmentBeans.size()+ IRDevicesDao.getInstance().queryAll().size();
		} else {
			size = IRDevicesDao.getInstance().queryAll().size();
		}
		return size;
	}

	public static void setMargins(View v, int l, int t, int r, int b) {
		// Views whose layout params are not MarginLayoutParams are left untouched.
		if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
			ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
			p.setMargins(l, t, r, b);
			v.requestLayout();
		}
	}

	/**
	 * 获取view之间的高度,传入view的容器
	 *
	 * @param activity    所在的activity
	 * @param view        容器
	 * @param id          距离y的个数的view
	 * @param setPadding  设置padding的view
	 * @param commonSpace 容器的paddingtop+容器个数*下边margin+距离y的个数的view的marginbootom之和
	 * @return 设置的paddingtop
	 */
	public static int setPadding(Activity activity, View view, int id, View setPadding, int commonSpace) {
		// The visible display frame's top offset is subtracted below, so the padding is measured
		// from the top of the visible area rather than the screen.
		Rect outRect1 = new Rect();
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect1);
		View findView = ViewFindUtils.find(view, id);
		if (findView == null) {
			// When no view has the id, the container must be a GridLayout whose child at index 1
			// is a NodeLinearLayout; that child's item is used instead and marked with tag 256.
			findView = ((NodeLinearLayout) ((GridLayout) view).getChildAt(1)).getItem();
			findView.setTag(256);
		}
		int[] location = new int[2];
		findView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		int viewHeight = findView.getMeasuredHeight();
		findView.getLocationInWindow(location);
		// A view tagged 256 on an earlier call keeps the tag, so it gets this adjustment even when
		// a later call finds it by id.
		if (findView.getTag()!=null){
			if ((int)findView.getTag()== 256){
				// For a tagged view, commonSpace becomes a negative multiple of the item height,
				// which adds height instead of subtracting it; e.g. height 50 and commonSpace 2
				// become -150.
				commonSpace=-(commonSpace+1)*viewHeight;
			}
		}
		if (location[1]<0){
			// A view above the window top, with a negative y, is treated as sitting at y = 200.
			location[1]=200;
		}
		// e.g. y 400, height 50, frame top 60 and commonSpace 2 give 400 + 50 - 60 - 2 = 388; in
		// the tag-256 case the result is 400 + 50 - 60 + 150 = 540. The return value repeats the
		// same sum.
		setPadding.setPadding(0, location[1] + viewHeight - outRect1.top - commonSpace, 0, 0);
		setPadding.requestLayout();
		return location[1] + viewHeight - outRect1.top - commonSpace;
	}

	/**
	 * Sets the left and top margins to the given offsets, and the right and bottom margins to left
	 * plus width and top plus height. The params are then installed as RelativeLayout params, so
	 * the parent must be a RelativeLayout for them to apply.
	 */
	public static void setLayout(View walljackOrFirngLayout,int left,int top) {
		ViewGroup.MarginLayoutParams margin1 = new ViewGroup.MarginLayoutParams(walljackOrFirngLayout.getLayoutParams());
		margin1.setMargins(left,top,left+margin1.width, top+margin1.height);
		RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(margin1);
		walljackOrFirngLayout.setLayoutParams(layoutParams1);
	}

	/**
	 * Index 0 holds the stored user name and index 1 the selected gateway JID.
	 */
	public static String[] getMessageUsernameAndGateAwayName() {
		String username= SPUtils.getString(Smart360Application.instance,"MESSAGEUSERNAME");
		String gateAwayName =SPUtils.getString(Smart360Application.instance,"gateawy_sel_jid");
		return new String[]{username,gateAwayName};
	}

	/**
	 * Adds every action to the filter passed in and returns that same filter for chaining; a null
	 * array adds nothing.
	 */
	public static IntentFilter addAction(IntentFilter intentFilter,String ... action) {
		if (action!=null){
			for (String s:action){
				intentFilter.addAction(s);
			}
		}
		return intentFilter;
	}
	/**
	 * Ensures a gateway is selected before requesting a sync; isClick only decides whether the
	 * progress toast is shown.
	 */
	public static void sendMessage(boolean isClick) {
		String gateAwayName=SPUtils.getString(Smart360Application.instance,"gateawy_sel_jid");
		if (TextUtils.isEmpty(gateAwayName)){
			ConnectionManager.getInstance();
			// With no stored JID, the first roster entry becomes the selection and is saved, so
			// later calls reuse it; an empty roster shows a toast and sends nothing.
			List<RosterEntry> entries = ConnectionManager.getAllEntries();
			if (entries.size()==0){
				Commonutils.showToast(Smart360Application.instance, "您还没有添加机器人设备哟亲");
				return;
			}
			String user = entries.get(0).getUser();
			SPUtils.put(Smart360Application.instance,"gateawy_sel_jid",user);
		}
		boolean isSend = SPUtils.getBoolean(Smart360Application.instance, "IS_SEND_SUPPORT_VIEW");
		// Once IS_SEND_SUPPORT_VIEW is stored as true, the sync request is skipped entirely.
		if (!isSend){
			try {
				if (isClick){
					Commonutils.showToast(Smart360Application.instance, "亲,正在为您同步数据");
				}
				ConnectionManager.getInstance().send("{\"PID\":0x2B}");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * The picker starts at the current time. The result is always written as three zero-padded
	 * fields, "HH:mm:ss", even when isTime hides the seconds wheel.
	 */
	@SuppressLint("DefaultLocale")
	public static void setTimeDialog(final TextView mTextView,Context context,boolean isTime) {
		final Calendar now = Calendar.getInstance();
		boolean is24H = true;
		SetTimePickerDialog mTimePicker = new SetTimePickerDialog(context, (view, hourOfDay, minute, seconds) -> mTextView.setText(String.format("%02d", hourOfDay) + ":" + String.format("%02d", minute) + ":"
				+ String.format("%02d", seconds)), now.get(Calendar.HOUR_OF_DAY),
				now.get(Calendar.MINUTE), now.get(Calendar.SECOND), is24H);
		mTimePicker.getmTimePicker().getmSecondPicker().setVisibility(isTime?View.VISIBLE:View.GONE);
		mTimePicker.setTitle("设置时间");
		mTimePicker.setCanceledOnTouchOutside(false);
		mTimePicker.show();
		Commonutils.setDialogParas(mTimePicker,context);

	}


	/**
	 * Builds the text from the room name (see getRoomName) plus a phrase chosen by sensor type and
	 * COMMAND value, and sets an icon only when icon is non-null. An unlisted type leaves just the
	 * room name.
	 */
	public static void switchDiscrible(MagnetAndTimeBean magnetAndTimeBean, TextView message_discrible, ImageView icon) {
		int sensortype = magnetAndTimeBean.getTYPE();
		int sensors = magnetAndTimeBean.getCOMMAND();
		String discrible=getRoomName(magnetAndTimeBean.getROOMNAME());
		switch (sensortype) {
			case 49://门磁
				// COMMAND is a bit set here: bit 0 selects open versus closed and bit 1 adds the
				// battery warning, so 3 gives door open plus low battery and 2 gives door closed
				// plus low battery.
				if ((sensors & 1) != 0) { discrible+="门打开";
					if (icon!=null){
						icon.setImageResource(R.drawable.magnet_open);
					}
				} else {
					discrible+="门关闭";
					if (icon!=null){
						icon.setImageResource(R.drawable.magnet_close);
					}
				}
				if ((sensors & 2) != 0) {
					discrible+=",同时电量不足,请更换电池";
				}
				break;

			case 50://人体红外
				if (icon!=null){
					icon.setImageResource(R.drawable.human_body_infrared);
				}
				// Values other than 0 to 3 keep this type's icon and add no phrase.
				if (sensors == 1) { discrible+="有人靠近";
				} else if (sensors == 2) { discrible+="该换电池啦";
				} else if (sensors == 3) { discrible+="有人靠近,同时电池快没电了哟";
				} else if (sensors == 0) {
					discrible+="人离开了哟";
					if (icon!=null){
						icon.setImageResource(R.drawable.peer);
					}
				}
				break;

			case 52://SOS传感器
				if (icon!=null){
					icon.setImageResource(R.drawable.sos_sensor);
				}
				// This sensor has no 0 case, so a 0 adds nothing.
				if (sensors == 1) { discrible+="SOS报警";
				} else if (sensors == 2) { discrible+="该换电池啦";
				} else if (sensors == 3) { discrible+="SOS求救,同时电池快没电了哟";
				}
				break;

			case 53://可燃气体
				if (icon!=null){
					icon.setImageResource(R.drawable.combustible_gas);
				}
				if (sensors == 1) { discrible+="有可燃气体泄露";
				} else if (sensors == 2) { discrible+="该换电池啦";
				} else if (sensors == 3) { discrible+="有可燃气体泄露,同时电池快没电了哟";
				} else if (sensors == 0) {
					discrible+="可燃气体都消散了哦";
					if (icon!=null){
						icon.setImageResource(R.drawable.peer);
					}
				}
				break;

			case 54://水浸
				// This type picks its icon per value instead of setting one up front; other values
				// leave the icon unchanged.
				if (sensors == 1) { discrible+="有水溢出";
				if (icon!=null){
					icon.setImageResource(R.drawable.water_full);
				}
			} else if (sensors == 2) { discrible+="该换电池啦";
				if (icon!=null){
					icon.setImageResource(R.drawable.water_);
				}
			} else if (sensors == 3) { discrible+="有水溢出,同时电池快没电了哟";
				if (icon!=null){
					icon.setImageResource(R.drawable.water_full);
				}
			} else if (sensors == 0) { discrible+="水退啦";
				if (icon!=null){
					icon.setImageResource(R.drawable.water_);
				}
			}
				break;

			case 55://烟雾
				if (icon!=null){
					icon.setImageResource(R.drawable.smoke_sensor);
				}
				if (sensors == 1) { discrible+="有烟雾冒出";
				} else if (sensors == 2) { discrible+="该换电池啦";
				} else if (sensors == 3) { discrible+="有烟雾冒出,同时电池快没电了哟";
				} else if (sensors == 0) {
					discrible+="烟雾都消散了哦";
					if (icon!=null){
						icon.setImageResource(R.drawable.peer);
					}
				}
				break;

			case 64://门锁
			case 65:
				// 0 and 1 append the equipment name with a closed or open phrase; any other value
				// appends the equipment name followed by HUMITUREDATA as is.
				if (sensors==0){
					discrible+=magnetAndTimeBean.getEQUIPMENTNAME()+"关闭";
					if (icon!=null){
						icon.setImageResource(R.drawable.door_lock);
					}
				}else if (sensors==1){
					discrible+=magnetAndTimeBean.getEQUIPMENTNAME()+"打开";
					if (icon!=null){
						icon.setImageResource(R.drawable.door_unlock);
					}
				}else {
					discrible+=magnetAndTimeBean.getEQUIPMENTNAME()+magnetAndTimeBean.getHUMITUREDATA();
				}
				if (sensors==0||sensors==1){
					String humituredata = magnetAndTimeBean.getHUMITUREDATA();
					if (!TextUtils.isEmpty(humituredata)){
						try {
							// For 0 and 1, a numeric HUMITUREDATA of 15 or less adds a low-level
							// note; non-numeric text is ignored.
							if (Integer.valueOf(humituredata)<=15){
								discrible+=",电量较低";
							}
						}catch (Exception e){
						}
					}
				}
				break;
		}
		message_discrible.setText(discrible);
	}
	/**
	 * Skips null and already unsubscribed entries; a null or empty argument does nothing.
	 */
	public  static void rxjavaUnSubscription(Subscription... subscriptions) {
	if (subscriptions!=null&&subscriptions.length!=0){
		for (Subscription subscription:subscriptions){
			if (subscription != null && !subscription.isUnsubscribed()) {
				subscription.unsubscribe();
			}
		}
	}
	}

	/**
	 * Receivers must be ones registered with LocalBroadcastManager, because unregistering goes
	 * through the application-wide instance.
	 */
	public static void unregisterReceiver(BroadcastReceiver...broadcastReceivers) {
	if (broadcastReceivers!=null&&broadcastReceivers.length!=0){
		for (BroadcastReceiver broadcastReceiver:broadcastReceivers){
			LocalBroadcastManager.getInstance(Smart360Application.instance).unregisterReceiver(broadcastReceiver);
		}
	}
	}

	public static void closeSoft(Context mContext) {
		if (mContext!=null){
			// mContext must be an Activity, or the cast fails. The window's soft input mode is
			// changed only when some view holds focus; no explicit hide request is made.
			View currentFocus = ((Activity) mContext).getCurrentFocus();
			if (currentFocus != null){
				((Activity)mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			}
		}
	}

	/**
	 * Runs only on API 15 through 23 and returns null elsewhere. It also returns null when any of
	 * the four reflected members (mServedView, mH, finishInputLocked, focusIn) is missing, so
	 * callers must handle null.
	 */
	@SuppressLint({"NewApi", "ObsoleteSdkInt"})
	public static ReferenceCleaner fixFocusedViewLeak(Application application) {

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
				|| Build.VERSION.SDK_INT > Build.VERSION_CODES.M) return null;

		final InputMethodManager imm = (InputMethodManager) application.getSystemService(Activity.INPUT_METHOD_SERVICE);

		// 获取 mServedView 属性
		Field mServedViewFiled;

		Field mHField;

		Method finishInputLocked;

		Method focusIn;


		try {
			mServedViewFiled = InputMethodManager.class.getDeclaredField("mServedView");
			mServedViewFiled.setAccessible(true);

			mHField = InputMethodManager.class.getDeclaredField("mH");
			mHField.setAccessible(true);

			finishInputLocked = InputMethodManager.class.getDeclaredMethod("finishInputLocked");
			finishInputLocked.setAccessible(true);

			focusIn = InputMethodManager.class.getDeclaredMethod("focusIn", View.class);
			focusIn.setAccessible(true);

			return new ReferenceCleaner(imm, mHField, mServedViewFiled, finishInputLocked);
		} catch (NoSuchMethodException | NoSuchFieldException e) {
			Log.e("IMMLeaks", "Unexpected reflection exception", e);

		}
		return null;
	}

	/**
	 * Same API range as above; a null context returns at once.
	 */
	@SuppressLint("ObsoleteSdkInt")
	public static void fixInputMethodManagerLeak(Context destContext) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
				|| Build.VERSION.SDK_INT > Build.VERSION_CODES.M || destContext == null) {
			return;
		}


		InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm == null) {
			return;
		}


		// Each field is nulled only if it holds a View whose context is destContext; null or
		// non-View values move on to the next name.
		String[] arr = new String[]{"mCurRootView", "mServedView", "mNextServedView"};
		Field f = null;
		Object obj_get = null;
		for (String param : arr) {
			try {
				f = imm.getClass().getDeclaredField(param);
				if (f == null) {
					break;
				}
				f.setAccessible(true);
				obj_get = f.get(imm);
				if (obj_get == null || !(obj_get instanceof View)) {
					continue;
				}
				View v_get = (View) obj_get;
				if (v_get.getContext() == destContext) {
					// 被leak的context 和目标 context 相等，置空操作
					f.set(imm, null);
				} else {
					// The first View belonging to another context ends the whole loop, so later
					// fields are left as they are.
					break;
				}
			} catch (Throwable t) {
				// Reflection errors are printed and the loop continues with the next field name.
				t.printStackTrace();

			}
		}
	}

	/**
	 * APP 流量统计
	 */

	public static long getUidRxBytes() {

		// Bytes received by this app's UID since boot, or TrafficStats.UNSUPPORTED when the device
		// does not report them.
		return TrafficStats.getUidRxBytes(android.os.Process.myUid());
	}
	/**
	 * True when the package of the top activity in the most recent task is one of the home-screen
	 * packages returned by getHomes.
	 */
	public static boolean isHome(Context context) {
		ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> rti = mActivityManager.getRunningTasks(1);
		List<String> strs = getHomes(context);
		return strs != null && strs.size() > 0 && strs.contains(rti.get(0).topActivity.getPackageName());
	}

	/**
	 * Collects the package of every default-matching activity that answers ACTION_MAIN with
	 * CATEGORY_HOME; an empty list makes isHome return false.
	 */
	private static List<String> getHomes(Context context) {
		List<String> names = new ArrayList<>();
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

		for (ResolveInfo ri : resolveInfo) {
			names.add(ri.activityInfo.packageName);
		}

		return names;
	}

}
