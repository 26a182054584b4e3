/*
 * Converts talk packages between JSON and Java objects with one shared Gson instance, picking the
 * package class from the JSON's pkgType field.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonAnalysiser {
	private Gson mGson = null;
	private NormalXMPPPackage pkg;
	public static final String TAG = "__JSON_ANALYSISER__";
	public static final String ON_TEXT = "[SESSION]TxtRes";
	public static final String ON_FORM = "[SESSION]NormalFormRes";
	public static final String ON_URL = "[SESSION]UrlRes";
	public static final String ON_IMAGE = "[SESSION]ImgRes";
	public static final String ON_ORDER_FORM = "[SESSION]OrderFormRes";
	public static final String ON_MIX = "[SESSION]TxtImgRes";
	public static final String ON_BLOCK = "[SESSION]Smallblock";

	public JsonAnalysiser() {
		mGson = new Gson();
	}
	/*
	 * Json转为相应的Java包
	 * */
	public AbsXMPPPackage Analysis(String s) {
		// Starts with a plain AbsXMPPPackage, so unreadable JSON, a missing pkgType or an unknown
		// type returns an empty package rather than null.
		AbsXMPPPackage pkg = new AbsXMPPPackage();
		String pkgType = "";
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(s);
			pkgType = jsonObj.getString("pkgType");
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Text, image, mixed text-image and URL replies all use NormalXMPPPackage. Gson parses the
		// whole string a second time into the chosen class.
		if (pkgType.equals(ON_TEXT) || pkgType.equals(ON_IMAGE) || pkgType.equals(ON_MIX) || pkgType.equals(ON_URL)) {
			pkg = mGson.fromJson(s, NormalXMPPPackage.class);
		} else if (pkgType.equals(ON_FORM)) {
			pkg = mGson.fromJson(s, FormXMPPPackage.class);
		} else if (pkgType.equals(ON_ORDER_FORM)) {
			pkg = mGson.fromJson(s, PaymentFormXMPPPackage.class);
		} else if (pkgType.equals(ON_BLOCK)) {
			pkg = mGson.fromJson(s, BlockXMPPPackage.class);
		}

		return pkg;
	}
	/*
	 * 把相应的Java包转为Json
	 * */
	public String FormToString(FormXMPPPackage pkg) {
		return mGson.toJson(pkg, FormXMPPPackage.class);
	}
	public String NormalToString(NormalXMPPPackage pkg) {
		return mGson.toJson(pkg, NormalXMPPPackage.class);
	}
}
