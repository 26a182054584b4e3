package ixmebex.cn.dsns_znjj.bean;

/**
 * Reply of the API call registerszh: {"status":1,"message":"..."}; status 1 means the smart-home
 * account was created.
 */
public class RegistSmartHomeBean {
    private int status;
    private String message;

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "RegistSmartHomeBean{status=" + status + ", message='" + message + "'}";
    }
}
