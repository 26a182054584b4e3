/*
 * Static factory for outgoing packages; the private constructor means it is never instantiated.
 * Normal and form packages get the same request header: protocol fields, app and root ids, the
 * TelephonyManager device id as device serial, the current time, the user's id and phone from
 * UserEntity, direction "Request", error code "0" and a fresh random UUID as the sequence id.
 * Normal packages take their type from the caller, form packages always use the form-confirm type,
 * and payment packages come back without any header fields.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import android.content.Context;
import android.telephony.TelephonyManager;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.engine.UserEntity;

import java.util.UUID;

public class ClientPkgManager {

	private ClientPkgManager() {
	}

	public static NormalXMPPPackage getClientNormalPkg(String type) {
		NormalXMPPPackage pkg = new NormalXMPPPackage();
		pkg.setProtocolVersion("1.0.0.0");
		pkg.setReserved1("");
		pkg.setReserved2("");
		pkg.setProtocolType("App_Server");
		pkg.setAppId("YOUR_APP_ID");
		pkg.setRootId("YOUR_ROOT_ID");
		TelephonyManager tm = (TelephonyManager) Smart360Application.instance
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		pkg.setDevSn(imei);
		Long timestamp = System.currentTimeMillis();
		pkg.setSendTime(timestamp);
		UserEntity.getInstance();
		pkg.setSendId(UserEntity.getUserId());
		UserEntity.getInstance();
		pkg.setSendName(UserEntity.getUserPhone());
		pkg.setPkgDirection("Request");
		pkg.setErrorCode("0");
		// A new random UUID per call gives each package its own sequence id.
		pkg.setPkgSeqId(UUID.randomUUID().toString());
		pkg.setPkgType(type);
		return pkg;
	}

	public static FormXMPPPackage getClientFormPkg() {
		FormXMPPPackage pkg = new FormXMPPPackage();
		pkg.setProtocolVersion("1.0.0.0");
		pkg.setReserved1("");
		pkg.setReserved2("");
		pkg.setProtocolType("App_Server");
		pkg.setAppId("YOUR_APP_ID");
		pkg.setRootId("YOUR_ROOT_ID");
		TelephonyManager tm = (TelephonyManager) Smart360Application.instance
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		pkg.setDevSn(imei);
		Long timestamp = System.currentTimeMillis();
		pkg.setSendTime(timestamp);
		UserEntity.getInstance();
		pkg.setSendId(UserEntity.getUserId());
		UserEntity.getInstance();
		pkg.setSendName(UserEntity.getUserPhone());
		pkg.setPkgDirection("Request");
		pkg.setErrorCode("0");
		pkg.setPkgSeqId(UUID.randomUUID().toString());
		pkg.setPkgType("[SESSION]NormalFormConfirm");
		return pkg;
	}

	public static PaymentFormXMPPPackage getClientPaymentPkg() {
		// Unlike the other factories, this sets no header fields.
		return new PaymentFormXMPPPackage();
	}

}
