/*
 * Builds a room-by-room grid of device nodes for one scene, lets the user tick devices and set
 * each toggle, and sends the ticked set when the confirm button is tapped. onCreateView inflates
 * the layout and resolves the scene ID; initData then clears all state and runs showSceneDevices
 * for each room, which filters devices and passes them to showSceneEquipments to create nodes and
 * entries. Click listeners share three index-aligned stores: mPosition (0 or 1 per entry),
 * mSparseArray (the SceneDevicesBean whose EQUIPMENT_CMD they encode) and mEquipmentBeanList (the
 * device bean). EventBus messages for the same scene trigger a full rebuild.
 */
package ixmebex.cn.dsns_znjj.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;

import com.calvirio.example.Chinese2Phoneticutils;

import ixmebex.cn.dsns_znjj.R;
import ixmebex.cn.dsns_znjj.activity.AddNewDevicesSceneActivity;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.AddJsonArraySceneDevicesBeanOperation;
import ixmebex.cn.dsns_znjj.bean.DeleteDevicesFromSceneBean;
import ixmebex.cn.dsns_znjj.bean.DevicesInterfaceBean;
import ixmebex.cn.dsns_znjj.bean.IRCOMMANDBean;
import ixmebex.cn.dsns_znjj.bean.SCENEJSONARRAYBean;
import ixmebex.cn.dsns_znjj.dao.EquipmentDao;
import ixmebex.cn.dsns_znjj.dao.IRDevicesDao;
import ixmebex.cn.dsns_znjj.dao.RoomDao;
import ixmebex.cn.dsns_znjj.dao.SceneDao;
import ixmebex.cn.dsns_znjj.dao.SceneDevicesDao;
import ixmebex.cn.dsns_znjj.dao.addscenebeandao.SceneBean;
import ixmebex.cn.dsns_znjj.dao.addscenedevicesbeandao.SceneDevicesBean;
import ixmebex.cn.dsns_znjj.dao.equipmentbeandao.EquipmentBean;
import ixmebex.cn.dsns_znjj.dao.irdevicesbeandao.IRDevicesBean;
import ixmebex.cn.dsns_znjj.dao.roombeandao.RoomBean;
import ixmebex.cn.dsns_znjj.utils.AddFunctionUtils;
import ixmebex.cn.dsns_znjj.utils.Commonutils;
import ixmebex.cn.dsns_znjj.utils.DeviceImageResours;
import ixmebex.cn.dsns_znjj.utils.JsonUtils;
import ixmebex.cn.dsns_znjj.utils.SPUtils;
import ixmebex.cn.dsns_znjj.utils.ViewFindUtils;
import ixmebex.cn.dsns_znjj.view.NodeLinearLayout;
import ixmebex.cn.dsns_znjj.view.togglebutton.ToggleButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The annotation is needed because the fragment is built through an argument constructor rather
 * than the no-argument form lint expects. The whole class keeps one rule: mPosition and
 * mSparseArray gain entries together under key size(), so their keys run 0..n-1 with no gaps and
 * setValueAt(index) reaches the same entry as get(key). mEquipmentBeanList receives the same
 * devices in the same order, so one index names one device in all three stores.
 */
@SuppressLint("ValidFragment")
public class AddSceneDevicesFragment extends Fragment implements OnClickListener {
	// 设备父布局
	private GridLayout node_gl;
	/**
	 * Root inflated in initDatas; every view lookup in initView and initVisi searches inside it,
	 * and onCreateView returns it.
	 */
	private View view;
	// 是否要排序
	private boolean isSort = true;
	// 场景设备对象的集合
	private SparseArray<SceneDevicesBean> mSparseArray = new SparseArray<SceneDevicesBean>();
	// 设备的新增的和新增后又取消的位置
	@SuppressLint("UseSparseArrays")
	private SparseArray<Integer> mPosition = new SparseArray<Integer>();
	// 存放的设备对象
	private List<DevicesInterfaceBean> mEquipmentBeanList = new ArrayList<DevicesInterfaceBean>();
	// 房间集合
	private List<RoomBean> roomBeans;
	// isShow为true时为反显,false时为正常显示
	private boolean isShow;
	// 场景ID
	private int mSceneId;

	/**
	 * Host activity, cast in onAttach, so the fragment can only be attached to that activity type.
	 * It supplies the context for new nodes and dialogs, the isReadUi flag and reSetRoomBean.
	 */
	private AddNewDevicesSceneActivity mAddNewDevicesSceneActivity;

	/**
	 * Stores the room list and the mode flag. With isShow true only devices already stored for the
	 * scene are listed, pre-ticked; with false, devices that can still be added are listed
	 * unticked. initEquipment may later replace the room list.
	 */
	public AddSceneDevicesFragment(List<RoomBean> mRoomBeans, boolean isShow) {
		this.roomBeans = mRoomBeans;
		this.isShow = isShow;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host of any other class throws ClassCastException here.
		mAddNewDevicesSceneActivity = (AddNewDevicesSceneActivity) activity;
		// Registration here is paired with unregister in onDestroy; between the two, the onMessage
		// methods receive scene updates.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Order matters: the layout must be inflated before initView looks up node_gl, and
		// initView must set mSceneId before either branch builds nodes, because every scene-device
		// query filters by that ID.
		initDatas(inflater);
		initView();
		// isReadUi is set to true by the delete dialog's confirm button. Once it is set, a view
		// rebuilt in add mode pulls fresh room lists from the host through initEquipment instead
		// of reusing the list passed to the constructor.
		if (!isShow && mAddNewDevicesSceneActivity.isReadUi) {
			initEquipment();
		} else {
			initData();
		}
		return view;
	}

	/**
	 * Called from onResume, after onCreateView has filled node_gl, so the child count checked
	 * below reflects the built grid. The hint stays hidden once the user has dismissed it, because
	 * onClick stores EQUIPMENT_SET_CONDITION as true, and it is also hidden when the grid has no
	 * children.
	 */
	private void initVisi() {
		View equipment_set_condition = ViewFindUtils.find(view,
				R.id.equipment_set_condition);
		equipment_set_condition.setOnClickListener(this);
		if (SPUtils.getBoolean(mAddNewDevicesSceneActivity,
				"EQUIPMENT_SET_CONDITION")
				|| node_gl.getChildCount() == 0) {
			equipment_set_condition.setVisibility(View.GONE);
		}
	}

	/**
	 * Rebuilds everything from roomBeans. The three stores are cleared together because new entry
	 * indices are taken from their current size; leaving any one of them filled would shift every
	 * new index and break the mapping the click listeners rely on.
	 */
	private void initData() {
		if (node_gl.getChildCount() != 0) {
			node_gl.removeAllViews();
		}
		if (mSparseArray.size() != 0) {
			mSparseArray.clear();
		}
		if (mPosition.size() != 0) {
			mPosition.clear();
		}
		if (mEquipmentBeanList.size() != 0) {
			mEquipmentBeanList.clear();
		}
		if (roomBeans != null && roomBeans.size() != 0) {
			// Pinyin is filled in and the rooms are sorted only once per load. reSetUi sets isSort
			// back to true, so a reload triggered by an event sorts again, while a rebuild after a
			// cancelled dialog keeps the current order.
			if (isSort) {
				for (RoomBean roomBean : roomBeans) {
					roomBean.setNamePinyin(Chinese2Phoneticutils
							.chinese2Phonetic(roomBean.getROOM_NAME()));
				}
				Collections.sort(roomBeans);
				isSort = false;
			}
			for (RoomBean roomBean : roomBeans) {
				showSceneDevices(roomBean.getROOM_NAME());
			}
		}
		// A fresh build has no pending gang edits, so the flag that the delete dialog reads is
		// cleared here; the two- and three-gang handlers set it back to true.
		SPUtils.put(Smart360Application.instance, "SENDTOGATEAWAY", false);
	}

	/**
	 * Adds the header node for a room just before that room's device nodes. It is created with
	 * visibility GONE, yet it still counts as a child of node_gl.
	 */
	private void setRoomLinear(String room_name) {
		NodeLinearLayout nodeLinearLayout = new NodeLinearLayout(
				mAddNewDevicesSceneActivity);
		nodeLinearLayout.setText(AddFunctionUtils.getRoomName(room_name));
		// 字体颜色
		nodeLinearLayout.setColor("#FFFFFF");
		// 背景颜色
		nodeLinearLayout.setBackgroundColor("#97ABFD");
		// 不可见
		nodeLinearLayout.setVisiblity(View.GONE);
		// 添加到布局
		node_gl.addView(nodeLinearLayout);
	}

	@SuppressLint("InflateParams")
	private void initDatas(LayoutInflater inflater) {
		// Inflated without a parent; the fragment framework attaches the returned view to the
		// container.
		view = inflater.inflate(R.layout.fragment_add_scene_devices, null);
	}

	private void initView() {
		node_gl = ViewFindUtils.find(view, R.id.node_gl);
		Button sure = ViewFindUtils.find(view, R.id.sure);
		sure.setOnClickListener(this);
		ViewFindUtils.find(view, R.id.list_camera).setVisibility(View.VISIBLE);
		// Must run before any node is built, because showSceneEquipments queries stored rows by
		// mSceneId.
		setMSceneId();
	}

	@Override
	public void onResume() {
		super.onResume();
		initVisi();
	}

	/**
	 * 获取场景ID
	 * 
	 * @return 场景ID
	 */
	private int setMSceneId() {
		// The scene is identified by the name stored in shared preferences under
		// DELETE_EQUIPMENT_FROM_SCENE; when no scene with that name exists, ID 1 is used. The
		// result goes into mSceneId, which every scene-device query and reSetUi compare against.
		String sceneName = SPUtils.getString(
				Smart360Application.instance, "DELETE_EQUIPMENT_FROM_SCENE");
		SceneBean sceneBean = SceneDao.getInstance().query(sceneName);
		if (sceneBean != null) {
			mSceneId = sceneBean.getSCENE_ID();
		} else {
			mSceneId = 1;
		}
		return mSceneId;
	}

	/**
	 * 根据房间名查询房间的设备
	 * 
	 * @param roomName
	 *            房间名
	 */
	public void showSceneDevices(String roomName) {
		// Written as -1 before each room is built; no code in this class reads the key back.
		SPUtils.put(Smart360Application.instance, "Scene_Equipment_MAC", -1);
		// 获取数据库操作实例
		EquipmentDao instance = EquipmentDao.getInstance();
		IRDevicesDao irDevicesBeanDao = IRDevicesDao.getInstance();
		// Only the first room whose name matches is processed; the break at the end of the block
		// stops the search.
		for (RoomBean roomBean : roomBeans) {
			if (roomName.equals(roomBean.getROOM_NAME())) {
				// 获取设备
				List<EquipmentBean> equipmentBeans = instance.queryAll();
				// 剔除不参与场景的设备类型
				ArrayList<EquipmentBean> equipmentBeanArrayList = new ArrayList<EquipmentBean>();
				// Equipment of types 16, 51, 52, 33 and 38 is dropped before any room filtering.
				// The full equipment table is read again for every room and then narrowed by room
				// ID below.
				for (EquipmentBean equipmentBean : equipmentBeans) {
					if (equipmentBean.getEQUIPMENT_TYPE() != 16
							&& equipmentBean.getEQUIPMENT_TYPE() != 51
							&& equipmentBean.getEQUIPMENT_TYPE() != 52
							&& equipmentBean.getEQUIPMENT_TYPE() != 33
							&& equipmentBean.getEQUIPMENT_TYPE() != 38) {
						equipmentBeanArrayList.add(equipmentBean);
					}
				}
				// The queried list is reused: it is emptied and refilled with the kept devices,
				// and the scratch list is then cleared.
				equipmentBeans.clear();
				equipmentBeans.addAll(equipmentBeanArrayList);
				equipmentBeanArrayList.clear();
				// 获取智能红外设备
				List<IRDevicesBean> irDevicesBeans = irDevicesBeanDao.queryAll();
				// The room lookup runs only when some equipment or infrared device exists at all.
				// If RoomDao has no room with this name, the method ends with nothing added.
				if ((equipmentBeans.size() != 0)
						|| (irDevicesBeans != null && irDevicesBeans.size() != 0)) {
					RoomBean query = RoomDao.getInstance().query(roomName);
					if (query != null) {
						int roomId = query.getROOM_ID();
						// Collects this room's equipment first, then its infrared devices;
						// showSceneEquipments regroups them by type afterwards.
						List<DevicesInterfaceBean> equipmentBeanList = new ArrayList<DevicesInterfaceBean>();
						for (EquipmentBean equipmentBean : equipmentBeans) {
							if (equipmentBean.getROOM_ID() == roomId) {
								equipmentBeanList.add(equipmentBean);
							}
						}
						if (irDevicesBeans != null) {
							for (IRDevicesBean irDevicesBean : irDevicesBeans) {
								if (irDevicesBean.getROOM_ID() == roomId) {
									equipmentBeanList.add(irDevicesBean);
								}
							}
						}

						if (equipmentBeanList.size() != 0) {
							// A room whose list holds exactly one device reporting type 16, 51,
							// 52, 33, 64 or 38 gets no header and no nodes. A list of two or more
							// devices is always passed on, even when every entry has one of these
							// types.
							if (!((equipmentBeanList.size() == 1) && (equipmentBeanList
									.get(0).getTYPE() == 16))
									&& !((equipmentBeanList.size() == 1) && (equipmentBeanList
											.get(0).getTYPE() == 51))
									&& !((equipmentBeanList.size() == 1) && (equipmentBeanList
											.get(0).getTYPE() == 52))
									&& !((equipmentBeanList.size() == 1) && (equipmentBeanList
											.get(0).getTYPE() == 33))
									&& !((equipmentBeanList.size() == 1) && (equipmentBeanList
											.get(0).getTYPE() == 64))
									&& !((equipmentBeanList.size() == 1) && (equipmentBeanList
											.get(0).getTYPE() == 38))) {
								showSceneEquipments(equipmentBeanList, roomName);
							}
						}
					}
				}
				break;
			}
		}
	}

