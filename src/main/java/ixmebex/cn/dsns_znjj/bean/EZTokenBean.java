package ixmebex.cn.dsns_znjj.bean;

/**
 * Reply of the API call ystoken: {"token":{"statusCode":"200","token":"..."}}. statusCode
 * "10011" means the camera service is not opened for the account and no token is given.
 */
public class EZTokenBean {
    private TokenBean token;

    public TokenBean getToken() {
        return token;
    }

    public static class TokenBean {
        private String statusCode;
        private String token;

        public String getStatusCode() {
            return statusCode;
        }

        public String getToken() {
            return token;
        }
    }
}
