package ixmebex.cn.dsns_znjj.bean;

/**
 * 用户标签: one entry of the /appUser/findUserLabel list (parsed with Gson in UserDao).
 */
public class Label {
    private Integer id;
    private String name;
}
