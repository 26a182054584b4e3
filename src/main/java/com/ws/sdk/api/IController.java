package com.ws.sdk.api;

/**
 * Commands for one device or for a whole group, as returned by the device manager.
 */
public interface IController {
    //开关机，参数 true表示开机， false表示关机
    void setOnOff(boolean isOnline);
    //设置灯带颜色，红绿蓝三色，颜色在int类型的低24位表示
    void setColor(int color);

    //调节灯光的冷暖，参数 cw的范围为0xff~0x00，0xFF表示冷光色（白光），0x00表示暖光色（黄光），
    //wb:warm,表示亮度 该参数的范围为0xFF~0x00，0x00表示最暗,0xFF表示最亮
    void setCw(int cw, int wb);
    //插座控制
    void setPlugValue(int value );

    int getPlugStatus ();
}
