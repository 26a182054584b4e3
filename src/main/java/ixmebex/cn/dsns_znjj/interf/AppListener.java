/*
 * Relays the outcome of each smart-home engine callback to in-app observers as an Android Intent.
 * Each handler builds a fresh Intent and sets KEY_RESULT to KEY_RESULT_SUCC when errcode is 0 and
 * KEY_RESULT_FAIL otherwise, attaching result data only on success. It then sets the Intent action
 * to an AssiContacts.AppAction constant and passes that same constant as the key to
 * ObserverFactory.objectSubject().notifyChanged. Payloads travel either inside a Bundle stored
 * under KEY_BUNDLE or as direct Intent extras, so a receiver must read them the way the matching
 * handler wrote them. The handlers keep no state between calls and return 0 whatever the outcome,
 * and onGetSpecBrandInfo publishes nothing at all.
 */
package ixmebex.cn.dsns_znjj.interf;

import android.content.Intent;
import android.os.Bundle;

import com.callator.smart360.assistant.devicemanager.SBDevice;
import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;
import com.callator.smart360.assistant.model.smartboxengine.ISBApplianceCallback;
import com.callator.smart360.assistant.smarthome.SBBrandAccountInfo;
import com.callator.smart360.assistant.smarthome.SBProFunction;
import com.callator.smart360.assistant.smarthome.SBRoom;
import com.callator.smart360.assistant.smarthome.SBSceneInfo;

import ixmebex.cn.dsns_znjj.constants.AssiContacts;
import ixmebex.cn.dsns_znjj.engine.ObserverFactory;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds no per-request data, so one instance can answer every callback; each override converts one
 * result and publishes it synchronously before returning to its caller.
 */
public class AppListener implements ISBApplianceCallback {

	private final String TAG = "AppListener";
	
	/**
	 * 查询智能房间
	 * @param errcode
	 * @param resultList
	 * @param deviceList
	 */
	@Override
	public int onQueryRoomDone(long errcode, ArrayList<SBRoom> resultList, ArrayList<SBDevice> deviceList) {

		// A new Intent per call means an observer never sees extras left over from an earlier
		// result.
		Intent intent=new Intent();
		// Only errcode 0 counts as success; any other value, negative ones included, takes the
		// failure branch and sends no lists.
		if(errcode==0){      
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			Bundle bundle=new Bundle();
			bundle.putParcelableArrayList("KEY_APP_ROOM_LIST", resultList);
			// Collections.sort reorders the engine's deviceList in place by SBDevice's natural
			// ordering, so observers get the devices sorted and the caller's own list is changed
			// too; a null deviceList throws here, before any notification is sent.
			Collections.sort(deviceList);
			bundle.putParcelableArrayList("KEY_APP_DEV_LIST", deviceList);
			// Both lists ride in one Bundle under KEY_BUNDLE, so receivers fetch KEY_APP_ROOM_LIST
			// and KEY_APP_DEV_LIST from that Bundle, not from the Intent itself.
			intent.putExtra("KEY_BUNDLE", bundle);
		}else{             
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		// The action is set on the Intent and also passed as the notify key, so a receiver can
		// identify the result from either.
		intent.setAction(AssiContacts.AppAction.RET_ASK_QUERY_SMART_ROOM);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_QUERY_SMART_ROOM);
		// The return value is 0 even when errcode reports a failure; the outcome reaches observers
		// only through KEY_RESULT.
		return 0;
	}
	
