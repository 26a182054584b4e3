/*
 * Carries an alarm settings record: method, from and to strings, plus capture count, format,
 * ringtone, sense sensitivity, sense time and volume as ints. It is a plain mutable holder with
 * only the implicit constructor, so ints start at 0 and strings at null. No value is
 * range-checked.
 */
package ixmebex.cn.dsns_znjj.bean;

public class CatEyesAlarmBean {

    /**
     * All numeric settings are primitive int, so a record that never set one reports 0 rather than
     * an absent value.
     */
    private int capture_num;
    private int format;
    private String from;
    private String method;
    private int ringtone;
    private int sense_sensitivity;
    private int sense_time;
    private String to;
    private int volume;

    public int getCapture_num() {
        return capture_num;
    }

    public void setCapture_num(int capture_num) {
        this.capture_num = capture_num;
    }

    public int getFormat() {
        return format;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public int getRingtone() {
        return ringtone;
    }

    public void setRingtone(int ringtone) {
        this.ringtone = ringtone;
    }

    public int getSense_sensitivity() {
        return sense_sensitivity;
    }

    public void setSense_sensitivity(int sense_sensitivity) {
        this.sense_sensitivity = sense_sensitivity;
    }

    public int getSense_time() {
        return sense_time;
    }

    public void setSense_time(int sense_time) {
        this.sense_time = sense_time;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    /**
     * Prints the nine fields in declaration order and quotes the three strings, so a fresh
     * instance shows from='null' and volume=0.
     */
    @Override
    public String toString() {
        return "CatEyesAlarmBean{" +
                "capture_num=" + capture_num +
                ", format=" + format +
                ", from='" + from + '\'' +
                ", method='" + method + '\'' +
                ", ringtone=" + ringtone +
                ", sense_sensitivity=" + sense_sensitivity +
                ", sense_time=" + sense_time +
                ", to='" + to + '\'' +
                ", volume=" + volume +
                '}';
    }
}
