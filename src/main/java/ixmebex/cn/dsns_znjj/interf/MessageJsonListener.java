/*
 * Receives message stanzas from a gateway, parses each JSON body and sends it to a private handler
 * chosen by its integer PID field and, for some PIDs, by which keys appear in the raw text. The
 * handlers keep the local tables for rooms, devices, scenes, scene devices, IR devices and sensor
 * records in step with the gateway through the DAO singletons, mostly by a query followed by an
 * update or an insert. Results reach the rest of the app in three ways: toasts, local broadcasts
 * built by sendBroadCast, and EventBus posts of the parsed beans. The jsonObject field is shared
 * scratch state: processPacket and several handlers overwrite it, and the door-lock handler reads
 * it back later in the same call. A stored unbound-gateway JID ties get0x36, which sets it, to
 * processPacket, which clears it when that gateway sends any other PID.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.activity.NodeConfigurationActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.AddJsonArraySceneDevicesBeanOperation;
import ixmebex.cn.dsns_znjj.bean.AddSceneBeanOpration;
import ixmebex.cn.dsns_znjj.bean.AllDevicesBean;
import ixmebex.cn.dsns_znjj.bean.DeleteDevicesBean;
import ixmebex.cn.dsns_znjj.bean.DeleteDevicesFromSceneBean;
import ixmebex.cn.dsns_znjj.bean.DeleteGatewayFriendBack;
import ixmebex.cn.dsns_znjj.bean.DeleteSceneBean;
import ixmebex.cn.dsns_znjj.bean.GATEWAYFRIENDSBean;
import ixmebex.cn.dsns_znjj.bean.GateawyLogin;
import ixmebex.cn.dsns_znjj.bean.GatyeawyManagerBack;
import ixmebex.cn.dsns_znjj.bean.GayteawyUpdate;
import ixmebex.cn.dsns_znjj.bean.GetIRDevicesAddStatusBean;
import ixmebex.cn.dsns_znjj.bean.GetIRDevicesDeleteStatusBean;
import ixmebex.cn.dsns_znjj.bean.GetIRDevicesModifyStatusBean;
import ixmebex.cn.dsns_znjj.bean.GetMagnetModifyStatusBean;
import ixmebex.cn.dsns_znjj.bean.GetPowerPulgInfosBack;
import ixmebex.cn.dsns_znjj.bean.IRCOMMANDBean;
import ixmebex.cn.dsns_znjj.bean.IndoorTemBean;
import ixmebex.cn.dsns_znjj.bean.ModifyEquipmentNameSuccess;
import ixmebex.cn.dsns_znjj.bean.PowerPlugBindIrOrUnBindBack;
import ixmebex.cn.dsns_znjj.bean.SCENEJSONARRAYBean;
import ixmebex.cn.dsns_znjj.bean.SocketDevice;
import ixmebex.cn.dsns_znjj.bean.doorlock.AddLockKeyResult;
import ixmebex.cn.dsns_znjj.bean.doorlock.DoorLockOperationBean;
import ixmebex.cn.dsns_znjj.bean.doorlock.GetDoorLockAlarmMessageBean;
import ixmebex.cn.dsns_znjj.bean.doorlock.GetDoorLockMessageNotifycationBean;
import ixmebex.cn.dsns_znjj.bean.doorlock.GetDoorLockMessageOperationBean;
import ixmebex.cn.dsns_znjj.bean.doorlock.GetUnlockCountOperationBean;
import ixmebex.cn.dsns_znjj.bean.doorlock.LockDoorSetModle;
import ixmebex.cn.dsns_znjj.bean.doorlock.LockPasswordInfos;
import ixmebex.cn.dsns_znjj.bean.eventbusbean.ConditioningPairEvent;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.JsonDao;
import ixmebex.cn.dsns_znjj.dao.MagnetDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.SceneDao;
import ixmebex.cn.dsns_znjj.dao.SceneDevicesDao;
import ixmebex.cn.dsns_znjj.dao.SqliteDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.dao.jsonbeandao.JsonBean;
import ixmebex.cn.dsns_znjj.dao.magnetbeandao.MagnetAndTimeBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.engine.ConnectionManager;
import ixmebex.cn.dsns_znjj.exception.IllegalParamException;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DoorLockUtils;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.serializable.SerializableObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Stanza;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Smack calls processPacket for each stanza delivered to this listener. Handlers run on whichever
 * thread delivers the stanza, except the delayed work in get0x00Red and the background work in
 * get0x2B.
 */
public class MessageJsonListener implements StanzaListener {
	/**
	 * Reassigned by processPacket and most handlers on each message. switchDoorLockMessage parses
	 * into it and reads it again in its lockdevicestatus case, so nothing may overwrite it between
	 * those steps. Handlers that declare a local JSONObject of the same name shadow it instead.
	 */
	private JSONObject jsonObject;
	/**
	 * DAO and utility singletons are fetched once at construction; some code below also calls
	 * EquipmentDao.getInstance() directly, which returns the same DAO type.
	 */
	private JsonDao instanceJson = JsonDao.getInstance();
	private EquipmentDao equipmentBeanDao = EquipmentDao.getInstance();
	private RoomDao roomBeanDao = RoomDao.getInstance();
	private SceneDao sceneBeanDao = SceneDao.getInstance();
	private SceneDevicesDao sceneDevicesBeanDao = SceneDevicesDao.getInstance();
	private MagnetDao magnetBeanDao = MagnetDao.getInstance();
	private JsonUtils jsonUtils = JsonUtils.getInstance();
	private IRDevicesDao irDevicesBeanDao = IRDevicesDao.getInstance();

