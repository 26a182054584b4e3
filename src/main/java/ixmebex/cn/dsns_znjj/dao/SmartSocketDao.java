/*
 * Sends smart-socket register, update, delete, single-lookup and list commands to the device
 * server. Each method wraps a command-type string, and where needed a SmartSocketBean, in a
 * SmartSocketSendPkg. It posts that package with the user id to HTTP_URL plus SMART_SOCKET_PATH
 * through the HttpPostJsonSmartSocketRequest overload of execute inherited from UserDao. Any
 * failure, including the typed exceptions that UserDao maps from error codes, propagates to the
 * caller.
 */
package ixmebex.cn.dsns_znjj.dao;

import ixmebex.cn.dsns_znjj.constants.Hosts;
import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.SmartSocketBean;
import ixmebex.cn.dsns_znjj.bean.SmartSocketReceiveListPkg;
import ixmebex.cn.dsns_znjj.bean.SmartSocketReceivePkg;
import ixmebex.cn.dsns_znjj.bean.SmartSocketSendPkg;
import ixmebex.cn.dsns_znjj.constants.HttpPostJsonSmartSocketRequest;

import java.util.ArrayList;

public class SmartSocketDao extends UserDao {
	/**
	 * Instance field that hides UserDao's static HTTP_URL using the same release-or-debug choice.
	 * Here isRelease is read again each time a SmartSocketDao is constructed.
	 */
	String HTTP_URL = Hosts.url(Smart360Application.getInstance().isRelease ? "http://box.vendor.example:8680" : "http://192.168.20.89:8080");
	protected static final String SMART_SOCKET_PATH = "/DeviceServer/app";

	/**
	 * 注册或更新一个智能插座
	 * @param userId
	 * @throws Exception
	 */
	public void addOrUpdateDev(String userId, SmartSocketBean sb, boolean isAdd) throws Exception{
		try {
			SmartSocketSendPkg sendPkg = new SmartSocketSendPkg();
			// isAdd picks the register or the update command; both send the same bean unchanged.
			if(isAdd){
				sendPkg.setCommandType("assistantRegisterSmallZhiSocketCmd");
			}else{
				sendPkg.setCommandType("assistantUpdateSmallZhiSocketCmd");
			}
			sendPkg.Device = sb;
			HttpPostJsonSmartSocketRequest request = new HttpPostJsonSmartSocketRequest(
					HTTP_URL + SMART_SOCKET_PATH, sendPkg, userId, null);
			execute(request);
		} catch(Exception e) {
			throw e;
		}
	}

	/**
	 * 删除一个用户下的一个智能插座
	 * @throws Exception
	 */
	public void deleteDev(String userId, String deviceId) throws Exception{
		try {
			SmartSocketSendPkg sendPkg = new SmartSocketSendPkg("assistantDeleteSmallZhiSocketCmd");
			// Only the device id is set on the bean sent for delete, and likewise for the lookup
			// in getDev.
			SmartSocketBean sb = new SmartSocketBean();
			sb.setDeviceId(deviceId);
			sendPkg.Device = sb;
			HttpPostJsonSmartSocketRequest request = new HttpPostJsonSmartSocketRequest(
					HTTP_URL + SMART_SOCKET_PATH, sendPkg, userId, null);
			execute(request);
		} catch(Exception e) {
			throw e;
		}
	}

	/**
	 * 获取某一个智能插座
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public SmartSocketBean getDev(String userId, String deviceId) throws Exception{
		try{
			SmartSocketSendPkg sendPkg = new SmartSocketSendPkg("assistantGetSmallZhiSocketCmd");
			SmartSocketBean sb = new SmartSocketBean();
			sb.setDeviceId(deviceId);
			sendPkg.Device = sb;
			HttpPostJsonSmartSocketRequest request = new HttpPostJsonSmartSocketRequest(
					HTTP_URL + SMART_SOCKET_PATH, sendPkg, userId, SmartSocketReceivePkg.class);
			// If the reply's content is missing or the text null, execute returns null and the
			// next line throws NullPointerException; getDevList behaves the same way.
			SmartSocketReceivePkg receivePkg = (SmartSocketReceivePkg)this.execute(request);
			return receivePkg.getDeviceInfo();
		} catch(Exception e) {
			throw e;
		}
	}

	/**
	 * 获取一个用户的所有智能插座
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public ArrayList<SmartSocketBean> getDevList(String userId) throws Exception{
		try{
			SmartSocketSendPkg sendPkg = new SmartSocketSendPkg("assistantShowSmallZhiSocketCmd");
			HttpPostJsonSmartSocketRequest request = new HttpPostJsonSmartSocketRequest(
					HTTP_URL + SMART_SOCKET_PATH, sendPkg, userId, SmartSocketReceiveListPkg.class);
			SmartSocketReceiveListPkg receivePkg = (SmartSocketReceiveListPkg) this.execute(request);
			return receivePkg.getDeviceInfo();
		} catch(Exception e) {
			throw e;
		}
	}
}
