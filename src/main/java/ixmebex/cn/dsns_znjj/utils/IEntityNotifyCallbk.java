/*
 * Defines the callback that passes business results to a subscriber. onEvent receives one of the
 * type codes below, together with a result object whose meaning depends on that code.
 */
package ixmebex.cn.dsns_znjj.utils;

/**
 * @interface notified business data to subscriber interface.
 *******************************************************************************/
public interface IEntityNotifyCallbk {

	/**
	 * Up to 32, the codes come in pairs: an odd success or result code, then the even exception
	 * code for the same operation, for example LOGIN_SUCCESS 5 and LOGIN_EXCEPTION 6. As interface
	 * fields they are implicitly public, static and final.
	 */
	static final int CALLBACK_TYPE_REGIST_SUCCESS = 1;
	static final int CALLBACK_TYPE_REGIST_EXCEPTION = 2;
	static final int CALLBACK_TYPE_SEND_VERIFY_CODE_RESULT = 3;
	static final int CALLBACK_TYPE_SEND_VERIFY_CODE_EXCEPTION = 4;
	static final int CALLBACK_TYPE_LOGIN_SUCCESS = 5;
	static final int CALLBACK_TYPE_LOGIN_EXCEPTION = 6;
	static final int CALLBACK_TYPE_SET_USER_INFO_SUCCESS = 7;
	static final int CALLBACK_TYPE_SET_USER_INFO_EXCEPTION = 8;
	static final int CALLBACK_TYPE_GET_USER_INFO_RESULT = 9;
	static final int CALLBACK_TYPE_GET_USER_INFO_EXCEPTION = 10;
	static final int CALLBACK_TYPE_LOGOUT_SUCCESS = 11;
	static final int CALLBACK_TYPE_LOGOUT_EXCEPTION = 12;
	static final int CALLBACK_TYPE_GET_ADDRESS_SUCCESS = 13;
	static final int CALLBACK_TYPE_GET_ADDRESS_EXCEPTION = 14;
	static final int CALLBACK_TYPE_MODIFY_ADDRESS_SUCCESS = 15;
	static final int CALLBACK_TYPE_MODIFY_ADDRESS_EXCEPTION = 16;
	static final int CALLBACK_TYPE_ADD_ADDRESS_SUCCESS = 17;
	static final int CALLBACK_TYPE_ADD_ADDRESS_EXCEPTION = 18;
	static final int CALLBACK_TYPE_DELETE_ADDRESS_SUCCESS = 19;
	static final int CALLBACK_TYPE_DELETE_ADDRESS_EXCEPTION = 20;
	static final int CALLBACK_TYPE_GET_LABEL_LIST_SUCCESS = 21;
	static final int CALLBACK_TYPE_GET_LABEL_LIST_EXCEPTION = 22;
	static final int CALLBACK_TYPE_MODIFY_USER_LABEL_SUCCESS = 23;
	static final int CALLBACK_TYPE_MODIFY_USER_LABEL_EXCEPTION = 24;
	static final int CALLBACK_TYPE_SEND_SUGGEST_SUCCESS = 25;
	static final int CALLBACK_TYPE_SEND_SUGGEST_EXCEPTION = 26;
	static final int CALLBACK_TYPE_SEND_COMPLAINT_SUCCESS = 27;
	static final int CALLBACK_TYPE_SEND_COMPLAINT_EXCEPTION = 28;
	static final int CALLBACK_TYPE_SEND_HOPE_SERVICE_SUCCESS = 29;
	static final int CALLBACK_TYPE_SEND_HOPE_SERVICE_EXCEPTION = 30;
	static final int CALLBACK_TYPE_UPLOAD_IMG_SUCCESS = 31;
	static final int CALLBACK_TYPE_UPLOAD_IMG_EXCEPTION = 32;
	/**
	 * The pairing stops here. 34 is declared before 33, and the verify-code and reset-password
	 * exceptions jump to 40 and 60. Handlers must therefore compare against the named constants
	 * and not work out an exception code by adding one to a success code.
	 */
	static final int CALLBACK_TYPE_IS_MASK_WORD = 34;
	static final int CALLBACK_TYPE_CHECK_VERIFY_CODE_RESULT = 33;
	static final int CALLBACK_TYPE_CHECK_VERIFY_CODE_EXCEPTION = 40;
	static final int CALLBACK_TYPE_RESET_PASSWORD_SUCCESS = 50;
	static final int CALLBACK_TYPE_RESET_PASSWORD_EXCEPTION = 60;

	/**
	 * @param CallbkType
	 *        CallbackType
	 * @param ResultObj
	 *        CallbackParam
	 */
    public void onEvent(int CallbkType, Object ResultObj);

}