	@Override
	public void processPacket(final Stanza stanza)
			throws SmackException.NotConnectedException {

		// Only Message stanzas carry the JSON; any other stanza type is ignored without logging.
		if (stanza instanceof Message) {
			Message message = (Message) stanza;
			String messageBody = message.getBody();
			Log.d("MessageJsonListener", String.valueOf(messageBody));
			Log.d("MessageJsonListener",
					"getUidRxBytes:" + AddFunctionUtils.getUidRxBytes());
			// Empty or null bodies are dropped before parsing. A new Gson is made for each message
			// and handed to the handler that runs.
			if (!TextUtils.isEmpty(messageBody)) {
				Gson gson = new Gson();
				try {

					// getInt throws when PID is missing or not numeric; the outer catch then logs
					// the exception and drops the whole message.
					jsonObject = new JSONObject(messageBody);
					int pid = jsonObject.getInt("PID");
					// Any PID other than 54 from a gateway whose bare name appears inside the
					// stored unbound-gateway JID shows that the binding works again, so the stored
					// value is cleared. Example: a sender of "ab12@host/res" yields "AB12", which
					// matches a stored "ab12@host" once both are upper-cased.
					if (pid != 54) {
						String unbindJid = SPUtils
								.getString(Smart360Application.getInstance(),
										"unbind_gateawy_jid");
						if (!TextUtils.isEmpty(unbindJid)) {
							String from = stanza.getFrom();
							if (from.contains("@")) {
								from = from.split("@")[0].toUpperCase();
								if (SPUtils
										.getString(
												Smart360Application
														.getInstance(),
												"unbind_gateawy_jid")
										.toUpperCase().contains(from)) {
									SPUtils.put(
											Smart360Application.getInstance(),
											"unbind_gateawy_jid", "");
								}
							}
						}
					}
					// Branch order matters: PIDs 48, 49 and 43 are tested first, then any body
					// whose text contains both "PID" and "METHOD" goes to the door-lock handler
					// whatever its PID is, and only after that are the remaining PIDs matched.
					if (pid == 48) {
						GayteawyUpdate gayteawyUpdate = gson.fromJson(
								messageBody, GayteawyUpdate.class);
						// The sender JID is copied onto the bean so subscribers can tell which
						// gateway reported these versions.
						gayteawyUpdate.setFrom(message.getFrom());
						EventBus.getDefault().post(gayteawyUpdate);
						Commonutils.updateWG(gayteawyUpdate.getGATEWAYVER(),
								gayteawyUpdate.getPROTOCOLVER());
					} else if (pid == 49) {
						String OPERATION = jsonObject.getString("OPERATION");
						// Only an OPERATION containing "start" shows the update toast; every value
						// is logged.
						if (OPERATION.contains("start")) {
							Commonutils.showToast(
									Smart360Application.getInstance(),
									"网关更新中,请稍后操作");
						}
						Log.d("wgupdate", "OPERATION" + OPERATION);
					} else if (pid == 43) {
						get0x2B(messageBody, gson);
					} else if (messageBody.contains("PID")
							&& messageBody.contains("METHOD")) {
						switchDoorLockMessage(messageBody, gson);
					} else if (pid == 2) {
						get0x02(messageBody, gson);
					} else if (pid == 7) {
						// A PID 7 body that mentions ONLINEOFFLINE goes to get0x07 when its TYPE
						// is 51 and to get0x07ONLINEOFFLINE for any other TYPE. Without that key
						// the name and room handler is used.
						if (messageBody.contains("ONLINEOFFLINE")) {
							jsonObject = new JSONObject(messageBody);
							int type = jsonObject.getInt("TYPE");
							if (type == 51) {
								get0x07(messageBody, gson);
							} else {
								get0x07ONLINEOFFLINE(messageBody, gson);
							}
						} else {
							get0x07(messageBody, gson);
						}
					} else if (pid == 0) {
						// For PID 0 the first key found in the raw text picks the handler, so a
						// body holding both HUMITUREDATA and ONLINEOFFLINE is handled as humiture
						// data.
						if (messageBody.contains("HUMITUREDATA")) {
							get0x00HUMITUREDATA(messageBody, gson);
						} else if (messageBody.contains("ONLINEOFFLINE")) {
							get0x00ONLINEOFFLINE(messageBody, gson);
						} else if (messageBody.contains("ELECTRICITY")) {
							get0x00Red(messageBody);
						} else if (messageBody.contains("MESSAGETIME")) {
							get0x00MESSAGETIME(messageBody, gson);
						} else if (messageBody.contains("CURTAIN_TRACKLENGTH")) {
							// A curtain track-length report is sent back unchanged through the
							// connection, and the user is asked to wait.
							ConnectionManager.getInstance()
									.send(messageBody);
							Commonutils.showToast(Smart360Application.getInstance(), "窗帘数据初始化,请稍候操作");
						}else if (messageBody.contains("OPERATION")) {
							jsonObject = new JSONObject(messageBody);
							String operation = jsonObject.getString("OPERATION");
							// A failure of the form "fail:reason" shows only the reason. "fail"
							// without exactly one colon shows nothing, and neither case reaches
							// get0x00.
							if(operation.contains("fail")){
								String[] split = operation.split(":");
								if(split.length ==2) {
									Commonutils.showToast(Smart360Application.instance, split[1]);
								}
							}else{
								get0x00(messageBody, gson);
							}
						} else {
							get0x00(messageBody, gson);
						}
					} else if (pid == 4) {
						get0x04(messageBody, gson);
					} else if (pid == 5) {
						get0x05(messageBody, gson);
					} else if (pid == 6) {
						get0x06(messageBody, gson);
					} else if (pid == 33 || pid == 35) {
						get0x21And0x23(messageBody, gson);
					} else if (pid == 36) {
						get0x24(messageBody, gson);
					} else if (pid == 37) {
						get0x25(messageBody, gson);
					} else if (pid == 67) {
						get0x43(messageBody, gson);
					} else if (pid == 66) {
						get0x42(messageBody, gson);
					} else if (pid == 65) {
						get0x41(messageBody, gson);
					} else if (pid == 12) {
						get0x01And0x02(messageBody);
					} else if (pid == 34) {
						get0x22(messageBody, gson);
					} else if (pid == 44) {
						get0x2C(messageBody, gson);
					} else if (pid == 45) {
						get0x2D(messageBody, gson);
					} else if (pid == 46) {
						get0x2E(messageBody, gson);
					} else if (pid == 51) {
						get0x33(messageBody, gson);
					} else if (pid == 52) {
						get0x34(messageBody, gson, message);
					} else if (pid == 53) {
						get0x35(messageBody);
					} else if (pid == 50) {
						get0x32(messageBody, gson);
					} else if (pid == 54) {
						get0x36(stanza, messageBody);
					} else if (pid == 55) {
						Log.d("MessageJsonListener", messageBody);
						EventBus.getDefault()
								.post(new GateawyLogin(messageBody));

					} else if (pid == 39) {
						get0x27(messageBody, gson);
					} else if (pid == 40) {
						IndoorTemBean indoorTemBean = gson.fromJson(messageBody,
								IndoorTemBean.class);

						EventBus.getDefault().post(indoorTemBean);

					} else if (pid == 42) {
						// PID 42 reports a socket binding change. On success, "binding" stores
						// SENSOR_MAC from the message and any other SOCKETMESSAGE resets it to 0.
						// The parsed JSONObject is posted whether or not the operation succeeded.
						jsonObject = new JSONObject(messageBody);
						EquipmentBean equipmentBean = EquipmentDao.getInstance()
								.query(jsonObject.getInt("MAC"));
						if (jsonObject.getString("OPERATION").equals("succeed")) {
							if (jsonObject.getString("SOCKETMESSAGE").equals(
									"binding")) {
								equipmentBean.setSENSOR_MAC(jsonObject
										.getInt("SENSOR_MAC"));
							} else {
								equipmentBean.setSENSOR_MAC(0);
							}
							EquipmentDao.getInstance().update(equipmentBean);
						}
						EventBus.getDefault().post(jsonObject);
					} else if (pid == 41) {
						// PID 41 is passed on untouched, wrapped so EventBus subscribers can match
						// it by type.
						EventBus.getDefault().post(
								new SerializableObject<String>(messageBody));
					} else if (pid == 32) {
						jsonObject = new JSONObject(messageBody);
						String operation = jsonObject.getString("OPERATION");
						// Scene start result. A "fail:reason" text shows the reason. On success
						// the name comes from SCENENAME when present, otherwise from the stored
						// scene with SCENEID, or is empty when that scene is not stored.
						if(operation.contains("fail") && operation.split(":").length == 2){
							Commonutils.showToast(Smart360Application.instance,operation.split(":")[1]);
						}else if(operation.contains("succeed")){
							if(jsonObject.has("SCENENAME")){
								Commonutils.showToast(Smart360Application.instance,"您已启动"+jsonObject.getString("SCENENAME")+"模式");
							}else{
								int sceneid = jsonObject.getInt("SCENEID");
								SceneBean sceneBean = sceneBeanDao.query(sceneid);
								Commonutils.showToast(Smart360Application.instance,"您已启动"+(sceneBean == null ? "" : sceneBean.getSCENE_NAME())+"模式");
							}

						}
					}
				} catch (Exception e) {
					// Any exception from parsing or from a handler ends the processing of this
					// message only; nothing is rethrown to Smack.
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Handles a PID 0 body that contains ELECTRICITY. After a 1500 ms delay on the Commonutils
	 * handler it broadcasts the raw body under the magnetometer action, and stores nothing.
	 */
	private void get0x00Red(final String messageBody) {
		Commonutils.getHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 发送广播
				sendBroadCast(
						new String[][] { { "magnetometer", messageBody } },
						"magnetometer");
				System.out.println("收到红卫星没电信息");
			}
		}, 1500);
	}

	/**
	 * Handles socket plug IR binding results keyed by SOCKETMESSAGE. A parse failure leaves both
	 * strings empty, so no case matches and nothing happens. "binding" sets BINDIRID from the
	 * reply and "unbinding" resets it to 0; both save the equipment row and post the parsed reply,
	 * while "message" only posts the plug info bean.
	 */
	private void get0x27(String messageBody, Gson gson) {
		String method = "";
		EquipmentDao equipmentDao = null;
		String operation="";
		try {
			jsonObject = new JSONObject(messageBody);
			method = jsonObject.getString("SOCKETMESSAGE");
			operation = jsonObject.getString("OPERATION");
		} catch (JSONException e) {
			;
		}
		// Any OPERATION containing "fail" ends handling with a generic failure toast, whatever
		// SOCKETMESSAGE says.
		if(operation.contains("fail")){
			Commonutils.showToast(Smart360Application.getInstance(), "操作失败");
		}else {
			if (null == equipmentDao) {
				equipmentDao = EquipmentDao.getInstance();
			}
			EquipmentBean equipmentBeanBindIrid;
			PowerPlugBindIrOrUnBindBack irBack;
			GetPowerPulgInfosBack getPowerPulgInfosBack;
			switch (method) {
				case "binding":
					Commonutils.showToast(Smart360Application.getInstance(),"红外设备绑定成功");
					irBack = gson.fromJson(messageBody, PowerPlugBindIrOrUnBindBack.class);
					equipmentBeanBindIrid = equipmentDao.query(irBack.getMAC());
					equipmentBeanBindIrid.setBINDIRID(irBack.getIRID());
					Log.d("equipmentBeanBindIr", "equipmentBeanBindIrid:"+equipmentBeanBindIrid);
					equipmentDao.update(equipmentBeanBindIrid);
					EventBus.getDefault().post(irBack);
					break;
				case "unbinding":
					Commonutils.showToast(Smart360Application.getInstance(),"红外设备解绑成功");
					irBack = gson.fromJson(messageBody, PowerPlugBindIrOrUnBindBack.class);
					equipmentBeanBindIrid = equipmentDao.query(irBack.getMAC());
					equipmentBeanBindIrid.setBINDIRID(0);
					equipmentDao.update(equipmentBeanBindIrid);
					EventBus.getDefault().post(irBack);
					break;
				case "message":
					getPowerPulgInfosBack = gson.fromJson(messageBody, GetPowerPulgInfosBack.class);
					EventBus.getDefault().post(getPowerPulgInfosBack);
					break;
			}

		}
	}

	/**
	 * When GATEWAYFRIEND reports "unbound gateway", warns the user and stores the sender's bare
	 * JID, the part before "/", so processPacket can clear it once that gateway sends another PID.
	 * A sender without "/" gets the toast but nothing is stored.
	 */
	private void get0x36(Stanza stanza, String messageBody) {

		try {
			jsonObject = new JSONObject(messageBody);
			String GATEWAYFRIEND = jsonObject.getString("GATEWAYFRIEND");
			if ("unbound gateway".equals(GATEWAYFRIEND)) {
				Commonutils.showToast(Smart360Application.getInstance(),
						"检测到您与当前网关未绑定,请立即检查");
				String from = stanza.getFrom();
				if (from.contains("/")) {
					from = from.split("/")[0];
					SPUtils.put(Smart360Application.getInstance(),
							"unbind_gateawy_jid", from);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void get0x32(String messageBody, Gson gson) {
		// Posts the gateway friend deletion reply without touching the database.
		DeleteGatewayFriendBack deleteGateawyFrendBack = gson.fromJson(
				messageBody, DeleteGatewayFriendBack.class);
		EventBus.getDefault().post(deleteGateawyFrendBack);
	}

	/**
	 * Logs OPERATION only: no state changes and no notifications.
	 */
	private void get0x35(String messageBody) {
		try {
			jsonObject = new JSONObject(messageBody);
			String OPERATION = jsonObject.getString("OPERATION");
			Log.d("MessageJsonListener", "OPERATION" + "--" + OPERATION);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 网关管理员
	 * 
	 * @param messageBody
	 * @param gson
	 * @param message
	 */
	private void get0x34(String messageBody, Gson gson, Message message) {
		// The sender JID is attached so subscribers can tell which gateway answered.
		GatyeawyManagerBack gatyeawyManagerBack = gson.fromJson(messageBody,
				GatyeawyManagerBack.class);
		gatyeawyManagerBack.setFrom(message.getFrom());
		EventBus.getDefault().post(gatyeawyManagerBack);
	}

	/**
	 * 获取网关朋友
	 * 
	 * @param messageBody
	 * @param gson
	 */
	private void get0x33(String messageBody, Gson gson) {
		// Only posts the parsed friend list; nothing is stored.
		GATEWAYFRIENDSBean gatewayfriendsBean = gson.fromJson(messageBody,
				GATEWAYFRIENDSBean.class);
		EventBus.getDefault().post(gatewayfriendsBean);
	}

	/**
	 * Room rename result. On "succeed" the room row is renamed, or inserted when its ROOMID is not
	 * stored yet, and then the Object array {46, roomid, roomName} is posted for subscribers that
	 * read it by position. Every key is read before any write, so a missing key throws
	 * JSONException, which is logged and leaves the database unchanged.
	 */
	private void get0x2E(String messageBody, Gson gson) {
		try {
			JSONObject jsonObject = new JSONObject(messageBody);
			String operation = jsonObject.getString("OPERATION");
			int roomid = jsonObject.getInt("ROOMID");
			String roomName = jsonObject.getString("ROOMNAME");
			if ("succeed".equals(operation)) {
				Commonutils.showToast(Smart360Application.instance, roomName
						+ "房间修改成功");
				RoomBean roomBean = roomBeanDao.query(roomid);
				if (roomBean != null) {
					roomBean.setROOM_NAME(roomName);
					roomBeanDao.update(roomBean);
				} else {
					roomBeanDao.insert(new RoomBean(roomid, roomName));
				}
				EventBus.getDefault().post(
						new Object[] { 46, roomid, roomName });
			} else {
				Commonutils.showToast(Smart360Application.instance,
						"房间修改失败,请重新修改");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Room deletion result. Only ROOMID is needed, and the posted Object array carries 45 as its
	 * first element and an empty name.
	 */
	private void get0x2D(String messageBody, Gson gson) {
		try {
			JSONObject jsonObject = new JSONObject(messageBody);
			String operation = jsonObject.getString("OPERATION");
			int roomid = jsonObject.getInt("ROOMID");
			if ("succeed".equals(operation)) {
				// The room has to be read before delete for its name to appear in the toast; a
				// room that is not stored gives the plain message.
				RoomBean roomBean = roomBeanDao.query(roomid);
				Commonutils.showToast(Smart360Application.instance,
						roomBean == null ? "房间删除成功" : roomBean.getROOM_NAME()
								+ "房间删除成功");
				roomBeanDao.delete(roomid);
				EventBus.getDefault().post(new Object[] { 45, roomid, "" });

			} else {
				Commonutils.showToast(Smart360Application.instance,
						"房间删除失败,请重新删除");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Room add result. The reply carries the new id under ROOMID, or under ROOMADD when reading
	 * ROOMID fails, so addRoomName is retried with the second key. addRoomName reads every key
	 * before it writes, so a failed first attempt leaves no partial change.
	 */
	private void get0x2C(String messageBody, Gson gson) {
		try {
			addRoomName(messageBody, "ROOMID");
		} catch (JSONException e) {

			try {
				addRoomName(messageBody, "ROOMADD");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Upserts the room named in the reply and posts {44, roomid, roomName}. Throws JSONException
	 * when OPERATION, the id key given in match, or ROOMNAME is missing; get0x2C relies on that to
	 * try its second key.
	 */
	private void addRoomName(String messageBody, String match)
			throws JSONException {
		JSONObject jsonObject = new JSONObject(messageBody);
		String operation = jsonObject.getString("OPERATION");
		int roomid = jsonObject.getInt(match);
		String roomName = jsonObject.getString("ROOMNAME");
		if ("succeed".equals(operation)) {
			Commonutils.showToast(Smart360Application.instance, roomName
					+ "房间添加成功");

			RoomBean roomBean = roomBeanDao.query(roomid);
			if (roomBean != null) {
				roomBean.setROOM_NAME(roomName);
				roomBeanDao.update(roomBean);
			} else {
				roomBeanDao.insert(new RoomBean(roomid, roomName));
			}
			EventBus.getDefault()
					.post(new Object[] { 44, roomid, roomName });
		} else {
			Commonutils.showToast(Smart360Application.instance,
					"房间添加失败,请重新添加");
		}
	}

	/**
	 * Scene deletion result. Only "succeed" together with PID 34 deletes: the scene name for the
	 * toast is read first, then the scene row is removed, a DELETESCENEBEAN broadcast goes out,
	 * and each scene device row of that scene is deleted by its (MAC, scene id, IRID) key. "fail"
	 * shows a toast, and any other OPERATION is ignored.
	 */
	private void get0x22(String messageBody, Gson gson) {
		DeleteSceneBean deleteSceneBean = gson.fromJson(messageBody,
				DeleteSceneBean.class);
		if ("succeed".equals(deleteSceneBean.getOPERATION())
				&& deleteSceneBean.getPID() == 34) {
			SceneBean sceneBean = sceneBeanDao.query(deleteSceneBean
					.getSCENEID());
			Commonutils.showToast(Smart360Application.instance,
					(sceneBean == null ? "场景删除成功" : sceneBean.getSCENE_NAME()
							+ "场景删除成功")
							+ ",如有需要,请您重新配置");
			sceneBeanDao.delete(deleteSceneBean.getSCENEID());
			sendBroadCast(
					new String[][] { { "DELETESCENEBEAN", messageBody } },
					"DELETESCENEBEAN");
			List<SceneDevicesBean> sceneDevicesBeans = sceneDevicesBeanDao
					.query(deleteSceneBean.getSCENEID());
			// A null or empty list leaves nothing to delete.
			if (sceneDevicesBeans == null || sceneDevicesBeans.size() == 0) {

			} else {
				for (SceneDevicesBean sceneDevicesBean : sceneDevicesBeans) {
					sceneDevicesBeanDao.delete(sceneDevicesBean
							.getEQUIPMENT_SHORT_MAC(), sceneDevicesBean
							.getSCENE_ID(), sceneDevicesBean.getIRID());
				}
			}
		} else if ("fail".equals(deleteSceneBean.getOPERATION())) {
			Commonutils.showToast(Smart360Application.instance,
					"场景删除失败，请尝试再次删除");
		}
	}

	/**
	 * PID 12 is only forwarded as a broadcast; nothing is stored.
	 */
	private void get0x01And0x02(String messageBody) {
		sendBroadCast(
				new String[][] { { "OPENNETWORKSUCCESS", messageBody } },
				"OPENNETWORKSUCCESS");
	}

	/**
	 * IR device modify result. On success it only broadcasts; the local IR table is not changed in
	 * this method. A failure text such as "fail:reason" appends ":reason" to the message, and one
	 * without a colon shows only the base message.
	 */
	private void get0x41(String messageBody, Gson gson) {
		GetIRDevicesModifyStatusBean getIRDevicesModifyStatusBean = gson
				.fromJson(messageBody, GetIRDevicesModifyStatusBean.class);
		if ("succeed"
				.equals(getIRDevicesModifyStatusBean.getOPERATION())) {
			sendBroadCast(
					new String[][] { { "MODIFYIRDEVICES", messageBody } },
					"MODIFYIRDEVICES");
		} else {
			String[] split = (getIRDevicesModifyStatusBean.getOPERATION())
					.split(":");
			Commonutils.showToast(
					Smart360Application.instance,
					"红外修改失败"
							+ (split.length >= 2 ? ":" + split[1] : ""));
		}
	}

	/**
	 * IR device delete result. On success the IR row with the reply's IRID is deleted before the
	 * broadcast, so receivers that reload the table no longer find it.
	 */
	private void get0x42(String messageBody, Gson gson) {
		GetIRDevicesDeleteStatusBean getIRDevicesDeleteStatusBean = gson
				.fromJson(messageBody, GetIRDevicesDeleteStatusBean.class);
		if ("succeed"
				.equals(getIRDevicesDeleteStatusBean.getOPERATION())) {
			irDevicesBeanDao.delete(getIRDevicesDeleteStatusBean.getIRID());
			Commonutils.showToast(Smart360Application.instance, "红外设备删除成功");
			sendBroadCast(
					new String[][] { { "DELETEIRDEVICES", messageBody } },
					"DELETEIRDEVICES");
		} else {
			String[] split = (getIRDevicesDeleteStatusBean.getOPERATION())
					.split(":");
			Commonutils.showToast(
					Smart360Application.instance,
					"红外删除失败"
							+ (split.length >= 2 ? ":" + split[1] : ""));
		}
	}

	/**
	 * IR device add result. Success acts only when no IR row with that IRID is stored, so a
	 * repeated success for the same IRID causes no second toast, sticky event or broadcast.
	 * EventBus keeps the sticky ConditioningPairEvent for subscribers that register later. This
	 * method does not insert the IR row.
	 */
	private void get0x43(String messageBody, Gson gson) {
		GetIRDevicesAddStatusBean getIRDevicesAddStatusBean = gson.fromJson(
				messageBody, GetIRDevicesAddStatusBean.class);
		if ("succeed".equals(getIRDevicesAddStatusBean.getOPERATION())) {
			IRDevicesBean irDevicesBean = irDevicesBeanDao
					.query((getIRDevicesAddStatusBean.getIRID()));
			if (irDevicesBean == null) {
				Commonutils.showToast(Smart360Application.instance, "红外设备添加成功");
				Log.e("tag", "****红外设备添加成功******");
				EventBus.getDefault().postSticky(
						new ConditioningPairEvent("FirstConfigurationConditioning"));
				sendBroadCast(new String[][]{{"addirdevices", messageBody}}, "addirdevices");
			}
		} else if (getIRDevicesAddStatusBean.getOPERATION().contains(
				"fail")) {
			String[] split = getIRDevicesAddStatusBean.getOPERATION()
					.split(":");
			if (split.length == 2)
				Commonutils.showToast(Smart360Application.instance,
						"红外设备添加失败" + split[1]);
			else
				Commonutils.showToast(Smart360Application.instance,
						"红外设备添加失败，请尝试再次添加");
		}

	}

	/**
	 * 增加或者删除场景设备
	 * @param messageBody
	 * @param gson
	 */

	private void get0x25(String messageBody, Gson gson) {
		// Handles the PID 37 reply for removing one device from a scene.
		DeleteDevicesFromSceneBean addOrDeleteScene = gson.fromJson(
				messageBody, DeleteDevicesFromSceneBean.class);
		// On success with PID 37 the matching scene device row is deleted. If the device is stored
		// with type 33 or 38, an empty SCENEJSONARRAYBean list is posted; get0x24 posts a one-item
		// list for the same types on binding, so subscribers of that list see both cases. Other
		// devices and devices not stored get the scene-name toast.
		if ("succeed".equals(addOrDeleteScene.getOPERATION())) {
			if (addOrDeleteScene.getPID() == 37) {
				// The scene is looked up only to put its name in the toast.
				SceneBean sceneBean = sceneBeanDao.query(addOrDeleteScene
						.getSCENEID());
				sceneDevicesBeanDao.delete(addOrDeleteScene.getMAC(),
						addOrDeleteScene.getSCENEID(), addOrDeleteScene.getIRID());
				EquipmentBean equipmentBean = EquipmentDao.getInstance().query(addOrDeleteScene.getMAC());
				if(equipmentBean !=null){
					if(equipmentBean.getEQUIPMENT_TYPE() ==33|| equipmentBean.getEQUIPMENT_TYPE() ==38){
						List<SCENEJSONARRAYBean> scenejsonarray = new ArrayList<>();
						EventBus.getDefault().post(scenejsonarray);
						Commonutils.showToast(Smart360Application.instance,
							"情景模式设备解绑成功");
					}else {
						Commonutils.showToast(Smart360Application.instance,
								(sceneBean == null ? "场景设备删除成功" : sceneBean
										.getSCENE_NAME() + "场景设备删除成功"));
					}
				}else {
					Commonutils.showToast(Smart360Application.instance,
							(sceneBean == null ? "场景设备删除成功" : sceneBean
									.getSCENE_NAME() + "场景设备删除成功"));
				}
			}
			// The broadcast and the post of the parsed reply happen on every success, whatever the
			// PID.
			sendBroadCast(new String[][] { { "deleteoraddscene", messageBody } }, "deleteoraddscene");
			EventBus.getDefault().post(addOrDeleteScene);
		} else if ("fail".equals(addOrDeleteScene.getOPERATION())) {
			Commonutils.showToast(Smart360Application.instance,
					"场景设备操作失败，请尝试再次操作");

		}
	}

	/**
	 * 添加多个场景设备
	 * @param messageBody 添加成功的数据
	 * @param gson gson解析
	 */
	private void get0x24(String messageBody, Gson gson) {
		AddJsonArraySceneDevicesBeanOperation addJsonArraySceneDevicesBeanOperation = gson.fromJson(
				messageBody, AddJsonArraySceneDevicesBeanOperation.class);
		if (addJsonArraySceneDevicesBeanOperation.getOPERATION().equals("succeed")) {
			Integer sceneId = addJsonArraySceneDevicesBeanOperation.getSCENEID();
			List<SCENEJSONARRAYBean> scenejsonarray = addJsonArraySceneDevicesBeanOperation.getSCENEJSONARRAY();
			// An empty or missing array saves nothing, posts nothing and shows no toast.
			if (scenejsonarray != null && scenejsonarray.size() != 0) {
				for (SCENEJSONARRAYBean scenejsonarrayBean : scenejsonarray) {
					// Each entry becomes a SceneDevicesBean for the reply's scene id; the IR
					// fields are copied only when the entry has an IRCOMMAND.
					SceneDevicesBean sceneDevicesBean = new SceneDevicesBean();
					Integer command = scenejsonarrayBean.getCOMMAND();
					Integer equipment_type = scenejsonarrayBean.getEQUIPMENT_TYPE();
					Integer irid = scenejsonarrayBean.getIRID();
					Integer mac = scenejsonarrayBean.getMAC();

					sceneDevicesBean.setSCENE_ID(sceneId);
					sceneDevicesBean.setEQUIPMENT_CMD(command);
					sceneDevicesBean.setEQUIPMENT_TYPE(equipment_type);
					sceneDevicesBean.setIRID(irid);
					sceneDevicesBean.setEQUIPMENT_SHORT_MAC(mac);
					IRCOMMANDBean ircommandBean = scenejsonarrayBean.getIRCOMMAND();
					if(ircommandBean !=null) {
						sceneDevicesBean.setIRSTUDY(ircommandBean.getIRSTUDY());
						sceneDevicesBean.setPOWERONOFF(ircommandBean.getPOWERONOFF());
						sceneDevicesBean.setCOMMANDONE(ircommandBean.getCOMMANDONE());
						sceneDevicesBean.setCOMMANDTWO(ircommandBean.getCOMMANDTWO());
					}
					// Rows are keyed by (MAC, scene id, IRID). When at least one entry is new,
					// OPERATION on the reply bean changes from "succeed" to "SCENE_DEVICES_ONE",
					// so the bean posted below tells subscribers that an insert happened. Example:
					// with two entries, one already stored and one new, the bean ends with
					// OPERATION "SCENE_DEVICES_ONE".
					SceneDevicesBean devicesBean = sceneDevicesBeanDao.query(mac, sceneId, irid);
					if (devicesBean == null) {
						sceneDevicesBeanDao.insert(sceneDevicesBean);
						addJsonArraySceneDevicesBeanOperation.setOPERATION("SCENE_DEVICES_ONE");
					} else {
						sceneDevicesBeanDao.update(sceneDevicesBean);
					}

				}
				// A single entry whose device type is 33 or 38 posts the entry list instead of the
				// reply bean. Every other case posts the reply bean after a toast that includes
				// the scene name when that scene is stored.
				if(scenejsonarray.size()==1&&(scenejsonarray.get(0).getEQUIPMENT_TYPE()==33 || scenejsonarray.get(0).getEQUIPMENT_TYPE()==38)){
					EventBus.getDefault().post(scenejsonarray);
					Commonutils.showToast(Smart360Application.instance,
							"情景模式设备绑定成功");
				}else {
					SceneBean sceneBean = sceneBeanDao.query(addJsonArraySceneDevicesBeanOperation.getSCENEID());
					Commonutils.showToast(Smart360Application.instance, sceneBean == null?"场景设备配置成功" : sceneBean.getSCENE_NAME() + "场景设备配置成功");
					EventBus.getDefault().post(addJsonArraySceneDevicesBeanOperation);
				}
			}

		} else {
			String operation = addJsonArraySceneDevicesBeanOperation.getOPERATION();
			// A failure such as "fail:reason" shows the reason after the base text; any other text
			// shows a generic retry message.
			String[] split = operation.split(":");
			if(split.length >= 2){
				Commonutils.showToast(Smart360Application.instance,"设备添加失败:"+split[1]);
			}else {
				Commonutils.showToast(Smart360Application.instance,"设备添加失败，请尝试再次添加");
			}
		}
	}

	/**
	 * 添加或者修改scene设备
	 * 
	 * @param messageBody
	 * @param gson
	 */
	private void get0x21And0x23(String messageBody, Gson gson) {
		// Scene add (PID 33) and scene modify (PID 35) results share this handler.
		AddSceneBeanOpration addSceneBeanOpration = gson.fromJson(messageBody,
				AddSceneBeanOpration.class);
		if ("succeed".equals(addSceneBeanOpration.getOPERATION())) {
			if (addSceneBeanOpration.getPID() == 33) {
				Commonutils.showToast(Smart360Application.instance,
						addSceneBeanOpration.getSCENENAME() + "场景添加成功");
			} else if (addSceneBeanOpration.getPID() == 35) {
				Commonutils.showToast(Smart360Application.instance,
						addSceneBeanOpration.getSCENENAME() + "场景修改成功");
			}
			// A new SceneBean built only from the reply replaces or creates the stored row, so
			// every stored field takes the value the reply bean holds.
			SceneBean sceneBean = new SceneBean(addSceneBeanOpration.getSCENEID(),addSceneBeanOpration.getSCENENAME(),addSceneBeanOpration.getSCENETIMEONOFF(),
					addSceneBeanOpration.getSCENETIME(),addSceneBeanOpration.getVOICE_ONOFF(),addSceneBeanOpration.getVOICEKEY_WORD(),
					addSceneBeanOpration.getEQUIPMENT_SHORT_MAC(),addSceneBeanOpration.getCONDITION(),addSceneBeanOpration.getTIME_CONDITION()
			);

			SceneBean bean = sceneBeanDao.query(addSceneBeanOpration.getSCENEID());
			if(bean !=null){
				sceneBeanDao.update(sceneBean);
			}else {
				sceneBeanDao.insert(sceneBean);
			}
			// The reply is posted unless it is an add (PID 33) for a scene id that was already
			// stored. Examples: PID 35 always posts, PID 33 with a new id posts, and PID 33 with
			// an existing id only updates the row.
			if (addSceneBeanOpration.getPID() != 33||(bean == null)){
				EventBus.getDefault().post(addSceneBeanOpration);
			}
		} else {
			// On failure the text after the first colon is shown; PIDs other than 33 and 35 show
			// nothing here.
			String[] split = addSceneBeanOpration.getOPERATION().split(":");
			if (addSceneBeanOpration.getPID() == 33) {
				Commonutils.showToast(Smart360Application.instance,
						"场景添加失败:" + (split.length >= 2 ? split[1] : ""));
			} else if (addSceneBeanOpration.getPID() == 35) {
				Commonutils.showToast(Smart360Application.instance,
						"场景修改失败:" + (split.length >= 2 ? split[1] : ""));
			}
		}

	}

	/**
	 * 添加设备
	 * 
	 * @param messageBody
	 * @param gson
	 */
	private void get0x06(String messageBody, Gson gson) {
		// Device added reply. The raw JsonBean is upserted by MAC first, then two-way and
		// three-way names are checked, and last the equipment row is rebuilt as online (1).
		JsonBean jsonBean = gson.fromJson(messageBody, JsonBean.class);
		int mac = jsonBean.getMAC();
		JsonBean bean = instanceJson.query(mac);
		if (bean != null) {
			instanceJson.update(jsonBean);
		} else {
			instanceJson.insert(jsonBean);
		}
		int type = jsonBean.getTYPE();
		if (type == 81 || type == 2) {
			// A two-way switch whose names are identical, such as "A,A", or too few, is renamed
			// to the defaults and the new names are pushed to the gateway. The JsonBean row above
			// was stored before the rename and keeps the original name.
			String[] split = jsonBean.getEQUIPMENTNAME().split(",");
			if (split.length < 2 || split[0].equals(split[1])) {
				jsonBean.setEQUIPMENTNAME("二路灯一,二路灯二");
				jsonUtils.deviceModify(jsonBean.getEQUIPMENTNAME(), jsonBean
						.getROOMID(), jsonBean.getMAC(), jsonBean.getTYPE());
			}
		} else if (type == 82 || type == 3) {
			// Types 82 and 3 need three distinct comma-separated names. Fewer than three parts, or
			// any equal pair such as "A,B,A", resets them to the three defaults and sends the
			// rename to the gateway.
			String[] split = jsonBean.getEQUIPMENTNAME().split(",");
			if (split.length < 3 || split[0].equals(split[1]) || split[0].equals(split[2])
					|| split[1].equals(split[2])) {
				jsonBean.setEQUIPMENTNAME("三路灯一,三路灯二,三路灯三");
				jsonUtils.deviceModify(jsonBean.getEQUIPMENTNAME(), jsonBean
						.getROOMID(), jsonBean.getMAC(), jsonBean.getTYPE());
			}
		}

		// Both branches build a new EquipmentBean from the reply with online state 1; the stored
		// row is used only to choose between update and insert.
		EquipmentBean equipmentBean = equipmentBeanDao.query(mac);
		if (equipmentBean == null) {
			EquipmentBean equipmentBean2 = new EquipmentBean(jsonBean.getTYPE(),
					jsonBean.getEQUIPMENTNAME(), jsonBean.getCOMMAND(), 1,
					jsonBean.getROOMID(), jsonBean.getMAC());
			equipmentBeanDao.insert(equipmentBean2);
		} else {
			EquipmentBean equipmentBean2 = new EquipmentBean(jsonBean.getTYPE(),
					jsonBean.getEQUIPMENTNAME(), jsonBean.getCOMMAND(), 1,
					jsonBean.getROOMID(), jsonBean.getMAC());
			equipmentBeanDao.update(equipmentBean2);
		}

		// The returned intent is the one just broadcast, and it is also posted on EventBus so
		// subscribers that do not receive broadcasts learn of the add.
		Intent nodeconfigequipment = sendBroadCast(
				new String[][] { {"ADDNODECONFIGEQUIPMENT", messageBody } },
				"ADDNODECONFIGEQUIPMENT");
		Commonutils.showToast(Smart360Application.instance, "设备添加成功");
		EventBus.getDefault().post(nodeconfigequipment);
	}

	/**
	 * 处理离线
	 * 
	 * @param messageBody
	 * @param gson
	 */
	private void get0x05(String messageBody, Gson gson) {
		// Device offline report. The raw JsonBean is upserted as in get0x06, then the equipment
		// row is rebuilt from the reply with online state 0.
		JsonBean jsonBean = gson.fromJson(messageBody, JsonBean.class);
		int mac = jsonBean.getMAC();
		JsonBean bean = instanceJson.query(mac);
		if (bean != null) {
			instanceJson.update(jsonBean);
		} else {
			instanceJson.insert(jsonBean);
		}
		EquipmentBean equipmentBean_off = equipmentBeanDao.query(mac);
		if (equipmentBean_off == null) {
			equipmentBean_off = new EquipmentBean(jsonBean.getTYPE(), jsonBean
					.getEQUIPMENTNAME(), jsonBean.getCOMMAND(), 0, jsonBean
					.getROOMID(), jsonBean.getMAC());
			equipmentBeanDao.insert(equipmentBean_off);
		} else {
			equipmentBean_off = new EquipmentBean(jsonBean.getTYPE(), jsonBean
					.getEQUIPMENTNAME(), jsonBean.getCOMMAND(), 0, jsonBean
					.getROOMID(), jsonBean.getMAC());
			equipmentBeanDao.update(equipmentBean_off);
		}
		// 发送广播
		sendBroadCast(new String[][] { { "nodeconfigequipment", messageBody } },
				"nodeconfigequipment");

		// 提示离线
		RoomBean roomBean = roomBeanDao.query(jsonBean.getROOMID());
		// The toast puts the room name, passed through AddFunctionUtils.getRoomName, before the
		// device name when the room is stored; otherwise only the device name is shown.
		Commonutils.showToast(Smart360Application.instance,
				roomBean != null ? AddFunctionUtils
						.getRoomName(roomBean.getROOM_NAME())
						+ jsonBean.getEQUIPMENTNAME() + "离线了" : jsonBean
						.getEQUIPMENTNAME()
						+ "离线了");

		// The "tag" preference and the JSONBEANSCENE extra both hold "name/mac", for example
		// "Lamp/12", taken from the rebuilt row, so they carry the name from this reply.
		SPUtils.put(Smart360Application.instance, "tag",
				equipmentBean_off.getEQUIPMENT_NAME() + "/" + mac);
		String tag = equipmentBean_off.getEQUIPMENT_NAME() + "/" + mac;
		sendBroadCast(new String[][] { { "jsonbean", messageBody },
				{ "JSONBEANSCENE", tag } }, "jsonbean");
	}

	/**
	 * 处理上线设备
	 * 
	 * @param messageBody
	 * @param gson
	 */
	private void get0x04(String messageBody, Gson gson) {
		// Device online report. Unlike get0x05, an existing equipment row is kept and only its
		// online flag is set to 1, so its other stored fields stay; a missing row is created from
		// the reply.
		JsonBean jsonBean = gson.fromJson(messageBody, JsonBean.class);
		int mac = jsonBean.getMAC();
		JsonBean bean = instanceJson.query(mac);
		if (bean != null) {
			instanceJson.update(jsonBean);
		} else {
			instanceJson.insert(jsonBean);
		}
		EquipmentBean equipmentBean_on = equipmentBeanDao.query(mac);
		if (equipmentBean_on == null) {
			equipmentBean_on = new EquipmentBean(jsonBean.getTYPE(), jsonBean
					.getEQUIPMENTNAME(), jsonBean.getCOMMAND(), 1, jsonBean
					.getROOMID(), jsonBean.getMAC());

			equipmentBeanDao.insert(equipmentBean_on);
		} else {
			equipmentBean_on.setEQUIPMENT_ONLINEOFFLINE(1);

			equipmentBeanDao.update(equipmentBean_on);
		}

		// 发送广播
		getOnline(messageBody, jsonBean, mac, equipmentBean_on);

	}

	/**
	 * 上线
	 * 
	 * @param messageBody
	 * @param jsonBean
	 * @param mac
	 * @param equipmentBean_on
	 */
	private void getOnline(String messageBody, JsonBean jsonBean, int mac,
			EquipmentBean equipmentBean_on) {
		// Called by get0x04 and by getJsonBean, which passes a PID 4 copy of a control report when
		// the device was stored as offline. It builds the nodeconfigequipment broadcast directly,
		// the same Intent sendBroadCast would build, then shows the toast, stores the "tag"
		// preference and sends the jsonbean broadcast.
		Intent jsonbean = new Intent();
		jsonbean.setAction("nodeconfigequipment");
		jsonbean.putExtra("nodeconfigequipment", messageBody);
		LocalBroadcastManager.getInstance(Smart360Application.instance)
				.sendBroadcast(jsonbean);
		// 提示上线
		RoomBean roomBean = roomBeanDao.query(jsonBean.getROOMID());
		Commonutils.showToast(Smart360Application.instance,
				roomBean != null ? AddFunctionUtils
						.getRoomName(roomBean.getROOM_NAME())
						+ jsonBean.getEQUIPMENTNAME() + "上线了" : jsonBean
						.getEQUIPMENTNAME()
						+ "上线了");
		SPUtils.put(Smart360Application.instance, "tag",
				equipmentBean_on.getEQUIPMENT_NAME() + "/" + mac);
		String tag = equipmentBean_on.getEQUIPMENT_NAME() + "/" + mac;
		sendBroadCast(new String[][] { { "jsonbean", messageBody },
				{ "JSONBEANSCENE", tag } }, "jsonbean");
	}

	/**
	 * 控制其它设备
	 *
	 * @param messageBody
	 * @param gson
	 */
	private void get0x00(String messageBody, Gson gson) {
		// Control state report. The raw JsonBean is upserted, the stored equipment's on/off value
		// is set to COMMAND, and then a "name/mac" tag is chosen that names the part of the device
		// the command bits point to. getJsonBean finishes storing and broadcasting.
		JsonBean jsonBean = gson.fromJson(messageBody, JsonBean.class);
		int mac = jsonBean.getMAC();
		String tag = null;
		JsonBean bean = instanceJson.query(mac);
		EquipmentBean equipmentBean = equipmentBeanDao.query(mac);
		if (bean != null) {
			instanceJson.update(jsonBean);
		} else {
			instanceJson.insert(jsonBean);
		}
		if (equipmentBean != null) {
			equipmentBean.setEQUIPMENT_ONOFF(jsonBean.getCOMMAND());
			equipmentBeanDao.update(equipmentBean);
		}
		int type = jsonBean.getTYPE();
		int command = jsonBean.getCOMMAND();
		// Types 80 and 1 use the whole name in the tag.
		if (type == 80 || type == 1) {
			tag = jsonBean.getEQUIPMENTNAME() + "/" + mac;
			SPUtils.put(Smart360Application.instance, "tag",
					jsonBean.getEQUIPMENTNAME() + "/" + mac);
		} else if (type == 81 || type == 2) {
			String equipmentName = jsonBean.getEQUIPMENTNAME();
			String[] command_misrecognition = equipmentName.split(",");
			// Types 81 and 2 with a two-part name: when both bits 0x2 and 0x20 are set, the tag
			// uses the whole name and a success toast is shown; 0x20 alone picks the first part
			// and 0x2 alone the second. Example: name "L,R", mac 12 and command 0x20 give tag
			// "L/12"; command 0x22 gives "L,R/12".
			if (command_misrecognition.length == 2) {

				if ((command & 0x2) != 0 && ((command & 0x20) != 0)) {
					tag = equipmentName + "/" + mac;
					SPUtils.put(Smart360Application.instance, "tag",
							equipmentName + "/" + mac);
					Commonutils.showToast(Smart360Application.instance,
							"操作成功");
				} else if ((command & 0x20) != 0) {

					tag = command_misrecognition[0] + "/" + mac;
					SPUtils.put(Smart360Application.instance, "tag",
							command_misrecognition[0] + "/" + mac);
				} else if ((command & 0x2) != 0) {
					tag = command_misrecognition[1] + "/" + mac;
					SPUtils.put(Smart360Application.instance, "tag",
							command_misrecognition[1] + "/" + mac);
				}

			}

		} else if (type == 82 || type == 3) {
			String equipmentName = jsonBean.getEQUIPMENTNAME();
			String[] command_misrecognition = equipmentName.split(",");
			// Types 82 and 3 with three parts: when 0x2, 0x8 and 0x20 are all set, the tag uses
			// the whole name. Otherwise the first bit found in the order 0x2, 0x8, 0x20 picks the
			// third, second or first part. Example: name "A,B,C" with command 0x0A has 0x2 set, so
			// the tag is "C/mac" even though 0x8 is set too.
			if (command_misrecognition.length == 3) {

				if (((command & 0x2) != 0) && ((command & 0x8) != 0)
						&& ((command & 0x20) != 0)) {
					tag = equipmentName + "/" + mac;
					SPUtils.put(Smart360Application.instance, "tag",
							equipmentName + "/" + mac);
					Commonutils.showToast(Smart360Application.instance,
							"操作成功");
				} else if ((command & 0x2) != 0) {
					tag = command_misrecognition[2] + "/" + mac;
					SPUtils.put(Smart360Application.instance, "tag",
							command_misrecognition[2] + "/" + mac);
				} else if ((command & 0x8) != 0) {
					tag = command_misrecognition[1] + "/" + mac;
					SPUtils.put(Smart360Application.instance, "tag",
							command_misrecognition[1] + "/" + mac);
				} else if ((command & 0x20) != 0) {
					tag = command_misrecognition[0] + "/" + mac;
					SPUtils.put(Smart360Application.instance, "tag",
							command_misrecognition[0] + "/" + mac);
				}

			}
		} else if (type == 9) {
			tag = jsonBean.getEQUIPMENTNAME() + "/" + mac;
			SPUtils.put(Smart360Application.instance, "tag",
					jsonBean.getEQUIPMENTNAME() + "/" + mac);
			// Only type 9 is also posted on EventBus as the JsonBean itself at this point.
			EventBus.getDefault().post(jsonBean);
		} else if (type == 4) {
			tag = jsonBean.getEQUIPMENTNAME() + "/" + mac;
			SPUtils.put(Smart360Application.instance, "tag",
					jsonBean.getEQUIPMENTNAME() + "/" + mac);
		} else if (type == 8) {
			tag = jsonBean.getEQUIPMENTNAME() + "/" + mac;
			SPUtils.put(Smart360Application.instance, "tag",
					jsonBean.getEQUIPMENTNAME() + "/" + mac);
		} else if (type == 33) {
			String equipmentName = jsonBean.getEQUIPMENTNAME();
			String[] command_misrecognition = equipmentName.split(",");
			// Type 33 maps the bits the other way round from types 81 and 2: 0x20 picks the second
			// part and 0x2 the first, and 0x20 wins when both are set.
			if (command_misrecognition.length == 2) {
				// 二路情景
				if ((command & 0x20) != 0) {
					tag = command_misrecognition[1] + "/" + mac;
					SPUtils.put(Smart360Application.instance, "tag",
							command_misrecognition[1] + "/" + mac);
				} else if ((command & 0x2) != 0) {
					tag = command_misrecognition[0] + "/" + mac;
					SPUtils.put(Smart360Application.instance, "tag",
							command_misrecognition[0] + "/" + mac);
				}

			}
		}

		// tag is still null when the name has the wrong number of parts, no tested bit is set, or
		// the type is not listed; it is then passed on as a null JSONBEANSCENE extra.
		getJsonBean(messageBody, jsonBean, tag, mac, gson);
	}

		/**
		 * Finishes a control report. If the equipment row is marked offline (0), it is set online
		 * and a PID 4 copy of the report is pushed through getOnline, so the online notice appears
		 * without a separate PID 4 message. That changes PID on the same jsonBean that may be
		 * posted below, while the final jsonbean broadcast still carries the original body.
		 */
		private void getJsonBean(String messageBody, JsonBean jsonBean, String tag, int mac, Gson gson) {
			EquipmentBean equipmentBean = equipmentBeanDao.query(mac);
			if (equipmentBean != null) {
				equipmentBean.setEQUIPMENT_ONOFF(jsonBean.getCOMMAND());
				if (equipmentBean.getEQUIPMENT_ONLINEOFFLINE()==0){
					equipmentBean.setOnLineOffLine(1);
					jsonBean.setPID(4);
					String json = gson.toJson(jsonBean);
					getOnline(json,jsonBean,mac,equipmentBean);
				}
				equipmentBeanDao.update(equipmentBean);
			} else {
				// With no stored row, a new online row is inserted from the report.
				equipmentBeanDao.insert(new EquipmentBean(jsonBean.getTYPE(),
						jsonBean.getEQUIPMENTNAME(), jsonBean.getCOMMAND(), 1,
						jsonBean.getROOMID(), jsonBean.getMAC()));
			}
			// Only a stored device of type 8 gets the JsonBean posted here; a device inserted just
			// above is not posted, because equipmentBean is still null.
			if (((equipmentBean != null) && (equipmentBean.getTYPE() != null))
					&& 8 == equipmentBean.getTYPE()){
				EventBus.getDefault().post(jsonBean);
			}
			sendBroadCast(new String[][] { { "jsonbean", messageBody },
					{ "JSONBEANSCENE", tag } }, "jsonbean");
		}

	/**
	 * 接受传感器
	 * 
	 * @param messageBody
	 * @param gson
	 */
	private void get0x00MESSAGETIME(String messageBody, Gson gson) {
		// Sensor event that carries MESSAGETIME. The bean is written out through write2SD, stamped
		// with the current user and gateway names, given the current time when MESSAGETIME is 0,
		// and added as a new row, so earlier rows for the sensor stay as history.
		MagnetAndTimeBean magnetAndTimeBean = gson.fromJson(messageBody,
				MagnetAndTimeBean.class);
		Commonutils.write2SD(magnetAndTimeBean.toString());
		String[] messageUsernameAndGateAwayName = AddFunctionUtils
				.getMessageUsernameAndGateAwayName();
		magnetAndTimeBean.setUSERNAME(messageUsernameAndGateAwayName[0]);
		magnetAndTimeBean.setGATEAWAYNAME(messageUsernameAndGateAwayName[1]);
		if (magnetAndTimeBean.getMESSAGETIME() == 0) {
			magnetAndTimeBean.setMESSAGETIME(System.currentTimeMillis());
		}
		// 保存到数据库
		magnetBeanDao.insert(magnetAndTimeBean);
		// 发送广播
		sendBroadCast(
				new String[][] { { "magnetometer", messageBody } },
				"magnetometer");
		EventBus.getDefault().post(
				new HumitureSensorMsg(magnetAndTimeBean.getTYPE()));
		System.out.println("收到普通传感器信息");
	}

	/**
	 * 接受传感器
	 * 
	 * @param messageBody
	 * @param gson
	 */
	private void get0x00ONLINEOFFLINE(String messageBody, Gson gson) {
		// Works like get0x00MESSAGETIME, but without the MESSAGETIME default, so a missing time is
		// stored as 0, and without the console line.
		MagnetAndTimeBean magnetAndTimeBean = gson.fromJson(messageBody,
				MagnetAndTimeBean.class);
		Commonutils.write2SD(magnetAndTimeBean.toString());
		String[] messageUsernameAndGateAwayName = AddFunctionUtils
				.getMessageUsernameAndGateAwayName();
		magnetAndTimeBean.setUSERNAME(messageUsernameAndGateAwayName[0]);
		magnetAndTimeBean.setGATEAWAYNAME(messageUsernameAndGateAwayName[1]);
		// 保存到数据库
		magnetBeanDao.insert(magnetAndTimeBean);
		// 发送广播
		sendBroadCast(
				new String[][] { { "magnetometer", messageBody } },
				"magnetometer");
		EventBus.getDefault().post(
				new HumitureSensorMsg(magnetAndTimeBean.getTYPE()));
	}

	/**
	 * 接受温度传感器
	 * 
	 * @param messageBody
	 * @param gson
	 */
	private void get0x00HUMITUREDATA(String messageBody, Gson gson) {
		// Humiture data keeps only the latest reading: every row for this MAC under the current
		// user and gateway is deleted before the new one is inserted. The posted HumitureSensorMsg
		// carries the MAC as text, where the other sensor handlers pass the type.
		MagnetAndTimeBean magnetAndTimeBean = gson.fromJson(messageBody,
				MagnetAndTimeBean.class);
		Commonutils.write2SD(magnetAndTimeBean.toString());
		String[] messageUsernameAndGateAwayName = AddFunctionUtils
				.getMessageUsernameAndGateAwayName();
		magnetAndTimeBean.setUSERNAME(messageUsernameAndGateAwayName[0]);
		magnetAndTimeBean.setGATEAWAYNAME(messageUsernameAndGateAwayName[1]);
		if (magnetAndTimeBean.getMESSAGETIME() == 0) {
			magnetAndTimeBean.setMESSAGETIME(System.currentTimeMillis());
		}
		// 保存到数据库
		List<MagnetAndTimeBean> queryAllByMac = magnetBeanDao.queryAllByMac(
				magnetAndTimeBean.getMAC(), messageUsernameAndGateAwayName[0],
				messageUsernameAndGateAwayName[1]);
		if (queryAllByMac == null || queryAllByMac.size() == 0) {

		} else {
			for (MagnetAndTimeBean andTimeBean : queryAllByMac) {
				magnetBeanDao.delete(andTimeBean);
			}
		}
		magnetBeanDao.insert(magnetAndTimeBean);
		// 发送广播
		sendBroadCast(
				new String[][] { { "magnetometer", messageBody } },
				"magnetometer");
		EventBus.getDefault().post(new HumitureSensorMsg(magnetAndTimeBean.getMAC()+""));
		System.out.println("收到温度传感器信息");
	}

	/**
	 * 设备名称和房间修改
	 * 
	 * @param messageBody
	 * @param gson
	 */
	private void get0x07(String messageBody, Gson gson) {
		// Name and room change reply. Success needs OPERATION "succeed" and PID 7; anything else
		// is reported as a failure with the text after the colon.
		ModifyEquipmentNameSuccess nameSuccess = gson.fromJson(messageBody,
				ModifyEquipmentNameSuccess.class);
		if ("succeed".equals(nameSuccess.getOPERATION())
				&& nameSuccess.getPID().intValue() == 7) {
			String[][] mTreeMap = { { "ModifyRoomEquipment", messageBody } };
			EquipmentBean equipmentBean = equipmentBeanDao.query(nameSuccess
					.getMAC());
			if (equipmentBean != null) {
				// When the stored device had room 0 and the reply gives a non-zero room, the toast
				// depends on whether NodeConfigurationActivity is on top, found through
				// getRunningTasks(1). An empty task list yields an empty name and the short toast.
				if (equipmentBean.getROOM_ID().intValue() == 0
						&& nameSuccess.getROOMID().intValue() != 0) {
					ActivityManager activityManager = (ActivityManager) Smart360Application.instance
							.getSystemService(Context.ACTIVITY_SERVICE);
					// 当前处于最上层的界面
					List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
					String topActivityName = tasks.isEmpty() ? "" : tasks.get(0).topActivity.getClassName();
					if (topActivityName.equals(NodeConfigurationActivity.class
							.getName())) {
						Commonutils.showToast(Smart360Application.instance,
								"设备配置成功,请到已配置查看设备");
					} else {
						Commonutils.showToast(Smart360Application.instance,
								"设备配置成功");
					}
				} else {
					Commonutils.showToast(Smart360Application.instance,
							"设备配置成功");
				}
				// MODIFYROOMEQUIPMENTPRE carries a JSON copy of the stored row taken before the
				// update below, so receivers can compare old and new values; this step has to stay
				// before equipmentBeanDao.update. With no stored row only ModifyRoomEquipment is
				// sent.
				mTreeMap = new String[][] {
						{ "ModifyRoomEquipment", messageBody },
						{ "MODIFYROOMEQUIPMENTPRE",
								gson.toJson(equipmentBean.clone()) } };
			}
			// The update is keyed by MAC and runs even when no row was stored.
			equipmentBeanDao.update(nameSuccess.getMAC().intValue(),
					nameSuccess.getEQUIPMENTNAME(), nameSuccess.getROOMID()
							.intValue());
			sendBroadCast(mTreeMap, "ModifyRoomEquipment");
		} else {
			String[] split = nameSuccess.getOPERATION().split(":");
			Commonutils.showToast(Smart360Application.instance,
					"设备修改失败"
							+ (split.length >= 2 ? ":" + split[1] : ""));
		}
	}

	/**
	 * 设备在线离线更改
	 * 
	 * @param messageBody
	 * @param gson
	 */
	private void get0x07ONLINEOFFLINE(String messageBody, Gson gson) {
		// Sensor configuration reply. On success an existing equipment row takes the reply's
		// online flag, room and name, a nodeconfigequipment broadcast goes out, and setHm renames
		// stored sensor records. A success for a MAC that is not stored changes nothing and shows
		// no toast.
		GetMagnetModifyStatusBean getMagnetModifyStatusBean = gson.fromJson(
				messageBody, GetMagnetModifyStatusBean.class);
		if ("succeed".equals(getMagnetModifyStatusBean.getOPERATION())) {
			EquipmentBean equipmentBean = equipmentBeanDao
					.query(getMagnetModifyStatusBean.getMAC());
			if (equipmentBean != null) {
				if (equipmentBean.getROOM_ID() == 0
						&& getMagnetModifyStatusBean.getROOMID() != 0) {
					Commonutils.showToast(Smart360Application.instance,
							"设备配置成功,请到已配置查看设备");
				} else {
					Commonutils.showToast(Smart360Application.instance,
							"设备配置成功");
				}
				equipmentBean.setEQUIPMENT_ONLINEOFFLINE(getMagnetModifyStatusBean
						.getONLINEOFFLINE());
				equipmentBean.setROOM_ID(getMagnetModifyStatusBean.getROOMID());
				equipmentBean.setEQUIPMENT_NAME(getMagnetModifyStatusBean
						.getEQUIPMENTNAME());
				equipmentBeanDao.update(equipmentBean);
				sendBroadCast(
						new String[][] { { "nodeconfigequipment", messageBody } },
						"nodeconfigequipment");
				setHm(getMagnetModifyStatusBean);

			}
		} else {
			Commonutils.showToast(Smart360Application.instance,
					"设备配置失败，请尝试再次配置");
		}
	}

	/**
	 * 传感器配置
	 * 
	 * @param getMagnetModifyStatusBean
	 */
	private void setHm(
			GetMagnetModifyStatusBean getMagnetModifyStatusBean) {
		// Only TYPE 51 is handled. Records are looked up by MAC under the MESSAGEUSERNAME and
		// gateawy_sel_jid preferences, each returned record gets the new name set on it, and when
		// there is at least one, HumitureSensorMsg(-1) is posted.
		if (getMagnetModifyStatusBean.getTYPE() == 51) {
			String messageusername = SPUtils.getString(
					Smart360Application.instance, "MESSAGEUSERNAME");
			String gateawy_sel_jid = SPUtils.getString(
					Smart360Application.instance, "gateawy_sel_jid");
			List<MagnetAndTimeBean> queryAllByMac = magnetBeanDao
					.queryAllByMac(getMagnetModifyStatusBean.getMAC(),
							messageusername, gateawy_sel_jid);
			if (queryAllByMac == null || queryAllByMac.size() == 0) {

			} else {
				for (MagnetAndTimeBean magnetAndTimeBean : queryAllByMac) {
					magnetAndTimeBean
							.setEQUIPMENTNAME(getMagnetModifyStatusBean
									.getEQUIPMENTNAME());
				}
				EventBus.getDefault().post(new HumitureSensorMsg(-1));
			}
		}
	}

	/**
	 * 删除设备信息判断
	 * 
	 * @param messageBody
	 * @param gson
	 */
	private void get0x02(String messageBody, Gson gson) {
		// Device delete reply. On success the equipment row goes first, then the broadcast, then
		// sensor records for types 49 through 55, and then each scene device row that uses the
		// MAC.
		DeleteDevicesBean deleteDevicesBean = gson.fromJson(messageBody,
				DeleteDevicesBean.class);
		// The test asks whether the literal "succeed" contains OPERATION, so an exact "succeed"
		// passes and "fail:reason" does not.
		if ("succeed".contains(deleteDevicesBean.getOPERATION())) {
			Commonutils
					.showToast(Smart360Application.instance, "删除设备成功");
			equipmentBeanDao.delete(deleteDevicesBean.getMAC());
			sendBroadCast(
					new String[][] { { "deleteonoffdevices", messageBody } },
					"deleteonoffdevices");
			int type = deleteDevicesBean.getTYPE();
			// 从数据库中移除
			if (type >= 49 && type <= 55) {
				String[] messageUsernameAndGateAwayName = AddFunctionUtils
						.getMessageUsernameAndGateAwayName();
				// 删除传感器
				List<MagnetAndTimeBean> querySensor = magnetBeanDao
						.querySensor(type, messageUsernameAndGateAwayName[0],
								messageUsernameAndGateAwayName[1]);
				if (querySensor != null && querySensor.size() != 0) {
					for (MagnetAndTimeBean magnetAndTimeBean : querySensor) {
						magnetBeanDao.delete(magnetAndTimeBean);
					}
				}
			}
			// 删除场景设备
			List<SceneDevicesBean> queryScene = sceneDevicesBeanDao
					.querySensor(deleteDevicesBean.getMAC());

			// Each scene device row is deleted by its full (MAC, scene id, IRID) key.
			if (queryScene != null && queryScene.size() != 0) {
				for (SceneDevicesBean sceneDevicesBean : queryScene) {
					sceneDevicesBeanDao.delete(sceneDevicesBean
							.getEQUIPMENT_SHORT_MAC(), sceneDevicesBean
							.getSCENE_ID(), sceneDevicesBean.getIRID());
				}
			}

		} else {
			// The text after the first colon, if any, is added to the failure toast.
			String[] split = deleteDevicesBean.getOPERATION().split(":");
			Commonutils.showToast(Smart360Application.instance,
					"设备删除失败"
							+ (split.length >= 2 ? ":" + split[1] : ""));
		}
	}

	/**
	 * 初始化数据
	 * 
	 * @param messageBody
	 * @param gson
	 * @return
	 */
	private AllDevicesBean saveOpenHelperData(String messageBody, Gson gson) {
		// Rebuilds the local tables from a full device dump with org.json. After clearing data it
		// reads RoomList, SenceDeviceList, SenceModelList, DeviceCtrlList and IRDevices in that
		// order, saving each entry as it is parsed and collecting it into the returned bean.
		// getJSONArray throws when a key is missing; the entries saved before that point stay
		// saved and the method returns null.
		AllDevicesBean bean;
		try {
			// 清除所有数据
			SqliteDao.clearAllData(false);
			// 设备解析
			// 解析出由json数组
			JSONObject jsonObject = new JSONObject(messageBody);
			JSONArray jsonArrayRoom = jsonObject.getJSONArray("RoomList");
			bean = new AllDevicesBean();
			List<RoomBean> RoomList = new ArrayList<>();
			List<SceneDevicesBean> SenceDeviceList = new ArrayList<>();
			List<SceneBean> SenceModelList = new ArrayList<>();
			List<EquipmentBean> DeviceCtrlList = new ArrayList<>();
			List<IRDevicesBean> IRDevices = new ArrayList<>();
			// 房间列表
			int jsonArrayLength = jsonArrayRoom.length();
			for (int i = 0; i < jsonArrayLength; i++) {
				RoomBean roomBean = gson.fromJson(((JSONObject) jsonArrayRoom.get(i))
						.toString(), RoomBean.class);
				RoomList.add(roomBean);
				saveRoom(roomBean);
			}
			// 场景设备列表
			JSONArray sceneDevicesJson = jsonObject
					.getJSONArray("SenceDeviceList");
			int sceneDevicesLength = sceneDevicesJson.length();
			for (int i = 0; i < sceneDevicesLength; i++) {
				SceneDevicesBean sceneDevicesBean = gson.fromJson(
						((JSONObject) sceneDevicesJson.get(i)).toString(),
						SceneDevicesBean.class);
				SenceDeviceList.add(sceneDevicesBean);
				saveSceneDevices(sceneDevicesBean);
			}
			// 场景列表
			JSONArray SceneJson = jsonObject.getJSONArray("SenceModelList");
			int SceneLength = SceneJson.length();
			for (int i = 0; i < SceneLength; i++) {
				SceneBean sceneBean = gson.fromJson(((JSONObject) SceneJson.get(i))
						.toString(), SceneBean.class);
				SenceModelList.add(sceneBean);
				saveScene(sceneBean);
			}
			// 设备列表
			JSONArray equipmentJson = jsonObject.getJSONArray("DeviceCtrlList");
			int equipmentLength = equipmentJson.length();
			for (int i = 0; i < equipmentLength; i++) {
				EquipmentBean equipmentBean = gson.fromJson(((JSONObject) equipmentJson.get(
						i)).toString(), EquipmentBean.class);
				DeviceCtrlList.add(equipmentBean);
				saveEquipment(equipmentBean);
			}
			// 红外设备列表
			JSONArray irDevicesJson = jsonObject.getJSONArray("IRDevices");
			int irdevicesArrayLength = irDevicesJson.length();
			for (int i = 0; i < irdevicesArrayLength; i++) {
				IRDevicesBean irDevicesBean = gson.fromJson(((JSONObject) irDevicesJson
						.get(i)).toString(), IRDevicesBean.class);
				IRDevices.add(irDevicesBean);
				saveIrDevices(irDevicesBean);
			}
			bean.setRoomList(RoomList);
			bean.setDeviceCtrlList(DeviceCtrlList);
			bean.setIRDevices(IRDevices);
			bean.setSenceDeviceList(SenceDeviceList);
			bean.setSenceModelList(SenceModelList);

		} catch (Exception e) {
			e.printStackTrace();
			bean = null;
		}
		return bean;
	}

	/**
	 * 全部数据广播
	 * 
	 * @param messageBody
	 * @param gson
	 */
	@SuppressLint("UseSparseArrays")
	private void get0x2B(final String messageBody, final Gson gson) {

		// A full dump is handled only while the IS_SEND_SUPPORT_VIEW preference is false. The flag
		// is set to true before the background work starts, so later PID 43 messages are skipped
		// here for as long as it stays true.
		if (!SPUtils.getBoolean(Smart360Application.instance,
				"IS_SEND_SUPPORT_VIEW")) {

			SPUtils.put(Smart360Application.instance,
					"IS_SEND_SUPPORT_VIEW", true);
			Commonutils.showLogCompletion(messageBody, 300);
			// Parsing and saving run through Commonutils.runInThread, so processPacket returns at
			// once and the broadcast and post below happen later from that work.
			Commonutils.runInThread(new Runnable() {
				@Override
				public void run() {
					AllDevicesBean allDevicesBean = gson.fromJson(messageBody,
							AllDevicesBean.class);

					try {
						// Equipment is saved before rooms, scenes and scene devices, so
						// saveSceneDevices can copy each device's type from the rows just stored.
						SqliteDao.clearAllData(false);
						List<EquipmentBean> equipmentBeanList = allDevicesBean
								.getDeviceCtrlList();
						if (equipmentBeanList != null
								&& equipmentBeanList.size() != 0) {
							List<SocketDevice> socketDevices = allDevicesBean
									.getSocketDevices();
							Log.d("socketDevices", "socketDevices:"
									+ socketDevices);
							// Socket devices are indexed by short MAC to the pair (IRID,
							// SENSOR_MAC). Each equipment row takes both values from this map, or
							// 0 and 0 when it has no socket entry. Example: a socket entry with
							// MAC 12, IRID 3 and SENSOR_MAC 7 sets BINDIRID 3 and SENSOR_MAC 7 on
							// equipment 12.
							Map<Integer, Pair<Integer, Integer>> powerplugBindIrmap = new HashMap<>();

							if (socketDevices != null) {
								for (SocketDevice socketDevice : socketDevices) {
									powerplugBindIrmap
											.put(socketDevice
													.getEQUIPMENT_SHORT_MAC(),
													new Pair<>(socketDevice
															.getIRID(),
															socketDevice
																	.getSENSOR_MAC()));
								}
							}
							for (EquipmentBean equipmentBean : equipmentBeanList) {
								if (powerplugBindIrmap.containsKey(equipmentBean
										.get_MAC())) {
									equipmentBean
											.setBINDIRID(powerplugBindIrmap
													.get(equipmentBean.get_MAC()).first);
									equipmentBean
											.setSENSOR_MAC(powerplugBindIrmap
													.get(equipmentBean.get_MAC()).second);
								} else {
									equipmentBean.setBINDIRID(0);
									equipmentBean.setSENSOR_MAC(0);
								}
								saveEquipment(equipmentBean);
							}

						}
						List<RoomBean> roomBeanList = allDevicesBean
								.getRoomList();
						if (roomBeanList != null && (roomBeanList.size() != 0)) {
							for (RoomBean roomBean : roomBeanList) {
								saveRoom(roomBean);
							}
						}
						List<SceneBean> sceneBeanList = allDevicesBean
								.getSenceModelList();
						if (sceneBeanList != null && sceneBeanList.size() != 0) {

							for (SceneBean sceneBean : sceneBeanList) {
								saveScene(sceneBean);
							}
						}
						List<SceneDevicesBean> senceDeviceList = allDevicesBean
								.getSenceDeviceList();
						if (senceDeviceList != null
								&& senceDeviceList.size() != 0) {

							for (SceneDevicesBean sceneDevicesBean : senceDeviceList) {
								saveSceneDevices(sceneDevicesBean);
							}
						}
						List<IRDevicesBean> irDevices = allDevicesBean
								.getIRDevices();
						if (irDevices != null && irDevices.size() != 0) {

							for (IRDevicesBean irDevice : irDevices) {
								saveIrDevices(irDevice);
							}
						}

					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						// The broadcast and the post run even when saving stops part way, so
						// listeners are told in every case and may see only part of the data.
						sendBroadCast(
								new String[][] { { "nodeconfigequipment",
										messageBody } },
								"nodeconfigequipment");
						EventBus.getDefault().post(allDevicesBean);
						System.out.println("设备广播发送了");
					}

				}
			});

		}

	}

	/**
	 * 一个一个保存
	 * 
	 * @param messageBody
	 * @param gson
	 */
	@SuppressWarnings("unused")
	private AllDevicesBean saveOneByOne(String messageBody, Gson gson) {
		// Synchronous counterpart of get0x2B built on saveOpenHelperData; it broadcasts and posts
		// the result even when that method returned null.
		System.out.println("收到设备消息");
		AllDevicesBean allDevicesBean = saveOpenHelperData(messageBody, gson);
		sendBroadCast(
				new String[][] { { "nodeconfigequipment", messageBody } },
				"nodeconfigequipment");
		EventBus.getDefault().post(allDevicesBean);
		System.out.println("设备广播发送了");
		return allDevicesBean;
	}

	/**
	 * 红外设备列表
	 * 
	 * @param irDevice
	 */
	private void saveIrDevices(IRDevicesBean irDevice) {
		// Upserts by IRID.
		int irid = irDevice.getIRID();
		IRDevicesBean irDevicesBean = irDevicesBeanDao.query(irid);
		if (irDevicesBean != null) {
			irDevicesBeanDao.update(irDevice);
		} else {
			irDevicesBeanDao.insert(irDevice);
		}

	}

	/**
	 * 场景设备
	 * 
	 * @param sceneDevicesBean
	 */
	private void saveSceneDevices(SceneDevicesBean sceneDevicesBean)
			throws JSONException {
		// Saves one scene device from a dump. For a non-zero IRID, the IRRCCOMMAND text is parsed
		// as JSON when it mentions all four keys, and the parsed values fill the separate IR
		// fields; text missing any key is left unparsed. A JSONException from malformed text
		// reaches the caller.
		Integer irid = sceneDevicesBean.getIRID();
		if (irid != null && irid != 0) {
			String ircommand = sceneDevicesBean.getIRRCCOMMAND();
			if (!TextUtils.isEmpty(ircommand) && ircommand.contains("POWERONOFF")
					&& ircommand.contains("COMMANDONE")
					&& ircommand.contains("COMMANDTWO")
					&& ircommand.contains("IRSTUDY")) {
				JSONObject jsonObject = new JSONObject(ircommand);
				String poweronoff = jsonObject.getString("POWERONOFF");
				String commandone = jsonObject.getString("COMMANDONE");
				String commandtwo = jsonObject.getString("COMMANDTWO");
				int irstudy = jsonObject.getInt("IRSTUDY");
				sceneDevicesBean.setIRSTUDY(irstudy);
				sceneDevicesBean.setPOWERONOFF(poweronoff);
				sceneDevicesBean.setCOMMANDONE(commandone);
				sceneDevicesBean.setCOMMANDTWO(commandtwo);
			}

		}

		int mac = sceneDevicesBean.getEQUIPMENT_SHORT_MAC();
		// When the MAC is stored, the device type is taken from the equipment table and overrides
		// the value from the dump.
		EquipmentBean equipmentBean = equipmentBeanDao.query(mac);
		if (equipmentBean != null) {
			sceneDevicesBean.setEQUIPMENT_TYPE(equipmentBean
					.getEQUIPMENT_TYPE());
		}
		int sceneId = sceneDevicesBean.getSCENE_ID();
		// The upsert key is (MAC, scene id, IRID), the same key the delete calls in this class
		// use.
		SceneDevicesBean bean = sceneDevicesBeanDao.query(mac, sceneId,
				sceneDevicesBean.getIRID());
		if (bean != null) {
			sceneDevicesBeanDao.update(sceneDevicesBean);
		} else {
			sceneDevicesBeanDao.insert(sceneDevicesBean);
		}

	}

	/**
	 * 场景
	 * 
	 * @param sceneBean
	 */
	private void saveScene(SceneBean sceneBean) {
		// Upserts by SCENE_ID.
		int sceneId = sceneBean.getSCENE_ID();
		SceneBean bean = sceneBeanDao.query(sceneId);
		if (bean != null) {
			sceneBeanDao.update(sceneBean);
		} else {
			sceneBeanDao.insert(sceneBean);
		}

	}

	/**
	 * 房间
	 * 
	 * @param roomBean
	 */
	private void saveRoom(RoomBean roomBean) {
		// Rooms with an id of 0 or below get "1," prepended to their name before saving; for
		// example, id 0 named "Hall" is saved as "1,Hall".
		if (roomBean.getROOM_ID() <= 0) {
			roomBean.setROOM_NAME("1," + roomBean.getROOM_NAME());
		}
		int roomId = roomBean.getROOM_ID();
		RoomBean bean = roomBeanDao.query(roomId);
		if (bean != null) {
			roomBeanDao.update(roomBean);
		} else {
			roomBeanDao.insert(roomBean);
		}

	}

	/**
	 * 保存设备
	 * 
	 * @param equipmentBean
	 */
	private void saveEquipment(EquipmentBean equipmentBean) {
		// Upserts by EQUIPMENT_SHORT_MAC. Only new rows get the name check: types 81, 33 and 2
		// need two distinct parts and types 82 and 3 need three; otherwise the defaults are set
		// and the rename is sent to the gateway through jsonUtils.deviceModify before the insert.
		// Existing rows are updated with the name as received.
		int mac = equipmentBean.getEQUIPMENT_SHORT_MAC();
		EquipmentBean bean = equipmentBeanDao.query(mac);
		if (bean != null) {
			equipmentBeanDao.update(equipmentBean);
		} else {
			int equipment_type = equipmentBean.getEQUIPMENT_TYPE();
			if (equipment_type == 81 || equipment_type == 33
					|| equipment_type == 2) {
				String equipmentName = equipmentBean.getEQUIPMENT_NAME();
				String[] split = equipmentName.split(",");
				// Example: "A" splits into one part and "A,A" has equal parts, so both are
				// replaced with the defaults.
				if (split.length != 2 || !equipmentName.contains(",")
						|| split[0].equals(split[1])) {
					equipmentBean.setEQUIPMENT_NAME("二路灯一,二路灯二");
					jsonUtils.deviceModify(equipmentBean.getEQUIPMENT_NAME(),
							equipmentBean.getROOM_ID(), equipmentBean
									.getEQUIPMENT_SHORT_MAC(), equipmentBean
									.getEQUIPMENT_TYPE());
				}
			} else if (equipment_type == 82 || equipment_type == 3) {
				String equipmentName = equipmentBean.getEQUIPMENT_NAME();
				String[] split = equipmentName.split(",");
				if (split.length != 3 || !equipmentName.contains(",")
						|| split[0].equals(split[1])
						|| split[0].equals(split[2])
						|| split[1].equals(split[2])) {

					equipmentBean
							.setEQUIPMENT_NAME("三路灯一,三路灯二,三路灯三");
					jsonUtils.deviceModify(equipmentBean.getEQUIPMENT_NAME(),
							equipmentBean.getROOM_ID(), equipmentBean
									.getEQUIPMENT_SHORT_MAC(), equipmentBean
									.getEQUIPMENT_TYPE());
				}
			}

			equipmentBeanDao.insert(equipmentBean);

		}

	}

	private Intent sendBroadCast(String[][] mTreeMap, String... text) {
		// Builds one local broadcast Intent. Each entry of text is set as the action in turn, so
		// only the last one counts; every caller here passes one. Each row of mTreeMap is a {key,
		// value} pair put as a String extra, so each row needs at least two elements. The Intent
		// is returned so callers can post it as well.
		Intent intent = new Intent();
		if (text != null) {
			for (String te : text) {
				intent.setAction(te);
			}
		}

		if (mTreeMap != null) {
			for (String[] strings : mTreeMap) {
				intent.putExtra(strings[0], strings[1]);
			}
		}

		LocalBroadcastManager.getInstance(Smart360Application.instance)
				.sendBroadcast(intent);
		return intent;
	}

	/**
	 * 操作门锁推过来的消息
	 * 
	 * @param messageBody
	 * @param gson
	 */
	private void switchDoorLockMessage(String messageBody, Gson gson) {
		// Door lock replies, routed by METHOD. Nothing at all is done when MAC is not a stored
		// device. A parse failure leaves method empty, so no case matches, but the final jsonbean
		// broadcast still goes out. Any OPERATION containing "fail" shows its reason before the
		// switch, and the switch still runs.
		String operation = "";
		String method = "";
		DoorLockOperationBean doorLockOperationBean;
		try {
			jsonObject = new JSONObject(messageBody);
			EquipmentDao equipmentDao = EquipmentDao.getInstance();

			// This parse fills the shared jsonObject field, which the lockdevicestatus case below
			// reads again.
			int mac = jsonObject.getInt("MAC");
			EquipmentBean equipmentBean = equipmentDao.query(mac);
			if (equipmentBean == null) {
				return;
			}
			method = jsonObject.getString("METHOD");
			operation = jsonObject.getString("OPERATION");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (operation.length() != 0) {
			if (operation.contains("fail")){
				String[] split = operation.split(":");
				Commonutils.showToast(Smart360Application.instance,"操作错误:"+(split.length >= 2 ? split[1] : ""));
			}
		}

		switch (method) {
		case "lockrecord":
			GetUnlockCountOperationBean getUnlockCountOperationBean = gson
					.fromJson(messageBody,
							GetUnlockCountOperationBean.class);
			EventBus.getDefault().post(getUnlockCountOperationBean);
			break;

		case "lockgetstatus":
			GetDoorLockMessageOperationBean getDoorLockMessageOperationBean = gson
					.fromJson(messageBody,
							GetDoorLockMessageOperationBean.class);
			try {
				String locktime = getDoorLockMessageOperationBean.getLOCKTIME();
				long loctime = Commonutils
						.stringToLong(locktime, "yyyy-MM-dd HH:mm:ss");
				// If the lock's reported time differs from the phone clock by more than two
				// minutes (120000 ms), the lock clock is reset. Example: lock at 10:00:00 and
				// phone at 10:03:00 differ by 180000 ms, so lockSetTime is called. A parse failure
				// skips the reset, but the bean is still posted.
				if (Math.abs(System.currentTimeMillis() - loctime) > (2 * 60 * 1000)) {
					DoorLockUtils.lockSetTime(
							getDoorLockMessageOperationBean.getMAC(),
							getDoorLockMessageOperationBean.getTYPE());
				}

			} catch (ParseException e) {
				e.printStackTrace();
			}
			EventBus.getDefault().post(getDoorLockMessageOperationBean);
			break;

		case "locksettime":
			if (operation.length() != 0) {
				if (operation.contains("succeed")){
					Commonutils.showToast(Smart360Application.instance,"时间重置成功");
				}
			}
			break;

		case "locksetmode":
			if (operation.length() != 0) {
				if (operation.contains("succeed")) {
					Commonutils.showToast(Smart360Application.instance,"设置成功");
					LockDoorSetModle lockDoorSetModle = gson.fromJson(
							messageBody, LockDoorSetModle.class);
					EventBus.getDefault().post(
							lockDoorSetModle);
				}
			}
			break;

		case "lockopen":
			doorLockOperationBean = gson.fromJson(messageBody,
					DoorLockOperationBean.class);

			// Only failed open replies are posted here; a successful open is posted from the
			// lockdevicestatus case.
			String operation1 = doorLockOperationBean.getOPERATION();
			if(!TextUtils.isEmpty(operation1)){
				if(operation1.contains("fail")){
					EventBus.getDefault().post(doorLockOperationBean);
				}
			}
			break;
		case "lockdevicestatus":
			try {
				// A plain status push has LOCKADDPWD, LOCKDELPWD and LOCKINIT all equal to
				// "Nothing"; then a lock opened from the app posts a succeed
				// DoorLockOperationBean, and insertDoorMessage stores the status. Any other push
				// is a password event: the add-password success text posts AddLockKeyResult, and
				// the method returns without the final jsonbean broadcast.
				String lockaddpwd = jsonObject.getString("LOCKADDPWD");
				if(lockaddpwd.equals("Nothing") &&
						jsonObject.getString("LOCKDELPWD").equals("Nothing") &&
						jsonObject.getString("LOCKINIT").equals("Nothing")
						){
					String lockopenstatus = jsonObject.getString("LOCKOPENSTATUS");
					if(jsonObject.has("LOCKTYPE")){
						String locktype = jsonObject.getString("LOCKTYPE");
						if(jsonObject != null && "锁打开".equals(lockopenstatus)&&"APP".equals(locktype)){
							EventBus.getDefault().post(new DoorLockOperationBean("succeed"));
						}
					}

					insertDoorMessage(messageBody,gson);
					System.out.println("收到门锁状态信息");
				}else {
					if(lockaddpwd.equals("添加密码成功")){
						EventBus.getDefault().post(new AddLockKeyResult(method));
					}
					return;
				}
			} catch (Exception e) {
				// A missing key or a failure inside insertDoorMessage is logged and ends the case;
				// the jsonbean broadcast still follows.
				e.printStackTrace();
			}
			break;
			// 操作密码的回调
		case "lockmodifypwd":
			if("succeed".equals(operation)){
				Commonutils.showToast(Smart360Application.getInstance(), "修改成功");
				EventBus.getDefault().post(new AddLockKeyResult(method));
			}
			break;
			// 警告锁信息
		case "lockalarmmessage":
			GetDoorLockAlarmMessageBean getDoorLockAlarmMessageBean = gson
					.fromJson(messageBody,
							GetDoorLockAlarmMessageBean.class);
			// Alarms are stored as type 64 sensor records stamped with the phone's time; COMMAND
			// holds the alarm TYPE and HUMITUREDATA holds the alarm text. Receivers get the stored
			// record as JSON instead of the raw body.
			MagnetAndTimeBean magnetAndTimeBean = new MagnetAndTimeBean();
			long time = System.currentTimeMillis();
			String[] messageUsernameAndGateAwayName = AddFunctionUtils
				.getMessageUsernameAndGateAwayName();
			magnetAndTimeBean.setMESSAGETIME(time);
			magnetAndTimeBean.setCOMMAND(getDoorLockAlarmMessageBean.getTYPE());
			magnetAndTimeBean.setUSERNAME(messageUsernameAndGateAwayName[0]);
			magnetAndTimeBean.setGATEAWAYNAME(messageUsernameAndGateAwayName[1]);
			magnetAndTimeBean.setMAC(getDoorLockAlarmMessageBean.getMAC());
			magnetAndTimeBean.setTYPE(64);
			magnetAndTimeBean.setROOMNAME(getDoorLockAlarmMessageBean.getROOMNAME());
			magnetAndTimeBean.setROOMID(getDoorLockAlarmMessageBean.getROOMID());
			magnetAndTimeBean.setEQUIPMENTNAME(getDoorLockAlarmMessageBean.getEQUIPMENTNAME());
			magnetAndTimeBean.setHUMITUREDATA(getDoorLockAlarmMessageBean.getALARM_MESSAGE());
			magnetBeanDao.insert(magnetAndTimeBean);
			EventBus.getDefault().post(new HumitureSensorMsg(64));
			sendBroadCast(
				new String[][]{{"magnetometer", gson.toJson(magnetAndTimeBean)}},
						"magnetometer");
			break;
		case "lockaddpwd":
			if("succeed".equals(operation)) {
				Commonutils.showToast(Smart360Application.getInstance(), "修改成功");
				EventBus.getDefault().post(new AddLockKeyResult(method));
			}
			break;
		case "lockpwdmessage":
			LockPasswordInfos lockPasswordInfos = gson.fromJson(messageBody, LockPasswordInfos.class);
			EventBus.getDefault().post(lockPasswordInfos);
			break;
		}
		// Reached after every case except the early returns for a MAC that is not stored and for
		// password events in lockdevicestatus.
		sendBroadCast(new String[][] { { "jsonbean", messageBody } },
				"jsonbean");

	}

	/**
	 * 插入门锁推送来的信息
	 * 
	 * @param messageBody
	 * @param gson
	 * @throws ParseException
	 */
	private void insertDoorMessage(String messageBody, Gson gson)
			throws ParseException, IllegalParamException {
		// Stores one lock status push as a type 64 sensor record. The push is skipped when a
		// record with the same MAC and lock time already exists, so a repeated push is saved once.
		Log.d("MessageJsonListener",
				"System.currentTimeMillis():" + System.currentTimeMillis());
		GetDoorLockMessageNotifycationBean getDoorLockMessageNotifycationBean = gson
				.fromJson(messageBody,
						GetDoorLockMessageNotifycationBean.class);

		long time = DoorLockUtils.getTime(getDoorLockMessageNotifycationBean
				.getLOCKTIME());
		MagnetAndTimeBean queryTime = magnetBeanDao.query(
				getDoorLockMessageNotifycationBean.getMAC(), time);
		if (queryTime == null) {
			MagnetAndTimeBean magnetAndTimeBean = new MagnetAndTimeBean();
			// isClose is true when the status equals the lock-opened text, and COMMAND is then 1.
			// Any other status first sleeps two seconds on the current thread and is stored with
			// COMMAND 0.
			boolean isClose = "锁打开".equals(getDoorLockMessageNotifycationBean
					.getDOORLOCKSTATUS()) ? true : false;
			if (!isClose) {
				SystemClock.sleep(2000);
			}
			String[] messageUsernameAndGateAwayName = AddFunctionUtils
					.getMessageUsernameAndGateAwayName();
			magnetAndTimeBean.setCOMMAND(isClose ? 1 : 0);
			magnetAndTimeBean.setMAC(getDoorLockMessageNotifycationBean
					.getMAC());
			magnetAndTimeBean.setMESSAGETIME(time);
			magnetAndTimeBean.setUSERNAME(messageUsernameAndGateAwayName[0]);
			magnetAndTimeBean.setGATEAWAYNAME(messageUsernameAndGateAwayName[1]);
			magnetAndTimeBean.setTYPE(64);
			// HUMITUREDATA holds the battery value as text.
			magnetAndTimeBean
					.setHUMITUREDATA(getDoorLockMessageNotifycationBean
							.getLOCKBAT() + "");
			EquipmentBean equipmentBean = equipmentBeanDao
					.query(getDoorLockMessageNotifycationBean.getMAC());
			// The record is inserted, posted and broadcast only when the lock is a stored device.
			// The room id and device name come from that row, and the room name is added when the
			// room exists.
			if (equipmentBean != null) {
				magnetAndTimeBean.setROOMID(equipmentBean.getROOM_ID());
				magnetAndTimeBean.setEQUIPMENTNAME(equipmentBean
						.getDevicesName());
				RoomBean roomBean = roomBeanDao.query(equipmentBean.get_ROOMID());
				if (roomBean != null) {
					magnetAndTimeBean.setROOMNAME(roomBean.getROOM_NAME());
				}

				magnetBeanDao.insert(magnetAndTimeBean);
				EventBus.getDefault().post(new HumitureSensorMsg(64));
				sendBroadCast(
						new String[][]{{"magnetometer", gson.toJson(magnetAndTimeBean)}},
								"magnetometer");
			}

		}
	}

}