	/**
	 * 设备操作发送网关
	 */
	protected void sendToNetWork() {
		// 判断是否配置了设备
		int number = 0;
		// number counts ticked entries; size counts only ticked entries whose type lies outside
		// 49..55. Example: 25 ticked entries, 6 of them with types in 49..55, give number 25 and
		// size 19, which passes the limit of 20.
		int size = 0;
		// Looping over 0..size-1 with get(i) relies on the keys running 0..n-1; mSparseArray is
		// read with the same key.
		for (int i = 0; i < mPosition.size(); i++) {
			if (mPosition.get(i) == 1) {
				number++;
				int type = mSparseArray.get(i).getEQUIPMENT_TYPE();
				if (type > 55 || type < 49) {
					size++;
				}
			}
		}
		// Three outcomes: nothing ticked shows a toast, more than 20 counted entries shows another
		// toast, and only otherwise is a request built.
		if (number == 0) {
			Commonutils.showToast(Smart360Application.instance, "未配置场景设备");
		} else if (size > 20) {
			// 最大绑定数目
			Commonutils.showToast(Smart360Application.instance,
					"场景绑定设备超过20个");
		} else {
			if (mSparseArray != null && mSparseArray.size() != 0) {
				// Scene name and ID are resolved from mSceneId. When the scene row is missing, a
				// fixed default name is used and the ID argument becomes null.
				SceneBean sceneBean = SceneDao.getInstance()
						.query(mSceneId);
				String sceneName = sceneBean == null ? "回家" : sceneBean
						.getSCENE_NAME();
				List<SCENEJSONARRAYBean> scenejsonarrayBeans = new ArrayList<SCENEJSONARRAYBean>();
				// Builds one array element per ticked entry, in index order, which is room order
				// first and then group order within each room.
				for (int i = 0; i < mSparseArray.size(); i++) {
					if (mPosition.get(i) == 1) {
						SceneDevicesBean sceneDevicesBean = mSparseArray.get(i);
						if (sceneDevicesBean != null) {
							IRCOMMANDBean ircommandBean = null;
							// IRID 0 marks plain equipment, which gets an empty IRCOMMANDBean; a
							// positive IRID marks an infrared device, whose command is built from
							// IRSTUDY, POWERONOFF and the two command fields. A negative IRID
							// leaves the bean null.
							if (sceneDevicesBean.getIRID() == 0) {
								ircommandBean = new IRCOMMANDBean();
							} else if (sceneDevicesBean.getIRID() > 0) {
								ircommandBean = AddFunctionUtils
										.getIRCOMMANDBean(
												sceneDevicesBean.getIRSTUDY(),
												sceneDevicesBean
														.getPOWERONOFF(),
												sceneDevicesBean
														.getCOMMANDONE(),
												sceneDevicesBean
														.getCOMMANDTWO());
							}
							// Each element carries the short MAC, the encoded EQUIPMENT_CMD, the
							// IRID and the type, so the command values written by the click
							// handlers are exactly what gets sent.
							SCENEJSONARRAYBean sceneJsonArrayBeans = AddFunctionUtils
									.getSceneJsonArrayBeans(
											sceneDevicesBean
													.getEQUIPMENT_SHORT_MAC(),
											sceneDevicesBean
													.getEQUIPMENT_CMD(),
											sceneDevicesBean.getIRID(),
											sceneDevicesBean.getEQUIPMENT_TYPE(),
											ircommandBean);
							scenejsonarrayBeans.add(sceneJsonArrayBeans);
						}
					}
				}
				// The whole list is handed to AddFunctionUtils in a single call.
				AddFunctionUtils.addTooMuchSceneDevices(
						sceneBean != null ? sceneBean.getSCENE_ID() : null,
						sceneName, scenejsonarrayBeans);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only two IDs are handled here. Each node built in showSceneEquipments has this fragment
		// replaced as its listener right after creation, so a click from another view falls
		// through the switch.
		int id = v.getId();
		switch (id) {
		case R.id.sure:
			// The request is built from the current stores before the host activity is closed.
			sendToNetWork();
			getActivity().finish();
			break;
		case R.id.equipment_set_condition:
			// Hiding the hint and storing the flag stops initVisi from showing it again on later
			// resumes.
			v.setVisibility(View.GONE);
			SPUtils.put(Smart360Application.instance,
					"EQUIPMENT_SET_CONDITION", true);
			break;
		}
	}

	/**
	 * Unticks the whole device by setting mPosition to 0, and resets both nodes to white,
	 * unchecked and toggled off. addTwoScene uses it, where the two nodes are alternative choices
	 * for a single entry.
	 */
	private void setToggleOff(int finalI, NodeLinearLayout normalDevices,
			NodeLinearLayout normalDevices1) {
		// 将不选中的设备改为未配置
		mPosition.setValueAt(finalI, 0);
		// 将不选中的设备背景改为白色,去掉勾选图片
		normalDevices.setBackgroundColor("#FFFFFF");
		normalDevices.getToggle().setToggleOff();
		normalDevices.getCheck_raw()
				.setImageResource(R.drawable.uncheck_raw);
		normalDevices1.setBackgroundColor("#FFFFFF");
		normalDevices1.getToggle().setToggleOff();
		normalDevices1.getCheck_raw().setImageResource(
				R.drawable.uncheck_raw);
	}

	/**
	 * Encodes a two-gang switch into EQUIPMENT_CMD from each gang's tag (1 means ticked) and its
	 * toggle. Gang one uses bit 0x20 for ticked and 0x10 for on; gang two uses 0x02 and 0x01.
	 * Example: both ticked, gang one on and gang two off gives 0x20|0x10|0x02 = 50. With neither
	 * gang ticked, the command is left unchanged.
	 */
	private void addTwoCommandModify(SceneDevicesBean sceneDevicesBean,
			int finalI, NodeLinearLayout normalDevices,
			NodeLinearLayout normalDevices1) {
		if (sceneDevicesBean != null) {
			Boolean toggleOn = normalDevices.getToggle().isToggleOn();
			Boolean toggleOn1 = normalDevices1.getToggle().isToggleOn();
			// 序列号
			int one = (Integer) normalDevices.getTag();
			int two = (Integer) normalDevices1.getTag();
			if (one == 1 && two == 1) {
				// 设备状态
				if (toggleOn && toggleOn1) {
					sceneDevicesBean.setEQUIPMENT_CMD(51);
				} else if (toggleOn && !toggleOn1) {
					sceneDevicesBean.setEQUIPMENT_CMD(50);
				} else if (!toggleOn && toggleOn1) {
					sceneDevicesBean.setEQUIPMENT_CMD(35);
				} else if (!toggleOn && !toggleOn1) {
					sceneDevicesBean.setEQUIPMENT_CMD(34);
				}
			} else if (one == 1 && two == 0) {
				// 设备状态
				if (toggleOn) {
					sceneDevicesBean.setEQUIPMENT_CMD(48);
				} else {
					sceneDevicesBean.setEQUIPMENT_CMD(32);
				}
			} else if (one == 0 && two == 1) {
				// 设备状态
				if (toggleOn1) {
					sceneDevicesBean.setEQUIPMENT_CMD(3);
				} else {
					sceneDevicesBean.setEQUIPMENT_CMD(2);
				}
			}
			// 更新数据
			mSparseArray.setValueAt(finalI, sceneDevicesBean);
			// Records that gang edits exist, which the delete dialog sends before it deletes
			// anything.
			SPUtils.put(Smart360Application.instance,
					"SENDTOGATEAWAY", true);
		}
	}

	/**
	 * Handles a tap on gang one of a three-gang switch. An unticked gang is ticked, the device is
	 * marked ticked and the command is re-encoded. If this gang is the only ticked one, it is
	 * unticked, the device is marked unticked and a delete prompt may appear. If other gangs are
	 * still ticked, only this gang is unticked and the command is re-encoded.
	 */
	private void getThreeCommandOne(int finalI,
			NodeLinearLayout normalDevices, NodeLinearLayout normalDevices1,
			NodeLinearLayout normalDevices2, SceneDevicesBean sceneDevicesBean) {
		if (sceneDevicesBean != null) {
			int one = (Integer) normalDevices.getTag();
			int two = (Integer) normalDevices1.getTag();
			int three = (Integer) normalDevices2.getTag();
			if (one == 0) {
				// 1标记为选中了设备
				mPosition.setValueAt(finalI, 1);
				normalDevices.setTag(1);
				// 背景设置为浅黄色(选中了设备)
				normalDevices.setBackgroundColor("#FEFBD2");
				// 添加勾选图片
				normalDevices.getCheck_raw().setImageResource(R.drawable.check_raw);
				addThreeCommandModify(finalI, normalDevices, normalDevices1,
						normalDevices2, sceneDevicesBean);
			} else if (one == 1 && two == 0 && three == 0) {
				// 0标记为未选中设备
				mPosition.setValueAt(finalI, 0);
				normalDevices.setTag(0);
				// 背景设置为白色(未选中设备)
				normalDevices.setBackgroundColor("#FFFFFF");
				// 去掉勾选图片
				normalDevices.getCheck_raw().setImageResource(R.drawable.uncheck_raw);
				// Unticking the last ticked gang leaves EQUIPMENT_CMD at its old value; only
				// mPosition 0 keeps the entry out of the next request.
				getSceneDevicesIsNull(sceneDevicesBean);
			} else if (one == 1) {
				// mPosition stays 1 here because another gang is still ticked.
				normalDevices.setTag(0);
				// 背景设置为白色(未选中设备)
				normalDevices.setBackgroundColor("#FFFFFF");
				// 去掉勾选图片
				normalDevices.getCheck_raw().setImageResource(R.drawable.uncheck_raw);
				addThreeCommandModify(finalI, normalDevices, normalDevices1,
						normalDevices2, sceneDevicesBean);
			}
			SPUtils.put(Smart360Application.instance,
					"SENDTOGATEAWAY", true);
		}
	}

	/**
	 * Same rules as getThreeCommandOne, applied to gang two: the middle node's tag decides whether
	 * it is unticked, the only ticked gang, or one of several ticked gangs.
	 */
	private void getThreeCommandTwo(int finalI,
			NodeLinearLayout normalDevices, NodeLinearLayout normalDevices1,
			NodeLinearLayout normalDevices2, SceneDevicesBean sceneDevicesBean) {
		if (sceneDevicesBean != null) {
			int one = (Integer) normalDevices.getTag();
			int two = (Integer) normalDevices1.getTag();
			int three = (Integer) normalDevices2.getTag();
			if (two == 0) {
				// 1标记为选中了设备
				mPosition.setValueAt(finalI, 1);
				normalDevices1.setTag(1);
				// 背景设置为浅黄色(选中了设备)
				normalDevices1.setBackgroundColor("#FEFBD2");
				// 添加勾选图片
				normalDevices1.getCheck_raw()
						.setImageResource(R.drawable.check_raw);
				addThreeCommandModify(finalI, normalDevices, normalDevices1,
						normalDevices2, sceneDevicesBean);
			} else if (one == 0 && two == 1 && three == 0) {
				// 0标记为未选中设备
				mPosition.setValueAt(finalI, 0);
				normalDevices1.setTag(0);
				// 背景设置为白色(未选中设备)
				normalDevices1.setBackgroundColor("#FFFFFF");
				// 去掉勾选图片
				normalDevices1.getCheck_raw().setImageResource(
						R.drawable.uncheck_raw);
				getSceneDevicesIsNull(sceneDevicesBean);
			} else if (two == 1) {
				// 0标记为未选中设备
				normalDevices1.setTag(0);
				// 背景设置为白色(未选中设备)
				normalDevices1.setBackgroundColor("#FFFFFF");
				// 去掉勾选图片
				normalDevices1.getCheck_raw().setImageResource(
						R.drawable.uncheck_raw);
				addThreeCommandModify(finalI, normalDevices, normalDevices1,
						normalDevices2, sceneDevicesBean);
			}
			SPUtils.put(Smart360Application.instance,
					"SENDTOGATEAWAY", true);
		}
	}

	/**
	 * Same rules again, applied to gang three.
	 */
	private void getThreeCommandThree(int finalI,
			NodeLinearLayout normalDevices, NodeLinearLayout normalDevices1,
			NodeLinearLayout normalDevices2, SceneDevicesBean sceneDevicesBean) {
		if (sceneDevicesBean != null) {
			int one = (Integer) normalDevices.getTag();
			int two = (Integer) normalDevices1.getTag();
			int three = (Integer) normalDevices2.getTag();
			if (three == 0) {
				// 1标记为选中了设备
				mPosition.setValueAt(finalI, 1);
				normalDevices2.setTag(1);
				// 背景设置为浅黄色(选中了设备)
				normalDevices2.setBackgroundColor("#FEFBD2");
				// 添加勾选图片
				normalDevices2.getCheck_raw()
						.setImageResource(R.drawable.check_raw);
				addThreeCommandModify(finalI, normalDevices, normalDevices1,
						normalDevices2, sceneDevicesBean);
			} else if (one == 0 && two == 0 && three == 1) {
				// 0标记为未选中设备
				mPosition.setValueAt(finalI, 0);
				normalDevices2.setTag(0);
				// 背景设置为白色(未选中设备)
				normalDevices2.setBackgroundColor("#FFFFFF");
				// 去掉勾选图片
				normalDevices2.getCheck_raw().setImageResource(
						R.drawable.uncheck_raw);
				getSceneDevicesIsNull(sceneDevicesBean);
			} else if (three == 1) {
				// 0标记为未选中设备
				normalDevices2.setTag(0);
				// 背景设置为白色(未选中设备)
				normalDevices2.setBackgroundColor("#FFFFFF");
				// 去掉勾选图片
				normalDevices2.getCheck_raw().setImageResource(
						R.drawable.uncheck_raw);
				addThreeCommandModify(finalI, normalDevices, normalDevices1,
						normalDevices2, sceneDevicesBean);
			}
			SPUtils.put(Smart360Application.instance,
					"SENDTOGATEAWAY", true);
		}
	}

	/**
	 * Looks up the stored scene-device row by short MAC, scene ID and IRID, and opens the delete
	 * dialog only when both that row and its scene exist. An entry that was never saved is just
	 * left unticked with no prompt.
	 */
	private void getSceneDevicesIsNull(SceneDevicesBean sceneDevicesBean) {
		SceneDevicesBean sceneDevicesBean2 = SceneDevicesDao
				.getInstance().query(
						sceneDevicesBean.getEQUIPMENT_SHORT_MAC(),
						sceneDevicesBean.getSCENE_ID(),
						sceneDevicesBean.getIRID());
		if (sceneDevicesBean2 != null) {
			SceneBean sceneBean = SceneDao.getInstance()
					.query(sceneDevicesBean.getSCENE_ID().intValue());
			if (sceneBean != null) {
				getAlertDialog(sceneBean.getSCENE_NAME(), sceneBean,
						sceneDevicesBean2.getEQUIPMENT_SHORT_MAC(),
						sceneDevicesBean2);
			}
		}
	}

	/**
	 * Encodes a three-gang switch. Gang one uses bits 0x20 (ticked) and 0x10 (on), gang two 0x08
	 * and 0x04, gang three 0x02 and 0x01. Example: all three ticked, gangs one and two on and
	 * three off gives 0x20|0x10|0x08|0x04|0x02 = 62; only gang two ticked and on gives 0x08|0x04 =
	 * 12. With no gang ticked, the command stays as it was.
	 */
	private void addThreeCommandModify(int finalI,
			NodeLinearLayout normalDevices, NodeLinearLayout normalDevices1,
			NodeLinearLayout normalDevices2, SceneDevicesBean sceneDevicesBean) {
		if (sceneDevicesBean != null) {
			Boolean toggleOn = normalDevices.getToggle().isToggleOn();
			Boolean toggleOn1 = normalDevices1.getToggle().isToggleOn();
			Boolean toggleOn2 = normalDevices2.getToggle().isToggleOn();
			// 序列号
			int one = (Integer) normalDevices.getTag();
			int two = (Integer) normalDevices1.getTag();
			int three = (Integer) normalDevices2.getTag();
			if (one == 1 && two == 1 && three == 1) {
				// 设备状态
				if (toggleOn && toggleOn1 && toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(63);
				} else if (toggleOn && toggleOn1 && !toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(62);
				} else if (toggleOn && !toggleOn1 && !toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(58);
				} else if (toggleOn && !toggleOn1 && toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(59);
				} else if (!toggleOn && toggleOn1 && toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(47);
				} else if (!toggleOn && toggleOn1 && !toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(46);
				} else if (!toggleOn && !toggleOn1 && toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(43);
				} else if (!toggleOn && !toggleOn1 && !toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(42);
				}
			} else if (one == 0 && two == 1 && three == 1) {
				if (toggleOn1 && toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(15);
				} else if (!toggleOn1 && toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(11);
				} else if (toggleOn1 && !toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(14);
				} else if (!toggleOn1 && !toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(10);
				}
			} else if (one == 0 && two == 0 && three == 1) {
				if (toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(3);
				} else if (!toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(2);
				}
			} else if (one == 1 && two == 0 && three == 1) {
				if (toggleOn && toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(51);
				} else if (!toggleOn && toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(35);
				} else if (toggleOn && !toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(50);
				} else if (!toggleOn && !toggleOn2) {
					sceneDevicesBean.setEQUIPMENT_CMD(34);
				}
			} else if (one == 1 && two == 0 && three == 0) {
				if (toggleOn) {
					sceneDevicesBean.setEQUIPMENT_CMD(48);
				} else if (!toggleOn) {
					sceneDevicesBean.setEQUIPMENT_CMD(32);
				}
			} else if (one == 0 && two == 1 && three == 0) {
				if (toggleOn1) {
					sceneDevicesBean.setEQUIPMENT_CMD(12);
				} else if (!toggleOn1) {
					sceneDevicesBean.setEQUIPMENT_CMD(8);
				}
			} else if (one == 1 && two == 1 && three == 0) {
				if (toggleOn && toggleOn1) {
					sceneDevicesBean.setEQUIPMENT_CMD(60);
				} else if (!toggleOn && toggleOn1) {
					sceneDevicesBean.setEQUIPMENT_CMD(44);
				} else if (toggleOn && !toggleOn1) {
					sceneDevicesBean.setEQUIPMENT_CMD(56);
				} else if (!toggleOn && !toggleOn1) {
					sceneDevicesBean.setEQUIPMENT_CMD(40);
				}
			}
			// 更新数据
			mSparseArray.setValueAt(finalI, sceneDevicesBean);
			SPUtils.put(Smart360Application.instance,
					"SENDTOGATEAWAY", true);
		}
	}

	/**
	 * 设置文本一、文本二、开关和勾选图片的可见性
	 * 
	 * @param nodeLinearLayout
	 */
	private void setVisibility(NodeLinearLayout nodeLinearLayout) {
		// 文本1可见
		nodeLinearLayout.getText1().setVisibility(View.VISIBLE);
		// 文本2可见
		nodeLinearLayout.getText2().setVisibility(View.VISIBLE);
		// 开关可见
		nodeLinearLayout.getToggle().setVisibility(View.VISIBLE);
		// 打勾
		nodeLinearLayout.getCheck_raw().setVisibility(View.VISIBLE);
	}

	/**
	 * Infrared node. The IR bean set as its tag is overwritten by setTagAndClickListener with the
	 * entry index, which addIrDevicesListener reads as an Integer.
	 */
	private NodeLinearLayout addDevicesView(IRDevicesBean irDevicesBean, int res) {
		String equipmentName = irDevicesBean
				.getDevicesName();
		NodeLinearLayout nodeLinearLayout = new NodeLinearLayout(
				mAddNewDevicesSceneActivity);
		nodeLinearLayout.setIcon(res);
		nodeLinearLayout.setText(equipmentName);
		nodeLinearLayout.setTag(irDevicesBean);
		nodeLinearLayout
				.setOnClickListener(this);
		setVisibility(nodeLinearLayout);
		node_gl.addView(nodeLinearLayout);
		return nodeLinearLayout;
	}

	private NodeLinearLayout addDevicesView(IRDevicesBean irDevicesBean, int res,
											SceneDevicesBean sceneDevicesBean) {
		String equipmentName = irDevicesBean
				.getDevicesName();
		NodeLinearLayout nodeLinearLayout = new NodeLinearLayout(
				mAddNewDevicesSceneActivity, sceneDevicesBean);
		nodeLinearLayout
				.setIcon(res);
		nodeLinearLayout.setText(equipmentName);
		nodeLinearLayout
				.setOnClickListener(this);
		setVisibility(nodeLinearLayout);
		node_gl.addView(nodeLinearLayout);
		return nodeLinearLayout;
	}

	/**
	 * Creates a node, appends it to node_gl and returns it, with the fragment as a placeholder
	 * click listener that callers replace. Because nodes are appended in order, each device's
	 * nodes sit right after its room header.
	 */
	private NodeLinearLayout getNormalDevices(int res, String equipmentName) {
		NodeLinearLayout nodeLinearLayout = new NodeLinearLayout(
				mAddNewDevicesSceneActivity);
		nodeLinearLayout
				.setIcon(res);
		nodeLinearLayout.setText(equipmentName);
		nodeLinearLayout
				.setOnClickListener(this);
		setVisibility(nodeLinearLayout);
		node_gl.addView(nodeLinearLayout);
		return nodeLinearLayout;
	}

	/**
	 * Same as the two-argument form, but the node is constructed with a scene bean; the scene-link
	 * nodes are built this way.
	 */
	private NodeLinearLayout getNormalDevices(int res, String equipmentName,
											  SceneDevicesBean sceneDevicesBean) {
		NodeLinearLayout nodeLinearLayout = new NodeLinearLayout(
				mAddNewDevicesSceneActivity, sceneDevicesBean);
		nodeLinearLayout
				.setIcon(res);
		nodeLinearLayout.setText(equipmentName);
		nodeLinearLayout
				.setOnClickListener(this);
		setVisibility(nodeLinearLayout);
		node_gl.addView(nodeLinearLayout);
		return nodeLinearLayout;
	}

	/**
	 * Wires a three-gang switch. Each gang node's tap goes to its own getThreeCommand handler, and
	 * one shared listener serves all three toggles. The bean is read from mSparseArray when the
	 * click happens rather than captured here, so whatever setValueAt last stored is the bean that
	 * gets edited.
	 */
	private void addThree(final int i, final NodeLinearLayout normalDevices,
			final NodeLinearLayout normalDevices1,
			final NodeLinearLayout normalDevices2) {
		final int finalI = i;
		normalDevices.setOnClickListener(v -> {
			SceneDevicesBean sceneDevicesBean = mSparseArray
					.get(finalI);
			getThreeCommandOne(finalI, normalDevices,
					normalDevices1, normalDevices2, sceneDevicesBean);
		});

		normalDevices1.setOnClickListener(v -> {
			SceneDevicesBean sceneDevicesBean = mSparseArray
					.get(finalI);
			getThreeCommandTwo(finalI, normalDevices,
					normalDevices1, normalDevices2, sceneDevicesBean);
		});

		normalDevices2.setOnClickListener(v -> {
			SceneDevicesBean sceneDevicesBean = mSparseArray
					.get(finalI);
			getThreeCommandThree(finalI, normalDevices,
					normalDevices1, normalDevices2, sceneDevicesBean);
		});

		// Flips the tapped toggle, finds its gang node three parents up, ticks that gang if its
		// tag is 0, and then re-encodes the command from all three gangs. A toggle tap never
		// unticks a gang. The parent walk assumes the toggle sits exactly three levels below its
		// NodeLinearLayout.
		OnClickListener addThreeClickListener = v -> {
			ToggleButton toggleButton = (ToggleButton) v;
			if (toggleButton.isToggleOn()) {
				toggleButton.setToggleOff();
			} else {
				toggleButton.setToggleOn();
			}
			SceneDevicesBean sceneDevicesBean = mSparseArray
					.get(finalI);
			// On gang nodes the tag is the 0/1 tick flag, not an entry index as on single-device
			// nodes.
			int tag = (Integer) ((NodeLinearLayout) toggleButton.getParent()
					.getParent().getParent()).getTag();
			if (tag == 0) {
				// 1标记为选中了设备
				mPosition.setValueAt(finalI, 1);
				((NodeLinearLayout) toggleButton.getParent().getParent()
						.getParent()).setTag(1);
				// 背景设置为浅黄色(选中了设备)
				((NodeLinearLayout) toggleButton.getParent().getParent()
						.getParent()).setBackgroundColor("#FEFBD2");
				// 添加勾选图片
				((NodeLinearLayout) toggleButton.getParent().getParent()
						.getParent()).getCheck_raw().setImageResource(
						R.drawable.check_raw);
			}
			addThreeCommandModify(finalI, normalDevices, normalDevices1,
					normalDevices2, sceneDevicesBean);
		};
		normalDevices.getToggle().setOnClickListener(addThreeClickListener);
		normalDevices1.getToggle().setOnClickListener(addThreeClickListener);
		normalDevices2.getToggle().setOnClickListener(addThreeClickListener);
	}

	/**
	 * Wires two nodes that are alternative scene-link choices sharing one entry: the first stores
	 * command 0x30, the second 3. Tapping a ticked entry clears both nodes and may offer deletion.
	 * Tapping an unticked entry looks up stored rows for this MAC with that command. If none
	 * exist, or exactly one exists in the current scene, the tapped node is ticked and toggled on
	 * and the other is cleared. Exactly one row in another scene shows a toast; two or more rows
	 * do nothing.
	 */
	private void addTwoScene(final int i, final NodeLinearLayout normalDevices,
							 final NodeLinearLayout normalDevices1) {
		final int finalI = i;
		// 数据库操作实例
		final SceneDevicesDao sceneDevicesDao = SceneDevicesDao.getInstance();
		normalDevices.setOnClickListener(v -> {
			SceneDevicesBean sceneDevicesBean = mSparseArray
					.get(finalI);
			if (sceneDevicesBean != null) {
				if (mPosition.get(finalI) == 1) {
					setToggleOff(finalI, normalDevices, normalDevices1);
					getSceneDevicesIsNull(sceneDevicesBean);
				} else if (mPosition.get(finalI) == 0) {
					List<SceneDevicesBean> sceneDevicesBeans = sceneDevicesDao
							.query(sceneDevicesBean
									.getEQUIPMENT_SHORT_MAC(),48);
					
					if (sceneDevicesBeans != null && sceneDevicesBeans.size() != 0) {
						if (sceneDevicesBeans.size() == 1 && sceneDevicesBeans.get(0).getSCENE_ID()==mSceneId) {
							mPosition.setValueAt(finalI, 1);
							// 背景设置为浅黄色(选中了设备)
							normalDevices.setBackgroundColor("#FEFBD2");
							// 添加勾选图片
							normalDevices.getCheck_raw().setImageResource(
									R.drawable.check_raw);
							normalDevices1.setBackgroundColor("#FFFFFF");
							normalDevices1.getCheck_raw().setImageResource(
									R.drawable.uncheck_raw);
							normalDevices.getToggle().setToggleOn();
							normalDevices1.getToggle().setToggleOff();
							sceneDevicesBean.setEQUIPMENT_CMD(0X30);
							mSparseArray.setValueAt(finalI, sceneDevicesBean);
						}else if(sceneDevicesBeans.size() == 1){
							SceneBean sceneBean = SceneDao.getInstance()
									.query(sceneDevicesBeans.get(0).getSCENE_ID().intValue());
							if (sceneBean != null) {
								Commonutils
										.showToast(
												Smart360Application.instance,
												"您在"+sceneBean.getSCENE_NAME()+"场景已经配置过该情景模式，请勿重复配置");
							}else{
								Commonutils
										.showToast(
												Smart360Application.instance,
												"您在其他场景已经配置过该情景模式，请勿重复配置");
							}
						}
					}else{
						// 将选中了的设备改为已配置
						mPosition.setValueAt(finalI, 1);
						// 背景设置为浅黄色(选中了设备)
						normalDevices.setBackgroundColor("#FEFBD2");
						// 添加勾选图片
						normalDevices.getCheck_raw().setImageResource(
								R.drawable.check_raw);
						normalDevices1.setBackgroundColor("#FFFFFF");
						normalDevices1.getCheck_raw().setImageResource(
								R.drawable.uncheck_raw);
						normalDevices.getToggle().setToggleOn();
						normalDevices1.getToggle().setToggleOff();
						sceneDevicesBean.setEQUIPMENT_CMD(0X30);
						mSparseArray.setValueAt(finalI, sceneDevicesBean);
					}
				}
			}
		});
		normalDevices1.setOnClickListener(v -> {
			SceneDevicesBean sceneDevicesBean = mSparseArray
					.get(finalI);
			if (sceneDevicesBean != null) {
				if (mPosition.get(finalI) == 1) {
					setToggleOff(finalI, normalDevices, normalDevices1);
					getSceneDevicesIsNull(sceneDevicesBean);
				} else if (mPosition.get(finalI) == 0) {
					List<SceneDevicesBean> sceneDevicesBeans = sceneDevicesDao
							.query(sceneDevicesBean.getEQUIPMENT_SHORT_MAC(),
									3);
					if (sceneDevicesBeans != null
							&& sceneDevicesBeans.size() != 0) {
						if (sceneDevicesBeans.size() == 1 && sceneDevicesBeans.get(0).getSCENE_ID()==mSceneId) {
							// 将选中了的设备改为已配置
							mPosition.setValueAt(finalI, 1);
							// 背景设置为浅黄色(选中了设备)
							normalDevices1.setBackgroundColor("#FEFBD2");
							// 添加勾选图片
							normalDevices1.getCheck_raw().setImageResource(
									R.drawable.check_raw);
							normalDevices.setBackgroundColor("#FFFFFF");
							normalDevices.getCheck_raw().setImageResource(
									R.drawable.uncheck_raw);
							normalDevices.getToggle().setToggleOff();
							normalDevices1.getToggle().setToggleOn();
							sceneDevicesBean.setEQUIPMENT_CMD(3);
							mSparseArray.setValueAt(finalI, sceneDevicesBean);
						} else if (sceneDevicesBeans.size() == 1) {
							SceneBean sceneBean = SceneDao.getInstance()
									.query(sceneDevicesBeans.get(0).getSCENE_ID().intValue());
							if (sceneBean != null) {
								Commonutils
										.showToast(
												Smart360Application.instance,
												"您在"+sceneBean.getSCENE_NAME()+"场景已经配置过该情景模式，请勿重复配置");
							}else{
								Commonutils
										.showToast(
												Smart360Application.instance,
												"您在其他场景已经配置过该情景模式，请勿重复配置");
							}
						}
					}else{
						// 将选中了的设备改为已配置
						mPosition.setValueAt(finalI, 1);
						// 背景设置为浅黄色(选中了设备)
						normalDevices1.setBackgroundColor("#FEFBD2");
						// 添加勾选图片
						normalDevices1.getCheck_raw().setImageResource(
								R.drawable.check_raw);
						normalDevices.setBackgroundColor("#FFFFFF");
						normalDevices.getCheck_raw().setImageResource(
								R.drawable.uncheck_raw);
						normalDevices.getToggle().setToggleOff();
						normalDevices1.getToggle().setToggleOn();
						sceneDevicesBean.setEQUIPMENT_CMD(3);
						mSparseArray.setValueAt(finalI, sceneDevicesBean);
					}
				}

			}
		});
	}

	/**
	 * Wires a two-gang switch the same way as addThree: taps on each gang go to getTwoCommandOne
	 * or getTwoCommandTwo, and both toggles share one listener.
	 */
	private void addTwo(final int i, final NodeLinearLayout normalDevices,
			final NodeLinearLayout normalDevices1) {
		final int finalI = i;
		normalDevices.setOnClickListener(v -> {
			SceneDevicesBean sceneDevicesBean = mSparseArray
					.get(finalI);
			getTwoCommandOne(sceneDevicesBean, finalI, normalDevices,
					normalDevices1);
		});
		normalDevices1.setOnClickListener(v -> {
			SceneDevicesBean sceneDevicesBean = mSparseArray
					.get(finalI);
			getTwoCommandTwo(sceneDevicesBean, finalI, normalDevices,
					normalDevices1);
		});

		// The parent walk and the meaning of the tag match the three-gang toggle listener; the
		// command is re-encoded by addTwoCommandModify after every toggle tap.
		OnClickListener addTwoClickListener = v -> {
			ToggleButton toggleButton = (ToggleButton) v;
			if (toggleButton.isToggleOn()) {
				toggleButton.setToggleOff();
			} else {
				toggleButton.setToggleOn();
			}
			SceneDevicesBean sceneDevicesBean = mSparseArray
					.get(finalI);
			int tag = (Integer) ((NodeLinearLayout) toggleButton.getParent()
					.getParent().getParent()).getTag();
			if (tag == 0) {
				// 1标记为选中了设备
				mPosition.setValueAt(finalI, 1);
				((NodeLinearLayout) toggleButton.getParent().getParent()
						.getParent()).setTag(1);
				// 背景设置为浅黄色(选中了设备)
				((NodeLinearLayout) toggleButton.getParent().getParent()
						.getParent()).setBackgroundColor("#FEFBD2");
				// 添加勾选图片
				((NodeLinearLayout) toggleButton.getParent().getParent()
						.getParent()).getCheck_raw().setImageResource(
						R.drawable.check_raw);
			}
			addTwoCommandModify(sceneDevicesBean, finalI, normalDevices,
					normalDevices1);
		};
		normalDevices.getToggle().setOnClickListener(addTwoClickListener);
		normalDevices1.getToggle().setOnClickListener(addTwoClickListener);
	}

	/**
	 * Tap on gang one of two. Example: both ticked, gang one on and gang two off (command 50).
	 * Tapping gang one unticks it while mPosition stays 1, and re-encoding with only gang two
	 * ticked and off gives 2. If gang one was the only ticked gang, mPosition becomes 0 and the
	 * delete prompt may appear instead.
	 */
	private void getTwoCommandOne(SceneDevicesBean sceneDevicesBean, int finalI,
			NodeLinearLayout normalDevices, NodeLinearLayout normalDevices1) {
		if (sceneDevicesBean != null) {
			int one = (Integer) normalDevices.getTag();
			int two = (Integer) normalDevices1.getTag();
			if (one == 0) {
				normalDevices.setTag(1);
				// 1标记为选中了设备
				mPosition.setValueAt(finalI, 1);
				// 背景设置为浅黄色(选中了设备)
				normalDevices.setBackgroundColor("#FEFBD2");
				// 添加勾选图片
				normalDevices.getCheck_raw()
						.setImageResource(R.drawable.check_raw);
				addTwoCommandModify(sceneDevicesBean, finalI, normalDevices,
						normalDevices1);
			} else if (one == 1 && two == 0) {
				// 0标记为未选中设备
				mPosition.setValueAt(finalI, 0);
				normalDevices.setTag(0);
				// 背景设置为白色(未选中设备)
				normalDevices.setBackgroundColor("#FFFFFF");
				// 去掉勾选图片
				normalDevices.getCheck_raw().setImageResource(R.drawable.uncheck_raw);
				getSceneDevicesIsNull(sceneDevicesBean);
			} else if (one == 1 && two == 1) {
				// 0标记为未选中设备
				normalDevices.setTag(0);
				// 1标记为选中了设备
				mPosition.setValueAt(finalI, 1);
				// 背景设置为白色(未选中设备)
				normalDevices.setBackgroundColor("#FFFFFF");
				// 去掉勾选图片
				normalDevices.getCheck_raw().setImageResource(
						R.drawable.uncheck_raw);
				addTwoCommandModify(sceneDevicesBean, finalI, normalDevices,
						normalDevices1);
			}
			SPUtils.put(Smart360Application.instance,
					"SENDTOGATEAWAY", true);
		}
	}

	/**
	 * Mirror of getTwoCommandOne for gang two; when only gang one stays ticked and it is on,
	 * re-encoding gives 48 (0x30).
	 */
	private void getTwoCommandTwo(SceneDevicesBean sceneDevicesBean, int finalI,
			NodeLinearLayout normalDevices, NodeLinearLayout normalDevices1) {
		if (sceneDevicesBean != null) {
			int one = (Integer) normalDevices.getTag();
			int two = (Integer) normalDevices1.getTag();

			if (two == 0) {
				normalDevices1.setTag(1);
				// 1标记为选中了设备
				mPosition.setValueAt(finalI, 1);
				// 背景设置为浅黄色(选中了设备)
				normalDevices1.setBackgroundColor("#FEFBD2");
				// 添加勾选图片
				normalDevices1.getCheck_raw().setImageResource(
						R.drawable.check_raw);
				addTwoCommandModify(sceneDevicesBean, finalI, normalDevices,
						normalDevices1);
			} else if (one == 0 && two == 1) {
				// 0标记为未选中设备
				normalDevices1.setTag(0);
				mPosition.setValueAt(finalI, 0);
				// 背景设置为白色(未选中设备)
				normalDevices1.setBackgroundColor("#FFFFFF");
				// 去掉勾选图片
				normalDevices1.getCheck_raw().setImageResource(
						R.drawable.uncheck_raw);
				getSceneDevicesIsNull(sceneDevicesBean);
			} else if (one == 1 && two == 1) {
				// 0标记为未选中设备
				normalDevices1.setTag(0);
				// 1标记为选中了设备
				mPosition.setValueAt(finalI, 1);
				// 背景设置为白色(未选中设备)
				normalDevices1.setBackgroundColor("#FFFFFF");
				// 去掉勾选图片
				normalDevices1.getCheck_raw().setImageResource(
						R.drawable.uncheck_raw);
				addTwoCommandModify(sceneDevicesBean, finalI, normalDevices,
						normalDevices1);
			}
			SPUtils.put(Smart360Application.instance,
					"SENDTOGATEAWAY", true);
		}
	}

	/**
	 * Adds one room's header and nodes and registers one entry per kept device. Devices are first
	 * grouped by type into the lists one, two, three, curtain, slot, cj, ir and cgq, and the nodes
	 * appear in that group order.
	 */
	private void showSceneEquipments(List<DevicesInterfaceBean> equipmentBeanList,
			String roomName) {
		if (equipmentBeanList != null) {
			setRoomLinear(roomName);
			List<DevicesInterfaceBean> one = new ArrayList<DevicesInterfaceBean>();
			List<DevicesInterfaceBean> two = new ArrayList<DevicesInterfaceBean>();
			List<DevicesInterfaceBean> three = new ArrayList<DevicesInterfaceBean>();
			List<DevicesInterfaceBean> curtain = new ArrayList<DevicesInterfaceBean>();
			List<DevicesInterfaceBean> slot = new ArrayList<DevicesInterfaceBean>();
			List<DevicesInterfaceBean> cj = new ArrayList<DevicesInterfaceBean>();
			List<DevicesInterfaceBean> ir = new ArrayList<DevicesInterfaceBean>();
			List<DevicesInterfaceBean> cgq = new ArrayList<DevicesInterfaceBean>();
			// 按设备类型分组排序
			for (DevicesInterfaceBean devicesInterfaceBean : equipmentBeanList) {
				if (devicesInterfaceBean instanceof EquipmentBean) {
					int type = devicesInterfaceBean.getTYPE();
					// Types map to groups as 80/1, 81/2, 82/3, 4/8, 9, 33 and 49..55. An
					// EquipmentBean of any other type joins no group and is dropped, and every
					// bean that is not an EquipmentBean goes to ir.
					if (type == 80 || type == 1) {
						one.add(devicesInterfaceBean);
					} else if (type == 81 || type == 2) {
						two.add(devicesInterfaceBean);
					} else if (type == 82 || type == 3) {
						three.add(devicesInterfaceBean);
					} else if (type == 4
							|| type == 8) {
						curtain.add(devicesInterfaceBean);
					} else if (type == 9) {
						slot.add(devicesInterfaceBean);
					} else if (type == 33) {
						cj.add(devicesInterfaceBean);
					} else if (type > 0x30 && type < 0x38) {
						cgq.add(devicesInterfaceBean);
					}
				} else {
					ir.add(devicesInterfaceBean);
				}
			}
			// Refilling the caller's list in group order fixes the order in which entries get
			// their indices; the same list, after removals, is later appended to
			// mEquipmentBeanList.
			equipmentBeanList.clear();
			equipmentBeanList.addAll(one);
			equipmentBeanList.addAll(two);
			equipmentBeanList.addAll(three);
			equipmentBeanList.addAll(curtain);
			equipmentBeanList.addAll(slot);
			equipmentBeanList.addAll(cj);
			equipmentBeanList.addAll(ir);
			equipmentBeanList.addAll(cgq);

			HashMap<Integer, Integer> mapDeviceOpen = DeviceImageResours
					.MapDeviceOpen();
			// 数据库操作实例
			SceneDevicesDao sceneDevicesDao = SceneDevicesDao.getInstance();
			// An explicit iterator lets devices that get no entry be removed in place, so each
			// device left in the list has exactly one entry in mPosition and mSparseArray.
			for (Iterator<DevicesInterfaceBean> iterator = equipmentBeanList
					.iterator(); iterator.hasNext();) {
				DevicesInterfaceBean devicesInterfaceBean = iterator.next();
				if (devicesInterfaceBean instanceof EquipmentBean) {
					EquipmentBean equipmentBean = (EquipmentBean) devicesInterfaceBean;
					// IRID 0 selects the plain-equipment row for this device in the current scene.
					SceneDevicesBean sceneDevicesBean = sceneDevicesDao
							.query(equipmentBean.getEQUIPMENT_SHORT_MAC(),
									mSceneId, 0);
					int equipment_type = equipmentBean.getEQUIPMENT_TYPE();
					if (sceneDevicesBean == null) {
						// Not stored yet: in add mode the device gets an unticked entry holding a
						// fresh bean built from the scene ID and the device's fields; in show mode
						// it is removed.
						if (!isShow) {
							// 一开始将每个设备设为未配置
							mPosition.put(mPosition.size(), 0);
							// 默认创建每个设备对象
							mSparseArray.put(
									mSparseArray.size(),
									new SceneDevicesBean(mSceneId,
											equipmentBean
													.getEQUIPMENT_SHORT_MAC(),
											equipmentBean
													.getEQUIPMENT_ONOFF(), 0,
											equipmentBean.getEQUIPMENT_TYPE(),
											0, "", "", "", ""));
							int type = equipmentBean.getEQUIPMENT_TYPE();
							String equipmentName = equipmentBean
									.getEQUIPMENT_NAME();
							if (type == 80 || type == 1) {
								NodeLinearLayout normalDevices = getNormalDevices(
										mapDeviceOpen.get(1),
										equipmentName);
								// mPosition.size() - 1 is the index of the entry just appended, so
								// the node's tag points at it.
								setTagAndClickListener(mPosition.size() - 1,
										normalDevices, addSceneClickListener);
							} else if (type == 81
									|| type == 2) {
								// The name must hold one label per gang separated by commas; fewer
								// than two parts here, or three for a three-gang switch, throws
								// ArrayIndexOutOfBoundsException.
								String[] split = equipmentName.split(",");
								NodeLinearLayout normalDevices = getNormalDevices(
										mapDeviceOpen.get(2), split[0]);
								NodeLinearLayout normalDevices1 = getNormalDevices(
										mapDeviceOpen.get(2), split[1]);
								// Gang nodes use their tag as a 0/1 tick flag; the entry index is
								// captured by addTwo instead.
								normalDevices.setTag(0);
								normalDevices1.setTag(0);
								addTwo(mPosition.size() - 1, normalDevices,
										normalDevices1);
							} else if (type == 82
									|| type == 3) {
								String[] split = equipmentName.split(",");
								NodeLinearLayout normalDevices = getNormalDevices(
										mapDeviceOpen.get(3), split[0]);
								NodeLinearLayout normalDevices1 = getNormalDevices(
										mapDeviceOpen.get(3), split[1]);
								NodeLinearLayout normalDevices2 = getNormalDevices(
										mapDeviceOpen.get(3), split[2]);
								normalDevices.setTag(0);
								normalDevices1.setTag(0);
								normalDevices2.setTag(0);
								addThree(mPosition.size() - 1, normalDevices,
										normalDevices1, normalDevices2);
							} else if (type == 4) {
								NodeLinearLayout normalDevices = getNormalDevices(
										mapDeviceOpen.get(4),
										equipmentName);
								setTagAndClickListener(mPosition.size() - 1,
										normalDevices, addSceneClickListener);
							} else if (type == 8) {
								// Type 8 uses the same icon key as type 4.
								NodeLinearLayout normalDevices = getNormalDevices(
										mapDeviceOpen.get(4),
										equipmentName);
								setTagAndClickListener(mPosition.size() - 1,
										normalDevices, addSceneClickListener);
							} else if (type == 9) {
								NodeLinearLayout normalDevices = getNormalDevices(
										mapDeviceOpen.get(9),
										equipmentName);
								setTagAndClickListener(mPosition.size() - 1,
										normalDevices, addSceneClickListener);
							} else if (type == 33) {
								String[] split = equipmentName.split(",");
								NodeLinearLayout normalDevices0 = getNormalDevices(
										mapDeviceOpen.get(32),
										split[0], new SceneDevicesBean());
								NodeLinearLayout normalDevices1 = getNormalDevices(
										mapDeviceOpen.get(32),
										split[1], new SceneDevicesBean());
								normalDevices0.getText1().setVisibility(
										View.GONE);
								normalDevices0.getText2().setText("场景联动");

								normalDevices1.getText1().setVisibility(
										View.GONE);
								normalDevices1.getText2().setText("场景联动");
								addTwoScene(mPosition.size() - 1,
										normalDevices0, normalDevices1);
							} else {
								// Each sensor type gets its own icon. Any other type leaves the
								// node null, so nothing is drawn, though its entry remains
								// registered.
								NodeLinearLayout normalDevices = null;
								if (type == 49) {
									normalDevices = getNormalDevices(
											R.drawable.message_magnet,
											equipmentName);
								} else if (type == 50) {
									normalDevices = getNormalDevices(
											R.drawable.message_body,
											equipmentName);
								} else if (type == 52) {
									normalDevices = getNormalDevices(
											R.drawable.message_sos,
											equipmentName);
								} else if (type == 53) {
									normalDevices = getNormalDevices(
											R.drawable.message_gas,
											equipmentName);
								} else if (type == 54) {
									normalDevices = getNormalDevices(
											R.drawable.message_water,
											equipmentName);
								} else if (type == 55) {
									normalDevices = getNormalDevices(
											R.drawable.message_fog,
											equipmentName);
								}
								if (normalDevices != null) {
									// Labels for the two sides of the toggle; the toggle-on state
									// is encoded as command 1 by addSceneClickListener.
									normalDevices.getText1().setText("撤防");
									normalDevices.getText2().setText("布防");
									setTagAndClickListener(mPosition.size() - 1,
											normalDevices, addSceneClickListener);
								}
							}
						} else {
							// Removing the device here keeps it from reaching mEquipmentBeanList,
							// which matches it having no entry.
							iterator.remove();
						}
					} else {
						// A stored device is kept in show mode as a ticked entry. In add mode only
						// two- and three-gang switches are kept, unticked, so their unused gangs
						// can still be added; other stored devices are removed because a row
						// already exists.
						if (isShow
								|| equipment_type == 81
								|| equipment_type == 2
								|| equipment_type == 82
								|| equipment_type == 3) {
							if (isShow) {
								mPosition.put(mPosition.size(), 1);
							} else {
								mPosition.put(mPosition.size(), 0);
							}
							sceneDevicesBean.setEQUIPMENT_TYPE(equipmentBean
									.getEQUIPMENT_TYPE());
							mSparseArray.put(mSparseArray.size(),
									sceneDevicesBean.clone());
							int type = equipmentBean.getEQUIPMENT_TYPE();
							// The stored command drives the toggle and tick restore below.
							int cmd = sceneDevicesBean.getEQUIPMENT_CMD();
							String equipmentName = equipmentBean
									.getEQUIPMENT_NAME();
							if (type == 80 || type == 1) {
								NodeLinearLayout normalDevices = getNormalDevices(
										mapDeviceOpen.get(1),
										equipmentName);
								normalDevices.getCheck_raw().setImageResource(
										R.drawable.check_raw);
								normalDevices.setBackgroundColor("#FEFBD2");
								// 12 (0x0C) is the on value that addSceneClickListener writes for
								// types 1, 80 and 9.
								if (cmd == 12)
									normalDevices.getToggle().setToggleOn();
								setTagAndClickListener(mPosition.size() - 1,
										normalDevices, addSceneClickListener);
							} else if (type == 81
									|| type == 2) {
								String[] split = equipmentName.split(",");
								NodeLinearLayout normalDevices = getNormalDevices(
										mapDeviceOpen.get(2), split[0]);
								NodeLinearLayout normalDevices1 = getNormalDevices(
										mapDeviceOpen.get(2), split[1]);
								normalDevices.setTag(0);
								normalDevices1.setTag(0);
								// Bit 0x20 means gang one is ticked and 0x02 means gang two is
								// ticked. Show mode keeps the ticked gangs and removes the others;
								// add mode removes the ticked gangs and keeps the rest. Example:
								// cmd 50 (0x32) shows both gangs ticked in show mode, gang one on
								// and gang two off, and removes both in add mode.
								if ((cmd & 0x20) != 0
										&& (cmd & 0x2) != 0) {
									setTwoLightOne(cmd, normalDevices);
									setTwoLightTwo(cmd, normalDevices1);
									if (!isShow) {
										node_gl.removeView(normalDevices);
										node_gl.removeView(normalDevices1);
									}
								} else if ((cmd & 0x2) != 0
										&& (cmd & 0x20) == 0) {
									setTwoLightTwo(cmd, normalDevices1);
									if (isShow) {
										node_gl.removeView(normalDevices);
									} else {
										node_gl.removeView(normalDevices1);
									}
								} else if ((cmd & 0x20) != 0
										&& (cmd & 0x2) == 0) {
									setTwoLightOne(cmd, normalDevices);
									if (isShow) {
										node_gl.removeView(normalDevices1);
									} else {
										node_gl.removeView(normalDevices);
									}
								}
								// Listeners are wired after the tags are restored, so later taps
								// see the restored tick flags.
								addTwo(mPosition.size() - 1, normalDevices,
										normalDevices1);
							} else if (type == 82
									|| type == 3) {
								NodeLinearLayout normalDevices = null;
								NodeLinearLayout normalDevices1 = null;
								NodeLinearLayout normalDevices2 = null;
								String[] split = equipmentName.split(",");
								normalDevices = getNormalDevices(
										mapDeviceOpen.get(3),
										split[0]);
								normalDevices1 = getNormalDevices(
										mapDeviceOpen.get(3),
										split[1]);
								normalDevices2 = getNormalDevices(
										mapDeviceOpen.get(3),
										split[2]);
								normalDevices.setTag(0);
								normalDevices1.setTag(0);
								normalDevices2.setTag(0);
								// Same scheme with 0x20, 0x08 and 0x02 as the tick bits of gangs
								// one, two and three. Example: cmd 46 (0x2E) ticks all three with
								// only gang two on. Each of the seven combinations keeps the
								// ticked gangs in show mode and the unticked ones in add mode.
								if ((cmd & 0x20) != 0
										&& (cmd & 0x8) != 0
										&& (cmd & 0x2) != 0) {
									setTwoLightOne(cmd, normalDevices);
									setThreeTwo(cmd, normalDevices1);
									setTwoLightTwo(cmd, normalDevices2);
									if (!isShow) {
										node_gl.removeView(normalDevices);
										node_gl.removeView(normalDevices1);
										node_gl.removeView(normalDevices2);
									}
								} else if ((cmd & 0x20) != 0
										&& (cmd & 0x8) == 0
										&& (cmd & 0x2) != 0) {
									setTwoLightOne(cmd, normalDevices);
									setTwoLightTwo(cmd, normalDevices2);
									if (isShow) {
										node_gl.removeView(normalDevices1);
									} else {
										node_gl.removeView(normalDevices);
										node_gl.removeView(normalDevices2);
									}
								} else if ((cmd & 0x20) != 0
										&& (cmd & 0x8) != 0
										&& (cmd & 0x2) == 0) {
									setTwoLightOne(cmd, normalDevices);
									setThreeTwo(cmd, normalDevices1);
									if (isShow) {
										node_gl.removeView(normalDevices2);
									} else {
										node_gl.removeView(normalDevices);
										node_gl.removeView(normalDevices1);
									}
								} else if ((cmd & 0x20) == 0
										&& (cmd & 0x8) != 0
										&& (cmd & 0x2) != 0) {
									setThreeTwo(cmd, normalDevices1);
									setTwoLightTwo(cmd, normalDevices2);
									if (isShow) {
										node_gl.removeView(normalDevices);
									} else {
										node_gl.removeView(normalDevices1);
										node_gl.removeView(normalDevices2);
									}
								} else if ((cmd & 0x20) != 0
										&& (cmd & 0x8) == 0
										&& (cmd & 0x2) == 0) {
									setTwoLightOne(cmd, normalDevices);
									if (isShow) {
										node_gl.removeView(normalDevices1);
										node_gl.removeView(normalDevices2);
									} else {
										node_gl.removeView(normalDevices);
									}
								} else if ((cmd & 0x20) == 0
										&& (cmd & 0x8) != 0
										&& (cmd & 0x2) == 0) {
									setThreeTwo(cmd, normalDevices1);
									if (isShow) {
										node_gl.removeView(normalDevices);
										node_gl.removeView(normalDevices2);
									} else {
										node_gl.removeView(normalDevices1);
									}
								} else if ((cmd & 0x20) == 0
										&& (cmd & 0x8) == 0
										&& (cmd & 0x2) != 0) {
									setTwoLightTwo(cmd, normalDevices2);
									if (isShow) {
										node_gl.removeView(normalDevices);
										node_gl.removeView(normalDevices1);
									} else {
										node_gl.removeView(normalDevices2);
									}
								}
								addThree(mPosition.size() - 1, normalDevices,
										normalDevices1, normalDevices2);
							} else if (type == 4) {
								NodeLinearLayout normalDevices = getNormalDevices(
										mapDeviceOpen.get(4),
										equipmentName);
								normalDevices.getCheck_raw().setImageResource(
										R.drawable.check_raw);
								normalDevices.setBackgroundColor("#FEFBD2");
								// 48 (0x30) is the on value for type 4.
								if (cmd == 48)
									normalDevices.getToggle().setToggleOn();
								setTagAndClickListener(mPosition.size() - 1,
										normalDevices, addSceneClickListener);
							} else if (type == 8) {
								NodeLinearLayout normalDevices = getNormalDevices(
										mapDeviceOpen.get(4),
										equipmentName);
								normalDevices.getCheck_raw().setImageResource(
										R.drawable.check_raw);
								normalDevices.setBackgroundColor("#FEFBD2");
								// 80 (0x50) is the on value for type 8.
								if (cmd == 80)
									normalDevices.getToggle().setToggleOn();
								setTagAndClickListener(mPosition.size() - 1,
										normalDevices, addSceneClickListener);
							} else if (type == 9) {
								NodeLinearLayout normalDevices = getNormalDevices(
										mapDeviceOpen.get(9),
										equipmentName);
								normalDevices.getCheck_raw().setImageResource(
										R.drawable.check_raw);
								normalDevices.setBackgroundColor("#FEFBD2");
								// Type 9 shares the 0x0C on value with types 1 and 80.
								if (cmd == 12)
									normalDevices.getToggle().setToggleOn();
								setTagAndClickListener(mPosition.size() - 1,
										normalDevices, addSceneClickListener);
							} else if (type == 33) {
								String[] split = equipmentName.split(",");
								NodeLinearLayout normalDevices0 = getNormalDevices(
										mapDeviceOpen.get(32),
										split[0], sceneDevicesBean);
								NodeLinearLayout normalDevices1 = getNormalDevices(
										mapDeviceOpen.get(32),
										split[1], sceneDevicesBean);
								normalDevices0.getText1().setVisibility(
										View.GONE);
								normalDevices0.getText2().setText("场景联动");

								normalDevices1.getText1().setVisibility(
										View.GONE);
								normalDevices1.getText2().setText("场景联动");
								// The stored command shows which scene-link node was chosen: 48
								// means the first, 3 the second.
								if (cmd == 48) {
									normalDevices0.getToggle().setToggleOn();
									normalDevices0.getCheck_raw().setImageResource(
											R.drawable.check_raw);
									normalDevices0.setBackgroundColor("#FEFBD2");
								} else if (cmd == 3) {
									normalDevices1.getToggle().setToggleOn();
									normalDevices1.getCheck_raw().setImageResource(
											R.drawable.check_raw);
									normalDevices1.setBackgroundColor("#FEFBD2");
								}
								addTwoScene(mPosition.size() - 1,
										normalDevices0, normalDevices1);
							} else {
								NodeLinearLayout normalDevices = null;
								if (type == 49) {
									normalDevices = getNormalDevices(
											R.drawable.message_magnet,
											equipmentName);
								} else if (type == 50) {
									normalDevices = getNormalDevices(
											R.drawable.message_body,
											equipmentName);
								} else if (type == 52) {
									normalDevices = getNormalDevices(
											R.drawable.message_sos,
											equipmentName);
								} else if (type == 53) {
									normalDevices = getNormalDevices(
											R.drawable.message_gas,
											equipmentName);
								} else if (type == 54) {
									normalDevices = getNormalDevices(
											R.drawable.message_water,
											equipmentName);
								} else if (type == 55) {
									normalDevices = getNormalDevices(
											R.drawable.message_fog,
											equipmentName);
								}
								if (normalDevices != null) {
									normalDevices.getText1().setText("撤防");
									normalDevices.getText2().setText("布防");
									normalDevices.getCheck_raw().setImageResource(
											R.drawable.check_raw);
									normalDevices.setBackgroundColor("#FEFBD2");
									// Command 1 is the on state written for sensor types.
									if (sceneDevicesBean.getEQUIPMENT_CMD() == 1) {
										normalDevices.getToggle().setToggleOn();
									}
									setTagAndClickListener(mPosition.size() - 1,
											normalDevices, addSceneClickListener);
								}
							}
						} else {
							iterator.remove();
						}
					}

				} else if (devicesInterfaceBean instanceof IRDevicesBean) {
					IRDevicesBean irDevicesBean = (IRDevicesBean) devicesInterfaceBean;
					// An infrared device is shown only when its room has exactly one equipment of
					// type 16. That equipment's short MAC, together with the IR device's IRID,
					// identifies the scene row.
					List<EquipmentBean> equipmentBeans = EquipmentDao
							.getInstance().queryIrDevices(irDevicesBean.get_ROOMID(), 16);
					if (equipmentBeans != null && equipmentBeans.size() == 1) {
						SceneDevicesBean sceneDevicesBean = sceneDevicesDao
								.query(equipmentBeans.get(0)
										.getEQUIPMENT_SHORT_MAC(), mSceneId,
										irDevicesBean.getIRID());
						// New IR entries are typed 16 and carry the device's IRSTUDY value; in
						// show mode an IR device with no stored row is removed.
						if (sceneDevicesBean == null) {
							if (!isShow) {
								mPosition.put(mPosition.size(), 0);
								// 默认创建每个设备对象
								mSparseArray
										.put(mSparseArray.size(),
												new SceneDevicesBean(
														mSceneId,
														equipmentBeans.get(0)
																.getEQUIPMENT_SHORT_MAC(),
														0,
														irDevicesBean.getIRID(),
														16, irDevicesBean
																.getIRSTUDY(),
														"", "", "", ""));
								NodeLinearLayout addDevicesView = null;
								int irtype = irDevicesBean.getTYPE();
								// The icon is chosen by getTYPE(). Types with no case here produce
								// no node and so get no listener, while the entry stays
								// registered.
								if (irtype == 1) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_remote_box);
								} else if (irtype == 2) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_tv);
								} else if (irtype == 3) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_dvd);
								} else if (irtype == 5) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_pro);
								} else if (irtype == 6) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_fan);
								} else if (irtype == 7) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_air);
								} else if (irtype == 8) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_light);
								} else if (irtype == 10) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_wifi_box);
								} else if (irtype == 12) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ic_launcher_);
								} else if (irtype == 13) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_main_engine);
								} else if (irtype == 14) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_camera);
								} else if (irtype == 15) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_stb);
								}
								if (addDevicesView != null) {
									// Infrared nodes use addIrDevicesListener, which encodes
									// POWERONOFF as well as the command.
									setTagAndClickListener(
											mPosition.size() - 1,
											addDevicesView, addIrDevicesListener);
								}
							} else {
								iterator.remove();
							}
						} else {
							// A stored IR device is kept only in show mode; in add mode it is
							// removed and gets no entry.
							if (isShow) {
								mPosition.put(mPosition.size(), 1);
								sceneDevicesBean.setEQUIPMENT_TYPE(16);
								mSparseArray.put(mSparseArray.size(),
										sceneDevicesBean);
								int irtype = irDevicesBean.getTYPE();
								NodeLinearLayout addDevicesView = null;
								String ircommand = sceneDevicesBean
										.getPOWERONOFF();
								// Toggle state is restored from the stored fields: with IRSTUDY 0
								// the toggle is on when POWERONOFF is non-empty and not poweroff,
								// and with IRSTUDY 1 when the command is not 11. Types 3, 8 and 12
								// to 15 leave the toggle untouched.
								int irstudy = irDevicesBean.getIRSTUDY();
								int cmd = sceneDevicesBean.getEQUIPMENT_CMD();
								if (irtype == 1) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_remote_box);
									if (irstudy == 0) {
										if (!TextUtils.isEmpty(ircommand)
												&& !ircommand.equals("poweroff")) {
											addDevicesView.getToggle()
													.setToggleOn();
										} else {
											addDevicesView.getToggle()
													.setToggleOff();
										}
									} else if (irstudy == 1) {
										if (cmd != 11) {
											addDevicesView.getToggle()
													.setToggleOn();
										} else {
											addDevicesView.getToggle()
													.setToggleOff();
										}
									}
								} else if (irtype == 2) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_tv);
									if (irstudy == 0) {
										if (!TextUtils.isEmpty(ircommand)
												&& !ircommand.equals("poweroff")) {
											addDevicesView.getToggle()
													.setToggleOn();
										} else {
											addDevicesView.getToggle()
													.setToggleOff();
										}
									} else if (irstudy == 1) {
										if (cmd != 11) {
											addDevicesView.getToggle()
													.setToggleOn();
										} else {
											addDevicesView.getToggle()
													.setToggleOff();
										}
									}
								} else if (irtype == 3) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_dvd);
								} else if (irtype == 5) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_pro);
									if (irstudy == 0) {
										if (!TextUtils.isEmpty(ircommand)
												&& !ircommand.equals("poweroff")) {
											addDevicesView.getToggle()
													.setToggleOn();
										} else {
											addDevicesView.getToggle()
													.setToggleOff();
										}
									} else if (irstudy == 1) {
										if (cmd != 11) {
											addDevicesView.getToggle()
													.setToggleOn();
										} else {
											addDevicesView.getToggle()
													.setToggleOff();
										}
									}
								} else if (irtype == 6) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_fan);
									// Type 6 differs only for IRSTUDY 1: the toggle is turned on
									// when the command is not 11, and otherwise left as created.
									if (irstudy == 0) {
										if (!TextUtils.isEmpty(ircommand)
												&& !ircommand.equals("poweroff")) {
											addDevicesView.getToggle()
													.setToggleOn();
										} else {
											addDevicesView.getToggle()
													.setToggleOff();
										}
									} else if (irstudy == 1 && cmd != 11) {
										addDevicesView.getToggle()
												.setToggleOn();
									}
								} else if (irtype == 7) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_air);
									// Learned type-7 codes show as on unless cmd is 11; others test
									// POWERONOFF against "off" instead of "poweroff".
									if (irstudy == 1 ? cmd != 11
											: (!TextUtils.isEmpty(ircommand)
											&& !ircommand.equals("off"))) {
										addDevicesView.getToggle()
												.setToggleOn();
									} else {
										addDevicesView.getToggle()
												.setToggleOff();
									}
								} else if (irtype == 8) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_light);
								} else if (irtype == 10) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_wifi_box);
									if (irstudy == 0) {
										if (!TextUtils.isEmpty(ircommand)
												&& !ircommand.equals("poweroff")) {
											addDevicesView.getToggle()
													.setToggleOn();
										} else {
											addDevicesView.getToggle()
													.setToggleOff();
										}
									} else if (irstudy == 1) {
										if (cmd != 11) {
											addDevicesView.getToggle()
													.setToggleOn();
										} else {
											addDevicesView.getToggle()
													.setToggleOff();
										}
									}
								} else if (irtype == 12) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ic_launcher_);
								} else if (irtype == 13) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_main_engine);
								} else if (irtype == 14) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_camera);
								} else if (irtype == 15) {
									addDevicesView = addDevicesView(
											irDevicesBean,
											R.drawable.ba_main_smart_icon_stb);
								}
								if (addDevicesView != null) {
									setTagAndClickListener(
											mPosition.size() - 1,
											addDevicesView, addIrDevicesListener);
									addDevicesView.getCheck_raw()
											.setImageResource(
													R.drawable.check_raw);
									addDevicesView
											.setBackgroundColor("#FEFBD2");
								}

							} else {
								iterator.remove();
							}
						}
					} else {
						iterator.remove();
					}
				}
			}
			// Appended after the loop, so mEquipmentBeanList follows the order of the entries just
			// registered; indices continue on from earlier rooms.
			mEquipmentBeanList.addAll(equipmentBeanList);
		}
	}

	/**
	 * Restores gang two of a three-gang switch: ticks it with tag 1 and turns its toggle on when
	 * bit 0x04 is set.
	 */
	private void setThreeTwo(int cmd,
			NodeLinearLayout normalDevices1) {
		// 添加勾选图片
		normalDevices1.getCheck_raw().setImageResource(R.drawable.check_raw);
		// 选中变色
		normalDevices1.setBackgroundColor("#FEFBD2");
		normalDevices1.setTag(1);
		if ((cmd & 0x4) != 0) {
			normalDevices1.getToggle().setToggleOn();
		}
	}

	/**
	 * Restores the last gang of a two- or three-gang switch, using on bit 0x01.
	 */
	private void setTwoLightTwo(int cmd,
			NodeLinearLayout normalDevices1) {
		// 添加勾选图片
		normalDevices1.getCheck_raw().setImageResource(R.drawable.check_raw);
		// 选中变色
		normalDevices1.setBackgroundColor("#FEFBD2");
		normalDevices1.setTag(1);
		if ((cmd & 0x1) != 0) {
			normalDevices1.getToggle().setToggleOn();
		}
	}

	/**
	 * Restores gang one of a two- or three-gang switch, using on bit 0x10.
	 */
	private void setTwoLightOne(int cmd,
			NodeLinearLayout normalDevices) {
		// 添加勾选图片
		normalDevices.getCheck_raw().setImageResource(R.drawable.check_raw);
		// 选中变色
		normalDevices.setBackgroundColor("#FEFBD2");
		normalDevices.setTag(1);
		if ((cmd & 0x10) != 0) {
			normalDevices.getToggle().setToggleOn();
		}
	}

	/**
	 * Asks whether to delete one stored device from the scene. The dialog cannot be dismissed
	 * without a button, so exactly one of confirm or cancel runs.
	 */
	private void getAlertDialog(String sceneName, SceneBean sceneBean, int mac,
			SceneDevicesBean sceneDevicesBean) {
		if (sceneDevicesBean != null) {
			// 对话框Builder
			AlertDialog.Builder builder = new AlertDialog.Builder(
					mAddNewDevicesSceneActivity);
			// 设置对话框标题
			builder.setTitle("是否删除该场景设备");
			// 对话框确定按钮
			builder.setPositiveButton("确定", (dialog, which) -> {
				dialog.dismiss();
				// Makes the next add-mode view load fresh room lists from the host; see
				// onCreateView.
				mAddNewDevicesSceneActivity.isReadUi = true;
				// Runs off the main thread. Pending gang edits are sent first through
				// sendToNetWork, and after a 500 ms pause the delete request goes out with an
				// empty IRCOMMANDBean and the row's IRID.
				Commonutils.runInThread(() -> {
					if (SPUtils.getBoolean(Smart360Application.instance,
							"SENDTOGATEAWAY")) {
						sendToNetWork();
						SystemClock.sleep(500);
					}
					JsonUtils jsonUtils = JsonUtils.getInstance();
					jsonUtils.deleteDeviceToScene(sceneBean.getSCENE_ID(),
							sceneName, mac, new IRCOMMANDBean(),
							sceneDevicesBean.getIRID());
				});
			});

			// 对话框取消按钮
			builder.setNegativeButton("取消", (dialog, which) -> {
				dialog.dismiss();
				// Cancel rebuilds the grid from roomBeans and the stored rows, bringing the
				// display back in line with the database after the tap that unticked the device.
				initData();
			});

			// 设置是否可取消
			builder.setCancelable(false);

			// 显示对话框
			builder.show();
		}

	}

	/**
	 * The same entry index is set as the tag on the node and on its toggle, because the shared
	 * listener reads the index from whichever view was tapped.
	 */
	private void setTagAndClickListener(int i,
			NodeLinearLayout normalDevices, OnClickListener addSceneClickListener2) {
		normalDevices.setTag(i);
		normalDevices
				.setOnClickListener(addSceneClickListener2);
		normalDevices.getToggle().setTag(i);
		normalDevices.getToggle().setOnClickListener(addSceneClickListener2);
	}

	/**
	 * 创建红外设备Item点击事件
	 */
	private OnClickListener addIrDevicesListener = v -> {
		// Listener for infrared nodes and their toggles, each tagged with the entry index. A node
		// tap switches the tick: unticking also turns the toggle off and may offer deletion, while
		// ticking encodes the current toggle. A toggle tap flips it, ticks the node if needed and
		// re-encodes. With IRSTUDY 1, on gives command 1 and off gives 11, with POWERONOFF "1";
		// otherwise the command is 0 with POWERONOFF power/poweroff, or on/off for IRTYPE 7.
		int tag = (Integer) v.getTag();
		SceneDevicesBean sceneDevicesBean = mSparseArray
				.get(tag);
		if (sceneDevicesBean != null) {
			if (v instanceof NodeLinearLayout) {
				NodeLinearLayout nodeLinearLayout = (NodeLinearLayout) v;
				// 判断是否选中了设备
				if (mPosition.get(tag) == 1) {
					// 将不选中的设备改为未配置
					mPosition.setValueAt(tag, 0);
					// 将不选中的设备背景改为白色,去掉勾选图片
					nodeLinearLayout.setBackgroundColor("#FFFFFF");
					nodeLinearLayout.getToggle().setToggleOff();
					nodeLinearLayout.getCheck_raw().setImageResource(
							R.drawable.uncheck_raw);
					// 数据库中已有该场景设备时提示删除
					getSceneDevicesIsNull(sceneDevicesBean);
				} else if (mPosition.get(tag) == 0) {
					// The cast relies on the shared index: entry tag in mEquipmentBeanList is this
					// node's IR device.
					IRDevicesBean irDevicesBean = (IRDevicesBean) mEquipmentBeanList
							.get(tag);
					ToggleButton toggle = nodeLinearLayout.getToggle();
					// 将选中了的设备改为已配置
					mPosition.setValueAt(tag, 1);
					// 背景设置为浅黄色(选中了设备)
					nodeLinearLayout.setBackgroundColor("#FEFBD2");
					// 添加勾选图片
					nodeLinearLayout.getCheck_raw().setImageResource(
							R.drawable.check_raw);
					Boolean toggleOn = toggle.isToggleOn();
					int irstudy = irDevicesBean.getIRSTUDY();
					int irtype = irDevicesBean.getIRTYPE();
					// IR types with no case here leave the command and POWERONOFF as they were.
					if (irtype == 1 || irtype == 2 || irtype == 3
							|| irtype == 8 || irtype == 10
							|| irtype == 12 || irtype == 13
							|| irtype == 14 || irtype == 15
							|| irtype == 5 || irtype == 6) {
						if (toggleOn) {
							sceneDevicesBean.setEQUIPMENT_CMD(irstudy == 0 ? 0
									: 1);
							sceneDevicesBean.setPOWERONOFF(irstudy == 1 ? "1"
									: "power");
						} else {
							sceneDevicesBean.setEQUIPMENT_CMD(irstudy == 0 ? 0
									: 11);
							sceneDevicesBean
									.setPOWERONOFF(irstudy == 1 ? "1"
											: "poweroff");
						}
					} else if (irtype == 7) {
						if (toggleOn) {
							sceneDevicesBean.setEQUIPMENT_CMD(irstudy == 0 ? 0
									: 1);
							sceneDevicesBean.setPOWERONOFF(irstudy == 1 ? "1"
									: "on");
						} else {
							sceneDevicesBean.setEQUIPMENT_CMD(irstudy == 0 ? 0
									: 11);
							sceneDevicesBean.setPOWERONOFF(irstudy == 1 ? "1"
									: "off");
						}
					}
					// 更新数据
					mSparseArray.setValueAt(tag, sceneDevicesBean);
				}
			} else if (v instanceof ToggleButton) {
				ToggleButton toggleButton = (ToggleButton) v;
				if (toggleButton.isToggleOn()) {
					toggleButton.setToggleOff();
				} else {
					toggleButton.setToggleOn();
				}
				if (mPosition.get(tag) == 0) {
					mPosition.setValueAt(tag, 1);
					// The toggle sits three levels below its node, so three getParent() calls
					// reach the NodeLinearLayout to tick.
					NodeLinearLayout nodeLinearLayout = (NodeLinearLayout) toggleButton
							.getParent().getParent().getParent();
					// 背景设置为浅黄色(选中了设备)
					nodeLinearLayout.setBackgroundColor("#FEFBD2");
					// 添加勾选图片
					nodeLinearLayout.getCheck_raw().setImageResource(
							R.drawable.check_raw);
				}
				IRDevicesBean irDevicesBean = (IRDevicesBean) mEquipmentBeanList
						.get(tag);
				Boolean toggleOn = toggleButton.isToggleOn();
				int irstudy = irDevicesBean.getIRSTUDY();
				int irtype = irDevicesBean.getIRTYPE();
				if (irtype == 1 || irtype == 2 || irtype == 3
						|| irtype == 8 || irtype == 10
						|| irtype == 12 || irtype == 13
						|| irtype == 14 || irtype == 15
						|| irtype == 5 || irtype == 6) {
					if (toggleOn) {
						sceneDevicesBean.setEQUIPMENT_CMD(irstudy == 0 ? 0 : 1);
						sceneDevicesBean.setPOWERONOFF(irstudy == 1 ? "1"
								: "power");
					} else {
						sceneDevicesBean
								.setEQUIPMENT_CMD(irstudy == 0 ? 0 : 11);
						sceneDevicesBean.setPOWERONOFF(irstudy == 1 ? "1"
								: "poweroff");
					}
				} else if (irtype == 7) {
					if (toggleOn) {
						sceneDevicesBean.setEQUIPMENT_CMD(irstudy == 0 ? 0 : 1);
						sceneDevicesBean
								.setPOWERONOFF(irstudy == 1 ? "1" : "on");
					} else {
						sceneDevicesBean
								.setEQUIPMENT_CMD(irstudy == 0 ? 0 : 11);
						sceneDevicesBean
								.setPOWERONOFF(irstudy == 1 ? "1" : "off");
					}
				}
				// 更新数据
				mSparseArray.setValueAt(tag, sceneDevicesBean);
			}
		}
	};
	/**
	 *  创建非红外设备Item点击事件
	 */
	private OnClickListener addSceneClickListener = v -> {
		// Listener for single-node equipment and its toggle, tagged with the entry index. A node
		// tap switches the tick; unticking leaves the toggle as it is and may offer deletion, and
		// ticking encodes the current toggle. A toggle tap flips it, ticks the node if needed and
		// always re-encodes.
		int tag = (Integer) v.getTag();
		SceneDevicesBean sceneDevicesBean = mSparseArray
				.get(tag);
		if (sceneDevicesBean != null) {
			if (v instanceof NodeLinearLayout) {
				NodeLinearLayout nodeLinearLayout = (NodeLinearLayout) v;
				// 判断是否选中了设备
				if (mPosition.get(tag) == 1) {
					// 将不选中的设备改为未配置
					mPosition.setValueAt(tag, 0);
					// 将不选中的设备背景改为白色,去掉勾选图片
					nodeLinearLayout.setBackgroundColor("#FFFFFF");
					nodeLinearLayout.getCheck_raw().setImageResource(
							R.drawable.uncheck_raw);
					// 数据库中已有该场景设备时提示删除
					getSceneDevicesIsNull(sceneDevicesBean);
				} else if (mPosition.get(tag) == 0) {
					EquipmentBean equipmentBean = (EquipmentBean) mEquipmentBeanList
							.get(tag);
					ToggleButton toggle = nodeLinearLayout.getToggle();
					// 将选中了的设备改为已配置
					mPosition.setValueAt(tag, 1);
					// 背景设置为浅黄色(选中了设备)
					nodeLinearLayout.setBackgroundColor("#FEFBD2");
					// 添加勾选图片
					nodeLinearLayout.getCheck_raw().setImageResource(
							R.drawable.check_raw);
					int type = equipmentBean.getEQUIPMENT_TYPE();
					Boolean toggleOn = toggle.isToggleOn();
					// Encoding: types 80, 1 and 9 use 0x0C for on and 0x08 for off; type 4 uses
					// 0x30 and 0x03; type 8 uses 0x50 and 0x00; sensor types 0x31 to 0x37 use 1
					// and 0. The restore code in showSceneEquipments checks the same on values.
					if (type == 80 || type == 9 || type == 1) {
						if (toggleOn) {
							sceneDevicesBean.setEQUIPMENT_CMD(0X0C);
						} else {
							sceneDevicesBean.setEQUIPMENT_CMD(0X08);
						}
					} else if (type == 0x04) {
						if (toggleOn) {
							sceneDevicesBean.setEQUIPMENT_CMD(0x30);
						} else {
							sceneDevicesBean.setEQUIPMENT_CMD(0x03);
						}
					} else if (type == 0x08) {
						if (toggleOn) {
							sceneDevicesBean.setEQUIPMENT_CMD(0x50);
						} else {
							sceneDevicesBean.setEQUIPMENT_CMD(0x00);
						}
					} else if (type <= 0x37 && type >= 0x31) {
						if (toggleOn) {
							sceneDevicesBean.setEQUIPMENT_CMD(1);
						} else {
							sceneDevicesBean.setEQUIPMENT_CMD(0);
						}
					}
					// 更新数据
					mSparseArray.setValueAt(tag, sceneDevicesBean);
				}
			} else if (v instanceof ToggleButton) {
				ToggleButton toggleButton = (ToggleButton) v;
				if (toggleButton.isToggleOn()) {
					toggleButton.setToggleOff();
				} else {
					toggleButton.setToggleOn();
				}
				if (mPosition.get(tag) == 0) {
					NodeLinearLayout nodeLinearLayout = (NodeLinearLayout) toggleButton
							.getParent().getParent().getParent();
					mPosition.setValueAt(tag, 1);
					// 背景设置为浅黄色(选中了设备)
					nodeLinearLayout.setBackgroundColor("#FEFBD2");
					// 添加勾选图片
					nodeLinearLayout.getCheck_raw().setImageResource(
							R.drawable.check_raw);
				}
				EquipmentBean equipmentBean = (EquipmentBean) mEquipmentBeanList
						.get(tag);
				int type = equipmentBean.getEQUIPMENT_TYPE();
				Boolean toggleOn = toggleButton.isToggleOn();
				// Same table as the node-tap branch, applied to the toggle's new state.
				if (type == 80 || type == 1 || type == 9) {
					if (toggleOn) {
						sceneDevicesBean.setEQUIPMENT_CMD(0X0C);
					} else {
						sceneDevicesBean.setEQUIPMENT_CMD(0X08);
					}
				} else if (type == 0x04) {
					if (toggleOn) {
						sceneDevicesBean.setEQUIPMENT_CMD(0x30);
					} else {
						sceneDevicesBean.setEQUIPMENT_CMD(0x03);
					}
				} else if (type == 0x08) {
					if (toggleOn) {
						sceneDevicesBean.setEQUIPMENT_CMD(0x50);
					} else {
						sceneDevicesBean.setEQUIPMENT_CMD(0x00);
					}
				} else if (type <= 0x37 && type >= 0x31) {
					if (toggleOn) {
						sceneDevicesBean.setEQUIPMENT_CMD(1);
					} else {
						sceneDevicesBean.setEQUIPMENT_CMD(0);
					}
				}
				// 更新数据
				mSparseArray.setValueAt(tag, sceneDevicesBean);
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Paired with the registration in onAttach.
		EventBus.getDefault().unregister(this);
	}

	// 新增设备通知更新UI
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(AddJsonArraySceneDevicesBeanOperation addJsonArraySceneDevices) {
		// Delivered on the main thread, so the rebuild can touch views directly.
		reSetUi(addJsonArraySceneDevices.getSCENEID());
	}
	
	private void reSetUi(int gateawaySceneId) {
		// Events for other scenes are ignored. A match turns sorting back on and reloads the room
		// lists from the host, which clears every entry and rebuilds it.
		if (gateawaySceneId == mSceneId) {
			isSort = true;
			initEquipment();
		}
	}

	private void initEquipment() {
		// reSetRoomBean returns two lists: index 0 is used in show mode and index 1 in add mode.
		List<RoomBean>[] lists = mAddNewDevicesSceneActivity.reSetRoomBean();
		roomBeans = isShow ? lists[0] : lists[1];
		initData();
	}

	// 删除设备通知更新UI
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessage(DeleteDevicesFromSceneBean deleteDevicesFromScene) {
		// Deletion events go through the same scene-ID check and rebuild as additions.
		reSetUi(deleteDevicesFromScene.getSCENEID());
	}
}