	/**
	 * 添加智能房间
	 * @param errcode
	 */
	@Override
	public int onAddRoomDone(long errcode) {

		Intent intent=new Intent();
		// No payload accompanies the add-room result; observers of RET_ASK_ADD_SMART_ROOM learn
		// only success or failure.
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_ADD_SMART_ROOM);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_ADD_SMART_ROOM);
		return 0;
	}

	/**
	 * 删除智能房间
	 * @param errcode
	 */
	@Override
	public int onRemoveRoomDone(long errcode) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_DEL_SMART_ROOM);
		// The removed room is not echoed back, so whoever asked for the removal must keep track of
		// which room it was.
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_DEL_SMART_ROOM);
		return 0;
	}
	
	/**
	 * @brief 回调内容：验证云账户结果
	 * @param errcode
	 */
	@Override
	public int onSetBrandAccountDone(long errcode) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		// Only the pass or fail flag of the cloud account check is published; the account details
		// are not sent back.
		intent.setAction(AssiContacts.AppAction.RET_ASK_SET_BRAND_INFO);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_SET_BRAND_INFO);
		return 0;
	}

	/**
	 * 不做处理
	 * @param errcode : 返回触发事件是否成功
	 * @param brand : 品牌账户信息
	 */
	@Override
	public int onGetSpecBrandInfo(long errcode, SBBrandAccountInfo brand) {
		// Returns 0 without building or publishing an Intent, so no observer hears about this
		// result, successful or not.
		return 0;
	}

	/**
	 * @note 查询智能家居系统里已经注册到云端的品牌账户
	 * @brief 回调内容：获取品牌和账户信息的结果
	 * @param errcode
	 * @param resultList
	 */
	@Override
	public int onGetRegedBrandInfo(long errcode, ArrayList<SBBrandAccountInfo> resultList) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			Bundle bundle=new Bundle();
			// The registered brand accounts go into the Bundle as a parcelable list under
			// KEY_APP_BRAND_ACCOUNT_INFO_LIST; on failure no Bundle is attached, so receivers
			// should check KEY_RESULT before reading KEY_BUNDLE.
			bundle.putParcelableArrayList("KEY_APP_BRAND_ACCOUNT_INFO_LIST", resultList);
			intent.putExtra("KEY_BUNDLE", bundle);
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_GET_REG_BRAND_INFO);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_GET_REG_BRAND_INFO);
		return 0;
	}
	
	/**
	 * 注册红星设备
	 */
	@Override
	public int onRegisterRedstarDone(long errcode) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		// The red star registration outcome goes out under RET_ASK_ADD_RED_STAR with no device
		// data.
		intent.setAction(AssiContacts.AppAction.RET_ASK_ADD_RED_STAR);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_ADD_RED_STAR);
		return 0;
	}
	
	/**
	 * @note 删除注册,不同于删除本地数据库类型
	 * @brief 回调内容：删除注册
	 * @param errcode
	 * @param errMsg : 错误信息
	 */
	@Override
	public int onUnRegisterDone(long errcode, String errMsg) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		// errMsg is attached outside the if, so it accompanies both outcomes; for example errcode
		// 5 sends KEY_RESULT_FAIL together with whatever message the engine passed.
		intent.putExtra("KEY_ERR_MSG", errMsg);
		// The unregister outcome is published on RET_ASK_REMOVE_DEVICE.
		intent.setAction(AssiContacts.AppAction.RET_ASK_REMOVE_DEVICE);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_REMOVE_DEVICE);
		return 0;
	}
	
	/**
	 * @note 获取未注册设备信息
	 * @brief 回调内容：未注册设备信息
	 * @param errcode
	 * @param isNedPsw : 是否需要验证
	 * @param resultList : 返回设备安装信息
	 */
	@Override
	public int onGetUnregDevDone(long errcode, ArrayList<SBDeviceInfo> resultList, boolean isNedPsw) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			Bundle bundle=new Bundle();
			// The password flag shares the Bundle with the device list, so it is sent only on
			// success; on failure a receiver sees neither.
			bundle.putBoolean("isNedPsw", isNedPsw);
			bundle.putParcelableArrayList("KEY_APP_DEV_INFO_LIST", resultList);
			intent.putExtra("KEY_BUNDLE", bundle);
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_GET_UNREG_DEVICE);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_GET_UNREG_DEVICE);
		return 0;
	}
	
	/**
	 * 获取房间列表
	 */
	@Override
	public int onGetRoomListDone(long errcode, ArrayList<SBRoom> resultList) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			Bundle bundle=new Bundle();
			// Unlike onQueryRoomDone, only rooms are sent here, with no device list and no
			// sorting.
			bundle.putParcelableArrayList("KEY_APP_ROOM_LIST", resultList);
			intent.putExtra("KEY_BUNDLE", bundle);
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_GET_SMART_ROOM_LIST);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_GET_SMART_ROOM_LIST);
		return 0;
	}
	
	/**
	 * 获取设备列表
	 */
	@Override
	public int onGetDeviceListDone(long errcode, ArrayList<SBDeviceInfo> resultList) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			Bundle bundle=new Bundle();
			// The device info list is passed on in the engine's order; only the SBDevice lists in
			// the room callbacks are sorted.
			bundle.putParcelableArrayList("KEY_APP_DEV_INFO_LIST", resultList);
			intent.putExtra("KEY_BUNDLE", bundle);
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_GET_DEVICE_LIST);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_GET_DEVICE_LIST);
		return 0;
	}

	/**
	 * @note 获取指定品类的所有设备信息
	 * @brief 回调内容：设备信息
	 * @param errcode
	 * @param resultList : 返回所有设备信息
	 */
	@Override
	public int onGetSpecDeviceListDone(long errcode, ArrayList<SBDeviceInfo> resultList) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			Bundle bundle=new Bundle();
			bundle.putParcelableArrayList("KEY_APP_DEV_INFO_LIST", resultList);
			intent.putExtra("KEY_BUNDLE", bundle);
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		// Uses the same action and the same KEY_APP_DEV_INFO_LIST key as onGetDeviceListDone, so
		// an observer of RET_ASK_GET_DEVICE_LIST receives both results in one shape and cannot
		// tell which request produced them.
		intent.setAction(AssiContacts.AppAction.RET_ASK_GET_DEVICE_LIST);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_GET_DEVICE_LIST);
		return 0;
	}
	
	/**
	 * @note 配置场景模式
	 * @param errcode : 返回触发事件是否成功
	 * @param resultList : 场景模式列表
	 */
	@Override
	public int onSetSceneMode(long errcode, ArrayList<SBSceneInfo> resultList) {
		// Only the outcome flag is published; resultList is not put on the Intent.
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_ADD_SCENE_MODEL);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_ADD_SCENE_MODEL);
		return 0;
	}

	/**
	 * 查询场景模式
	 */
	@Override
	public int onQuerySceneMode(long errcode, ArrayList<SBSceneInfo> resultList) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			Bundle bundle=new Bundle();
			// The queried scenes travel as a parcelable list under KEY_APP_SCENE_INFO_LIST inside
			// KEY_BUNDLE.
			bundle.putParcelableArrayList("KEY_APP_SCENE_INFO_LIST", resultList);
			intent.putExtra("KEY_BUNDLE", bundle);
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_QUERY_SCENE_MODEL);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_QUERY_SCENE_MODEL);
		return 0;
	}

	/**
	 * @note 配置红外转发通道
	 * @brief 回调内容：配置红外通道情况
	 * @param errcode
	 */
	@Override
	public int onSetNormalChannelDone(long errcode) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		// The infrared channel setup reports only success or failure under
		// RET_ASK_SET_NORMAL_CHANNEL.
		intent.setAction(AssiContacts.AppAction.RET_ASK_SET_NORMAL_CHANNEL);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_SET_NORMAL_CHANNEL);
		return 0;
	}

	/**
	 * @note 精确匹配的红外品牌型号发送
	 * @brief 回调内容：精确匹配的红外品牌型号
	 * @param errcode
	 * @param action : 匹配行为
	 * @param currNum : 当前索引
	 * @param totalNum : 总数
	 */
	@Override
	public int onInfraredStartExactMatch(long errcode, String action, int currNum, int totalNum) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			// Match data goes straight onto the Intent rather than into a Bundle, and the counters
			// are renamed: currNum 3 and totalNum 10 are read back as currIndex 3 and totalIndex
			// 10.
			intent.putExtra("KEY_APP_INFRARED_ACTION", action);
			intent.putExtra("currIndex", currNum);
			intent.putExtra("totalIndex", totalNum);
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_START_EXACT_MATCH);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_START_EXACT_MATCH);
		return 0;
	}
	
	/**
	 * @note 遥控一次
	 * @brief 回调内容：红外遥控一次而已
	 * @param errcode
	 * @param action : 遥控行为
	 * @param currNum : 当前序号
	 * @param totalNum : 总行为
	 */
	@Override
	public int onInfraredExactMatch(long errcode, String action, int currNum, int totalNum) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			// Same extras and keys as onInfraredStartExactMatch; only the action
			// RET_ASK_EXACT_MATCH tells the two apart.
			intent.putExtra("KEY_APP_INFRARED_ACTION", action);
			intent.putExtra("currIndex", currNum);
			intent.putExtra("totalIndex", totalNum);
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_EXACT_MATCH);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_EXACT_MATCH);
		return 0;
	}

	/**
	 * @note 精确匹配结果
	 * @brief 回调内容：红外模块精确匹配结果
	 * @param errcode
	 * @param isCurrSucc : 是否成功
	 * @param matchResult : 匹配结果
	 * @param action : 匹配行为
	 * @param currNum : 当前索引
	 * @param totalNum : 总数
	 */
	@Override
	public int onInfraredExactMatchWrongRight(long errcode, boolean isCurrSucc, String matchResult, String action,
			int currNum, int totalNum) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			// Adds isCurrSucc and matchResult to the direct extras the two match callbacks above
			// also use, so a receiver can share parsing across all three after branching on the
			// action.
			intent.putExtra("isCurrSucc", isCurrSucc);
			intent.putExtra("matchResult", matchResult);
			intent.putExtra("KEY_APP_INFRARED_ACTION", action);
			intent.putExtra("currIndex", currNum);
			intent.putExtra("totalIndex", totalNum);
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_EXACT_MATCH_RESULT);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_EXACT_MATCH_RESULT);
		return 0;
	}

	/**
	 * 获取红外设备品牌列表
	 * @param errcode : 是否成功
	 * @param resultList : 品牌名列表
	 */
	@Override
	public int onInfraredGetBrand(long errcode, ArrayList<String> resultList) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			Bundle bundle=new Bundle();
			// Brand names are plain strings, stored with putStringArrayList inside the Bundle
			// under KEY_APP_BRAND_LIST.
			bundle.putStringArrayList("KEY_APP_BRAND_LIST", resultList);
			intent.putExtra("KEY_BUNDLE", bundle);
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_GET_INFRARED_DEV_BRAND);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_GET_INFRARED_DEV_BRAND);
		return 0;
	}

	/**
	 * 更新品牌库结果
	 * @param errcode
	 */
	@Override
	public int onInfraredBoxDownlaodRst(long errcode) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		// The brand library download reports only success or failure under RET_ASK_DOWNLOAD_REST.
		intent.setAction(AssiContacts.AppAction.RET_ASK_DOWNLOAD_REST);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_DOWNLOAD_REST);
		return 0;
	}

	/**
	 * @note 红外品牌设备型号匹配
	 * @brief 回调内容：获取所有匹配型号
	 * @param errcode
	 * @param resultList : 匹配的型号
	 */
	@Override
	public int onInfraredModelSearch(long errcode, ArrayList<String> resultList) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			// Model names go directly on the Intent under models, not into KEY_BUNDLE as the brand
			// list does, so receivers read them with getStringArrayListExtra.
			intent.putStringArrayListExtra("models", resultList);
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_SEARCH_INFRARED_MODEL);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_SEARCH_INFRARED_MODEL);
		return 0;
	}

	/**
	 * @note 确认型号并添加
	 * @param errcode
	 */
	@Override
	public int onInfraredModelConfirm(long errcode) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		// Model confirmation carries no data; observers get only the result flag.
		intent.setAction(AssiContacts.AppAction.RET_ASK_CONFIRM_INFRAREM_MODEL);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_CONFIRM_INFRAREM_MODEL);
		return 0;
	}

	/**
	 * 确认是否添加红外设备成功与否
	 * @param errcode
	 */
	@Override
	public int onInfraredConfig(long errcode) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		// Reports whether adding the infrared device succeeded under RET_ASK_CONFIRM_RED_STALLITE,
		// with no device data attached.
		intent.setAction(AssiContacts.AppAction.RET_ASK_CONFIRM_RED_STALLITE);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_CONFIRM_RED_STALLITE);
		return 0;
	}

	/**
	 * @note 修改房间名
	 * @brief 回调内容：修改情况
	 * @param errcode
	 */
	@Override
	public int onRenameRoomDone(long errcode) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		// The new room name is not echoed back; only the flag is published.
		intent.setAction(AssiContacts.AppAction.RET_ASK_MODIFY_ROOM_NAME);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_MODIFY_ROOM_NAME);
		return 0;
	}

	/**
	 * @note 更改设备所在房间
	 * @brief 回调内容：设备房间更改情况
	 * @param errcode
	 */
	@Override
	public int onChangeDevRoomDone(long errcode) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		// Only the flag is published; the device and its new room are not included.
		intent.setAction(AssiContacts.AppAction.RET_ASK_MODIFY_DEVICE_ROOM);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_MODIFY_DEVICE_ROOM);
		return 0;
	}

	/**
	 * @note 设置设备插件
	 * @brief 回调内容：设备插件设置情况
	 * @param errcode
	 */
	@Override
	public int onSetDevPlugDone(long errcode) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		// The plug setting result is published on RET_ASK_MODIFY_DEVICE_PLUG with the flag alone.
		intent.setAction(AssiContacts.AppAction.RET_ASK_MODIFY_DEVICE_PLUG);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_MODIFY_DEVICE_PLUG);
		return 0;
	}

	/**
	 * @note 获取所支持的设备控制指令
	 * @brief 回调内容：获取所支持的设备控制指令回调
	 * @param errcode
	 * @param deviceCmd : 设备控制指令列表
	 */
	@Override
	public int onGetControlCmdDone(long errcode, ArrayList<String> deviceCmd) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			// The command list is a direct string-list extra named deviceCmd, not part of a
			// Bundle.
			intent.putStringArrayListExtra("deviceCmd", deviceCmd);
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_GET_DEV_CTRL_CMD);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_GET_DEV_CTRL_CMD);
		return 0;
	}

	/**
	 * @note 开始自学习
	 * @brief 回调内容：开始自学习的结果
	 * @param errcode
	 * @param functionName : 功能名
	 * @param functionType : 原码信息
	 */
	@Override
	public int onProStudy(long errcode, String functionName, String functionType) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			intent.putExtra("functionName", functionName);
			// functionType is stored under the key functionCode, so receivers must ask for
			// functionCode, not functionType.
			intent.putExtra("functionCode", functionType);
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_KEY_STUDY_RESULT);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_KEY_STUDY_RESULT);
		return 0;
	}

	/**
	 * @note 获取自学习的结果
	 * @brief 回调内容：获取自学习的结果回调
	 * @param errcode
	 * @param functionStudyed : 已经自学习的功能列表
	 */
	@Override
	public int onGetProStudyResult(long errcode, ArrayList<SBProFunction> functionStudyed) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			// The studied functions are a parcelable list placed directly on the Intent under
			// KEY_APP_FUNCTION_LIST rather than inside a Bundle.
			intent.putParcelableArrayListExtra("KEY_APP_FUNCTION_LIST", functionStudyed);
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_GET_STUDY_RESULT);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_GET_STUDY_RESULT);
		return 0;
	}

	/**
	 * @note 配置自学习结果
	 * @brief 回调内容：配置自学习结果回调
	 * @param errcode
	 */
	@Override
	public int onSetProStudyResult(long errcode) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		// Saving the self-learning result reports only success or failure under
		// RET_ASK_CONFIG_STUDY_RESULT.
		intent.setAction(AssiContacts.AppAction.RET_ASK_CONFIG_STUDY_RESULT);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_CONFIG_STUDY_RESULT);
		return 0;
	}
	
	/**
	 * 注册WiFi设备
	 */
	@Override
	public int onRegisterWifiDone(long errcode, String errmsg) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
		}else if(errcode==3604) {
			intent.putExtra("KEY_RESULT", "KEY_RESULT_ERR");
		}else{
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_ADD_SMART_DEVICE);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_ADD_SMART_DEVICE);
		return 0;
	}
	
	/**
	 * 注册RF设备
	 */
	@Override
	public int onRegisterRfDone(long errcode, SBDevice regedDev) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			Bundle bundle=new Bundle();
			// The registered device is a single parcelable under KEY_APP_DEV inside the Bundle, so
			// receivers read it with getParcelable rather than as a list.
			bundle.putParcelable("KEY_APP_DEV", regedDev);
			intent.putExtra("KEY_BUNDLE", bundle);
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_ADD_RF_DEVICE);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_ADD_RF_DEVICE);
		return 0;
	}
	
	/**
	 * 注册红外设备
	 */
	@Override
	public int onRegisterInfraredDone(long errcode, SBDevice regedDev) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			Bundle bundle=new Bundle();
			bundle.putParcelable("KEY_APP_DEV", regedDev);
			intent.putExtra("KEY_BUNDLE", bundle);
		}else {
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		// Same payload shape as onRegisterRfDone; only the action RET_ASK_ADD_INFRARED_DEV
		// distinguishes an infrared registration.
		intent.setAction(AssiContacts.AppAction.RET_ASK_ADD_INFRARED_DEV);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_ADD_INFRARED_DEV);
		return 0;
	}

	/**
	 * 更新房间列表
	 */
	@Override
	public int onUpdateRoom(long errcode, ArrayList<SBRoom> resultList, ArrayList<SBDevice> deviceList) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			Bundle bundle=new Bundle();
			bundle.putParcelableArrayList("KEY_APP_ROOM_LIST", resultList);
			// Sorts the caller's deviceList in place, as onQueryRoomDone does, so observers of
			// both actions see devices in the same order.
			Collections.sort(deviceList);
			bundle.putParcelableArrayList("KEY_APP_DEV_LIST", deviceList);
			intent.putExtra("KEY_BUNDLE", bundle);
		}else{
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_UPDATE_ROOM);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_UPDATE_ROOM);
		return 0;
	}

	/**
	 * 更新设备列表
	 */
	@Override
	public int onUpdateDevice(long errcode, ArrayList<SBRoom> resultList, ArrayList<SBDevice> deviceList) {
		Intent intent=new Intent();
		if(errcode==0){
			intent.putExtra("KEY_RESULT","KEY_RESULT_SUCC");
			Bundle bundle=new Bundle();
			bundle.putParcelableArrayList("KEY_APP_ROOM_LIST", resultList);
			// Builds exactly the same payload as onUpdateRoom; only the action
			// RET_ASK_UPDATE_DEVICE tells observers which kind of update occurred.
			Collections.sort(deviceList);
			bundle.putParcelableArrayList("KEY_APP_DEV_LIST", deviceList);
			intent.putExtra("KEY_BUNDLE", bundle);
		}else{
			intent.putExtra("KEY_RESULT","KEY_RESULT_FAIL");
		}
		intent.setAction(AssiContacts.AppAction.RET_ASK_UPDATE_DEVICE);
		ObserverFactory.objectSubject().notifyChanged(intent,AssiContacts.AppAction.RET_ASK_UPDATE_DEVICE);
		// As in every handler, 0 is returned whether the update succeeded or failed.
		return 0;
	}

}
