package ixmebex.cn.dsns_znjj.bean;

/**
 * Reply of the API calls resetpassword, feedback and sms-like requests:
 * {"message":"...","verity_code":"...","success":true}. An unset success reads as false.
 */
public class PostMessage {
    private String message;
    private String verity_code;
    private boolean success;

    public String getMessage() {
        return message;
    }

    public String getVerity_code() {
        return verity_code;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public String toString() {
        return "PostMessage{message='" + message + "', verity_code='" + verity_code + "', success=" + success + '}';
    }
}
