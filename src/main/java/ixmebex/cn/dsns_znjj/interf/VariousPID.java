package ixmebex.cn.dsns_znjj.interf;

/**
 * @ClassName: VariousPID
 * @Description: (各种常量)
 */
public interface VariousPID {
    //======================登录激活需要使用的pid(start)====================
    int REGIST_GETCRC = 53;//获取CRC码pid
    int REGIST_PROVECRC = 54;//验证CRC码pid
    //注册开始
    int ALTER_PWD = 19;//找回密码pid 旧的登录pid
    //注册结束
    //======================登录激活需要使用的pid(over)====================

    int PID_EQUIPMENT_CONTROL = 0x00;//设备控制
    int PID_EQUIPMENT_HEARTBEAT = 0x01;//心跳
    int PID_EQUIPMENT_DELETE = 0x02; //删除设备
    int PID_EQUIPMENT_IRLEARN = 0x03;//红外学习
    int PID_EQUIPMENT_ONLINE = 0x04;//设备上线
    int PID_EQUIPMENT_OFFLINE = 0x05; //设备下线
    int PID_EQUIPMENT_ADD = 0x06; //添加设备
    int PID_EQUIPMENT_MODIFY = 0x07; //修改设备
    /**
     * These coordinator sub-codes reuse 0x00 to 0x02, the same values as control, heartbeat and
     * delete, so the value alone does not tell them apart.
     */
    int PID_EQUIPMENT_COOR_RESET = 0x00;//协调器复位
    int PID_EQUIPMENT_COOR_OPENNWK = 0x01;//开组网
    int PID_EQUIPMENT_COOR_CLOSENWK = 0x02;//关闭组网
    int PID_EQUIPMENT_COOR = 0x0C;//协调器设置
    int SERVER_DOWNLOAD_FAMILY = 0x14;//下载家庭主机
    int SERVER_DOWNLOAD_SCENE = 0x16;//下载场景
    int PID_SCENE_CONTROL = 0x20;//场景控制
    int PID_SCENE_ADD = 0x21;//场景添加
    int PID_SCENE_DELETE = 0x22;//场景删除
    int PID_SCENE_MODIFY = 0x23;//场景修改
    int PID_SCENE_EQUIPMENT_ADD = 0x24;//场景设备添加
    int PID_SCENE_EQUIPMENT_DELETE = 0x25; //场景设备删除
    int PID_ACCOUNT_REGISTER = 0x26;//用户账号注册
    int PID_PASSWORD_FORGET = 0x27; //忘记密码,,现在是修改密码的请求号码
    int PID_CODE_VERIFICATION = 0x29;//验证码验证
    int PID_CONSTANT_TEMPERATURE_AND_HUMIDITY = 0x28;//设置设备恒温
    int PID_LOGIN = 0x2A;//登录PID
    int PID_UPLOAD_DATABASE = 0x2B;//上传数据库
    int PID_ROOM_ADD = 0x2C;//添加房间
    int PID_ROOM_DELETE = 0x2D;//删除房间
    int PID_ROOM_MODIFY = 0x2E;// 修改房间

    /**
     * Matches only non-empty strings made entirely of CJK ideographs in the range U+4E00 to
     * U+9FA5; an empty string fails.
     */
    String CHESSESS = "^[\\u4E00-\\u9FA5]+$";
}
