/*
 * Holds a status record of method, from and to strings, current and enough battery and storage
 * numbers, and a result code. It offers an empty constructor and an eight-argument one in field
 * order, plus getters and setters for every field. Nothing here compares the current amounts
 * against the enough amounts or checks the result code.
 */
package ixmebex.cn.dsns_znjj.bean;

public class CatEyesUpdateBean {

    /**
     * Fields have package access, so code in the same package can read or change them without the
     * setters.
     */
    String method;
    String from;
    String to;
    int cur_battery;
    int cur_storage;
    int enough_battery;
    int enough_storage;
    int result;


    public CatEyesUpdateBean() {
    }

    /**
     * Arguments follow field order, and the five trailing ints are adjacent, so swapping, say,
     * cur_battery and enough_battery compiles and stores each value in the other's field.
     */
    public CatEyesUpdateBean(String method, String from, String to, int cur_battery, int cur_storage, int enough_battery, int enough_storage, int result) {
        this.method = method;
        this.from = from;
        this.to = to;
        this.cur_battery = cur_battery;
        this.cur_storage = cur_storage;
        this.enough_battery = enough_battery;
        this.enough_storage = enough_storage;
        this.result = result;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public int getCur_battery() {
        return cur_battery;
    }

    public void setCur_battery(int cur_battery) {
        this.cur_battery = cur_battery;
    }

    public int getCur_storage() {
        return cur_storage;
    }

    public void setCur_storage(int cur_storage) {
        this.cur_storage = cur_storage;
    }

    public int getEnough_battery() {
        return enough_battery;
    }

    public void setEnough_battery(int enough_battery) {
        this.enough_battery = enough_battery;
    }

    public int getEnough_storage() {
        return enough_storage;
    }

    public void setEnough_storage(int enough_storage) {
        this.enough_storage = enough_storage;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }


    /**
     * Quotes the three strings and prints the five ints bare, so a fresh instance shows
     * method='null' and result=0.
     */
    @Override
    public String toString() {
        return "CatEyesUpdateBean{" +
                "method='" + method + '\'' +
                ", from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", cur_battery=" + cur_battery +
                ", cur_storage=" + cur_storage +
                ", enough_battery=" + enough_battery +
                ", enough_storage=" + enough_storage +
                ", result=" + result +
                '}';
    }
}
