/*
 * Declares callbacks that each receive a server response already parsed into a bean, covering
 * tokens, accounts, the splash advert, gateway status and the app update.
 */
package ixmebex.cn.dsns_znjj.interf;

import ixmebex.cn.dsns_znjj.bean.APPUpdatebean;
import ixmebex.cn.dsns_znjj.bean.EZTokenBean;
import ixmebex.cn.dsns_znjj.bean.GetWrtAccountBean;
import ixmebex.cn.dsns_znjj.bean.GetWrtStatus;
import ixmebex.cn.dsns_znjj.bean.PostMessage;
import ixmebex.cn.dsns_znjj.bean.RegistSmartHomeBean;
import ixmebex.cn.dsns_znjj.bean.SmartUserInfo;
import ixmebex.cn.dsns_znjj.bean.SmsPostMessage;
import ixmebex.cn.dsns_znjj.bean.SplashAdvert;

public interface DSNSserversIntef {
    //获取萤石(EZ)令牌
    void ystoken(EZTokenBean ezTokenBean);

    //获取注册领取的智慧账号
    void registerszh(RegistSmartHomeBean registSmartHomeBean);
    //获取闪屏页图片
    void splash(SplashAdvert splashAdvert);
    //获取网关账号
    void registerwrt(GetWrtStatus getWrtStatus);
    //提交网关市场名和密码到智能家居云获取账号
    void wrtaccount(GetWrtAccountBean getWrtAccountBean);
    //获取智慧的账号id
    void szhaccount(SmartUserInfo smartUserInfo);
    void update(APPUpdatebean APPUpdatebean);
    /**
     * The feedback, password reset and SMS callbacks each carry an int code alongside their
     * message bean, so an implementation receives both.
     */
    void feedback(int code,PostMessage postMessage);
    void resetpassword(int code,PostMessage postMessage);
    void sms(int code,SmsPostMessage smsPostMessage);

}
