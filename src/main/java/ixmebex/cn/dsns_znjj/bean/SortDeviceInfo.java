package ixmebex.cn.dsns_znjj.bean;

import com.callator.smart360.assistant.devicemanager.SBDeviceInfo;

/**
 * 设备排序前的数据信息保存
 */
public class SortDeviceInfo{

    /**
     * DeviceInfo
     */
    public SBDeviceInfo mDeviceInfo;
    /**
     * 排序字符串
     */
    public String mSortString;

}
