package ixmebex.cn.dsns_znjj.interf;

/**
 * 启动拓展的常量
 */
public interface StartActivityConstant {
    //打开开门的返回码
    int LockModeSetResult = 3345;
    //打开键盘的返回码
    int KeyManagerAddKeyResult = 8848;
    //打开监视添加键盘的请求码
    int KeyManagerAddKey = 4488;
    //打开登录的返回码
    int LoginStartResult = 250;
    //打开门开门方式的请求码
    int lockisexisttype = 898;
    //打开门未开门方式的请求码
    int locknoexisttype = 989;
    //打开可视对讲的请求码
    int DoorBellStart = 666;
    //用户网关更换网关的请求码
    int MODIFY_GATEAWY_NAME_START = 234;
    //用户网关更换网关的返回码
    int MODIFY_GATEAWY_NAME_back = 235;
    //打开大图可视对讲的大图返回码
    int DoorBigPicResult = 667;
    //打开登录激活的返回码
    int LoginStart = 520;
    //调用指纹
    public final static int FINGERACTIVITYSTART=996;

}
