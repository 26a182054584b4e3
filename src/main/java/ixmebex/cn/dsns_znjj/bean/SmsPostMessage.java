/*
 * Mutable holder of two strings and a boolean, message, verity_code and success, with getters,
 * setters and a toString, and only the implicit constructor.
 */
package ixmebex.cn.dsns_znjj.bean;

public class SmsPostMessage {


    /**
     * message : {"message":"抱歉，注册失败！","verity_code":"error","success":false}
     */

    private String message;
    private String verity_code;
    /**
     * success is a primitive boolean, so it reads false until it is set, which looks the same as
     * an explicit false.
     */
    private boolean success;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getVerity_code() {
        return verity_code;
    }

    public void setVerity_code(String verity_code) {
        this.verity_code = verity_code;
    }


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    @Override
    public String toString() {
        return "SmsPostMessage{" +
                "message='" + message + '\'' +
                ", verity_code='" + verity_code + '\'' +
                ", success=" + success +
                '}';
    }
}
