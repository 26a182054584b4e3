/*
 * Client for the account endpoints, plus the shared HTTP plumbing that SmartSocketDao also uses.
 * Each public method builds a URL from HTTP_SERVER_HOST and a path constant, wraps a User or no
 * body in an HttpPostJsonRequest with the expected result class, and hands it to execute. execute
 * posts the request with a fresh HttpClient, rejects any non-200 reply and passes the body to
 * parseResultToObject. That method unwraps the status, errorCode, errorMsg and content envelope,
 * and either converts content with Gson or throws an exception chosen by errorCode. Server and FTP
 * settings are chosen once, at class initialization, from the application's isRelease flag.
 */
package ixmebex.cn.dsns_znjj.dao;

import ixmebex.cn.dsns_znjj.constants.Hosts;
import com.google.gson.Gson;

import ixmebex.cn.dsns_znjj.application.Smart360Application;
import ixmebex.cn.dsns_znjj.bean.Label;
import ixmebex.cn.dsns_znjj.bean.User;
import ixmebex.cn.dsns_znjj.constants.HttpPostJsonSmartSocketRequest;
import ixmebex.cn.dsns_znjj.exception.AccountNotExistsException;
import ixmebex.cn.dsns_znjj.exception.BaseException;
import ixmebex.cn.dsns_znjj.exception.IllegalParamException;
import ixmebex.cn.dsns_znjj.exception.MobileAreadyExistsException;
import ixmebex.cn.dsns_znjj.exception.MobileFormException;
import ixmebex.cn.dsns_znjj.exception.OrderException;
import ixmebex.cn.dsns_znjj.exception.PasswordNotOKException;
import ixmebex.cn.dsns_znjj.exception.QueryNoDataException;
import ixmebex.cn.dsns_znjj.exception.SendCodeException;
import ixmebex.cn.dsns_znjj.exception.Smart360ControlException;
import ixmebex.cn.dsns_znjj.exception.UserIdIsNullException;
import ixmebex.cn.dsns_znjj.exception.UserInfoNotFoundException;
import ixmebex.cn.dsns_znjj.exception.VerifyCodeException;
import ixmebex.cn.dsns_znjj.utils.HttpPostJsonRequest;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class UserDao {
	// 服务请求地址path
	protected static final String USER_LOGIN_PATH = "/appUser/login";
	protected static final String USER_ADD_USER_PATH = "/appUser/reg";
	protected static final String USER_SEND_VERIFY_CODE_PATH = "/appUser/sendVerifyCode";
	protected static final String USER_CHECK_VERIFY_CODE_PATH = "/appUser/checkVerifyCode";
	protected static final String USER_RESET_PASSWORD = "/appUser/resetPassword";
	protected static final String USER_FORGET_PASSWORD = "/appUser/forgetPassword";
	protected static final String USER_LOGOUT_PATH = "/appUser/logout";
	protected static final String USER_FIND_USER_BY_ID_PATH = "/appUser/findUserById";
	protected static final String USER_MODIFY_USER_PATH = "/appUser/modifyUser";
	protected static final String USER_LABEL_GET_LIST_PATH = "/appUser/findUserLabel";
	protected static final String SERVICE_GET_BANNDER_URL_PATH = "/appProvider/findBanner";
	protected static final String MSG_DELETE_MSG_PATH = "/appUser/deleteMessage";
	protected static final String MSG_FIND_MSG_DETAIL_PATH = "/appUser/findMessageDetail";
	protected static final String MSG_FING_MSG_LIST_PATH = "/appUser/findMessageCenterPage";
	
	
	// api异步请求HOST地址
	public static final String XMPP_SERVER_HOST_IP = Hosts.host("cluster.msg.vendor.example");
	public static final int XMPP_SERVER_PORT  = 8222;
	/**
	 * Static finals are evaluated once when the class initializes, so changing isRelease
	 * afterwards does not change them.
	 */
	public static final String HTTP_URL = Hosts.url(Smart360Application.getInstance().isRelease ? "http://box.vendor.example:8680" : "http://192.168.20.89:8080");
	public static final String HTTP_SERVER_HOST =  Hosts.url(Smart360Application.getInstance().isRelease ? "http://smart.vendor-service.example/smart" :"http://192.168.20.18:8026/smart");
	
	/**
	 * FTP服务参数
	 */
	public static final String FTP_SERVER_HOST_IP = Hosts.host(Smart360Application.getInstance().isRelease ? "file.vendor.example" : "file.vendor-dev.example");
	public static final String FTP_SERVER_ACCOUNT = Smart360Application.getInstance().isRelease ? "ftp_user" : "ftp_user_dev";
	public static final String FTP_SERVER_PASSWORD = Smart360Application.getInstance().isRelease ? "FTP_PASSWORD_PLACEHOLDER" : "FTP_DEV_PASSWORD_PLACEHOLDER";

	private static final String RESPONSE_HEAD_STATUS_KEY = "status";
	private static final String RESPONSE_HEAD_ERRCODE_KEY = "errorCode";

	private static final String RESPONSE_HEAD_ERRMSG_KEY = "errorMsg";
	private static final String RESPONSE_CONTENT_KEY = "content";
	/**
	 * Only a status of exactly 1 counts as success in parseResultToObject; any other value takes
	 * the error branch.
	 */
	private static final int RESULT_OK_STATUS = 1;

	
	@SuppressWarnings("unchecked")
	public User login(String mobile,String passWord, int requestId)
			throws Exception {
		String url = HTTP_SERVER_HOST+USER_LOGIN_PATH;
		User u = new User(mobile, passWord);
		// The User built from mobile and password is the JSON body, and the reply's content is
		// parsed into a User.
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, u,
				User.class, requestId);
		return (User) this.execute(request);
	}

	protected Object execute(HttpPostJsonRequest request) throws Exception {
		HttpClient httpClient;
		try {
			// A new DefaultHttpClient is created per call, so connections are not reused between
			// requests. The finally block shuts its connection manager down whether the call
			// returns or throws.
			httpClient = new DefaultHttpClient();
			try {
				addRequest(request);
				Long startTime=System.currentTimeMillis();
				HttpResponse res = httpClient.execute(request.getHttpPost());
				// The body is read as UTF-8 before the status check, so the entity is consumed
				// even for a non-200 reply.
				String result = EntityUtils.toString(res.getEntity(), "UTF-8");
				if (res.getStatusLine().getStatusCode() == 200) {
					// checkErrCode is passed as true, so listed error codes are turned into their
					// specific exception types.
					return parseResultToObject(result, request.getResultType(),
							request.isList(), true);
				}
				else
				{
					// For example, a 500 reply becomes Exception("http StatusCode error:500") and
					// its body is discarded.
					throw new Exception("http StatusCode error:"
							+ res.getStatusLine().getStatusCode());
				}
			} finally {
				removeRequest(request);
				try {
					httpClient.getConnectionManager().shutdown();
				} catch (Exception ignore) {
				}
			}
		} catch (Exception he) {
			throw he;
		}
	}

	/**
	 * Follows the same flow as the overload above, but for smart-socket requests and without the
	 * addRequest and removeRequest calls.
	 */
	protected Object execute(HttpPostJsonSmartSocketRequest request) throws Exception {
		HttpClient httpClient;
		try {
			httpClient = new DefaultHttpClient();
			try {
				Long startTime=System.currentTimeMillis();
				HttpResponse res = httpClient.execute(request.getHttpPost());
				String result = EntityUtils.toString(res.getEntity(), "UTF-8");
				if (res.getStatusLine().getStatusCode() == 200) {
					return parseResultToObject(result, request.getResultType(),
							request.isList(), true);
				}
				else
				{
					throw new Exception("http StatusCode error:"
							+ res.getStatusLine().getStatusCode());
				}
			} finally {
				try {
					httpClient.getConnectionManager().shutdown();
				} catch (Exception ignore) {
				}
			}
		} catch (Exception he) {
			throw he;
		}
	}

	private void addRequest(HttpPostJsonRequest request) {
	}

	private void removeRequest(HttpPostJsonRequest request)
	{
	}

	@SuppressWarnings("unchecked")
	private Object parseResultToObject(String result, Class resultType,
			boolean isList,boolean checkErrCode) throws Exception {
		Object object = null;
		// The reply must be a JSON object carrying status, errorCode and errorMsg. org.json's
		// getInt and getString throw JSONException if any of these keys is missing, and that check
		// runs before status is tested, so it applies to successful replies too.
		JSONObject jsonObj = new JSONObject(result);
		int status = jsonObj.getInt(RESPONSE_HEAD_STATUS_KEY);
		String errorCode = jsonObj.getString(RESPONSE_HEAD_ERRCODE_KEY);
		String errorMsg = jsonObj.getString(RESPONSE_HEAD_ERRMSG_KEY);
		if (status == RESULT_OK_STATUS) {
			// A null resultType means the caller expects no payload, so a successful reply returns
			// null.
			if (resultType != null) {
				String jsonString = null;
				try {
					// content may be absent. The exception is swallowed, jsonString stays null and
					// the method returns null.
					jsonString = jsonObj.getString(RESPONSE_CONTENT_KEY);
				} catch (Exception e) {//防止字段为空时的异常
				}
				// A JSON null in content arrives here as the text null, which is also treated as
				// no payload.
				if (jsonString != null && !"null".equalsIgnoreCase(jsonString.trim())) {
					if (isList) {
						// In list mode, content must be a JSON array. Each element is turned back
						// into JSON text with getString and parsed on its own; for example, two
						// objects with Label.class give an ArrayList of two Label instances.
						JSONArray array = new JSONArray(jsonString);
						ArrayList list = new ArrayList();
						object = list;
						for (int i = 0; i < array.length(); i++) {
							list.add(new Gson().fromJson(array.getString(i),
									resultType));
						}
					} else {
						//若接口返回类型为String时,不解析,直接把"content"中值传回
						object = String.class.equals(resultType) ? jsonString : new Gson().fromJson(jsonString, resultType);
					}
				}
			}
		}
		else {
				// Codes are compared as strings, so leading zeros matter: "0001" matches the first
				// branch, while "1" matches none.
				if (checkErrCode)
				{
					//谨记:子类的异常必须在父类之前定义
					if ("0001".equals(errorCode))
					{
						throw new UserInfoNotFoundException(errorCode);
					}
					else if ("0002".equals(errorCode)) {
						throw new UserIdIsNullException(errorCode);
					} else if ("0003".equals(errorCode)) {
						throw new VerifyCodeException(errorCode);
					} else if ("0004".equals(errorCode)) {
						throw new MobileAreadyExistsException(errorCode);
					} else if ("0005".equals(errorCode)) {
						throw new MobileFormException(errorCode);
					} else if ("0006".equals(errorCode)) {
						throw new AccountNotExistsException(errorCode);
					}
					else if ("0007".equals(errorCode))
					{
						throw new PasswordNotOKException(errorCode);
					}
					// 智能盒子反馈错误码:
					// 2001	QUERY_NO_DATA	查询无数据
					// 2002	ILLEGAL_PARAM	参数不合法
					// 2003	SEND_CODE	        发送验证码错误
					else if ("2003".equals(errorCode))
					{
						throw new SendCodeException(errorCode);
					}
					else if ("2002".equals(errorCode))
					{
						throw new IllegalParamException(errorCode);
					}
					else if ("2001".equals(errorCode))
					{
						throw new QueryNoDataException(errorCode);
					}
					else if ("2008".equals(errorCode)||
							"3011".equals(errorCode)||
							"3014".equals(errorCode)||
							"3015".equals(errorCode)||
							"3016".equals(errorCode)||
							"3017".equals(errorCode)||
							"3018".equals(errorCode)||
							"3019".equals(errorCode)||
							"3020".equals(errorCode)||
							"3030".equals(errorCode))
					{
						// Unlike the other mapped exceptions, this one carries errorMsg rather
						// than errorCode.
						throw new Smart360ControlException(errorMsg);
					}
					else if ("0601".equals(errorCode)||"0602".equals(errorCode)
					||"0603".equals(errorCode)||"0501".equals(errorCode)
					||"0116".equals(errorCode)||"0117".equals(errorCode)
					||"0118".equals(errorCode)||"0119".equals(errorCode)
					||"0120".equals(errorCode)||"0121".equals(errorCode))
					{
						throw new OrderException(errorCode);
					}
				}
				// Reached when checkErrCode is false or errorCode matches none of the listed
				// values; the caller then gets a BaseException holding errorMsg.
				throw new BaseException(errorMsg);
		}
		return object;
	}

	@SuppressWarnings("unchecked")
	public User addUser(User user, int requestId) throws Exception{
		String url = HTTP_SERVER_HOST+USER_ADD_USER_PATH;
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, user,
				User.class, requestId);
		return (User) execute(request);
	}
	
	public void sendVerifyCode(String mobile,int requestId)throws Exception{
		String url = HTTP_SERVER_HOST+USER_SEND_VERIFY_CODE_PATH;
		User user = new User(mobile);
		// No result type is given, so success returns null and failure shows only as a thrown
		// exception; checkVerifyCode and logout work the same way.
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, user, null, requestId);
		execute(request);
	}
	
	public void checkVerifyCode(String mobile,String verifyCode,int requestId)throws Exception{
		String url = HTTP_SERVER_HOST+USER_CHECK_VERIFY_CODE_PATH;
		User user = new User(mobile);
		user.setVerifyCode(verifyCode);
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, user, null, requestId);
		execute(request);
	}
	
	@SuppressWarnings("unchecked")
	public User resetPassword(String mobile,String password,int requestId)throws Exception{
		// Uses the USER_FORGET_PASSWORD path. The body carries the mobile number and the new
		// password, and the reply is parsed as a User.
		String url = HTTP_SERVER_HOST+USER_FORGET_PASSWORD;
		User user = new User(mobile,password);
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, user, User.class, requestId);
		return (User) execute(request);
	}
	
	public void logout(int userId, int requestId) throws Exception {
		String url = HTTP_SERVER_HOST+USER_LOGOUT_PATH;
		// Only the numeric id is set on the User body.
		User user= new User(userId);
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, user,
				null, requestId);
		execute(request);
	}

	@SuppressWarnings("unchecked")
	public User findUserById(int userId, int requestId)
			throws Exception {
		String url = HTTP_SERVER_HOST+USER_FIND_USER_BY_ID_PATH;
		User user= new User(userId);
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, user,
				User.class, requestId);
		return (User) execute(request);
	}
	
	@SuppressWarnings("unchecked")
	public User modifyUser(User user,int requestId)throws Exception{
		String url = HTTP_SERVER_HOST+USER_MODIFY_USER_PATH;
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, user,
				User.class, requestId);
		return (User) execute(request);
	}
	
	public void cancelRequest(int requestId){
	}
	
	@SuppressWarnings("unchecked")
	public ArrayList<Label> getLabelList()throws Exception{
		String url = HTTP_SERVER_HOST+USER_LABEL_GET_LIST_PATH;
		// The result is cast to ArrayList, which holds when the request runs in list mode and
		// parseResultToObject builds a list. If content is absent, the method returns null.
		HttpPostJsonRequest request = new HttpPostJsonRequest(url, null, Label.class, true);
		return (ArrayList<Label>) execute(request);
	}
}
