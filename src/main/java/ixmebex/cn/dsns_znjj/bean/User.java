package ixmebex.cn.dsns_znjj.bean;

/**
 * 用户: request and reply body of the /appUser/* calls in UserDao (sent and parsed with Gson).
 */
public class User {
    /**
     * Because id is an Integer, an unset id stays null, and by default Gson leaves null fields out
     * of the JSON it writes.
     */
    private Integer id;
    private String mobile;
    private String password;
    private String verifyCode;
    private String name;
    private String imgUrl;

    public User() {
    }

    public User(int id) {
        this.id = id;
    }

    public User(String mobile) {
        this.mobile = mobile;
    }

    public User(String mobile, String password) {
        this.mobile = mobile;
        this.password = password;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public String getName() {
        return name;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
