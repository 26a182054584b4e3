package ixmebex.cn.dsns_znjj.bean;

/**
 * Cat-eye SDK message "deviceinfo_result": battery (percent), storage (sizes), the Wi-Fi it is on,
 * the switches for motion alarm and door light (0 off, else on) and the ring tone (0-based).
 */
public class CatEyesDeviceInfos {
    private int battery_level;
    private int storage_total_size;
    private int storage_free_size;
    private String wifi_config;
    private int db_light_enable;
    private int alarm_enable;
    private int doorbell_ring;

    public int getBattery_level() {
        return battery_level;
    }

    public int getStorage_total_size() {
        return storage_total_size;
    }

    public int getStorage_free_size() {
        return storage_free_size;
    }

    public String getWifi_config() {
        return wifi_config;
    }

    public int getDb_light_enable() {
        return db_light_enable;
    }

    public int getAlarm_enable() {
        return alarm_enable;
    }

    public int getDoorbell_ring() {
        return doorbell_ring;
    }
}
