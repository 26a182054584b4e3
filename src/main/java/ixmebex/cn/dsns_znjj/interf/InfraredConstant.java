/*
 * Shared string constants for infrared control. The Chinese values label appliance types and
 * remote buttons.
 */
package ixmebex.cn.dsns_znjj.interf;

public interface InfraredConstant {

    String KONG_TIAO="空调";

    String KONG_QI_JING_HUA="空气净化器";

    String YIN_XIANG="音响";

    String TV="电视机";

    String DVD_BOFANGJI="DVD播放机";

    String PIN_DAO_JIA="频道加";

    String YIN_LIANG_JIA="音量加";

    String DIAN_YUAN="电源";

    String DENG_PAO_ZHI_NENG="智能灯泡";

    String HU_LIAN_JI_DING_HE="互联网机顶盒";

    String TV_JDH="电视机顶盒";

    String TOU_YIN_YI="投影仪";

    String ZHAO_XIANG_JI="照相机";

    String SAO_DI_JI="扫地机";

    String FENG_SHAN="风扇";

    /**
     * From here on, most values are short lowercase key identifiers rather than Chinese labels.
     */
    String CH="ch";

    String VOL="vol";

    String OK="ok";

    String BACK="back";

    String FAN_HUI="返回";

    String ON="on";

    String POWER="power";

}
