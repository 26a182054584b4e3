/*
 * Mutable holder of nine values with a getter and a setter for each and a toString. It has only
 * the implicit no-argument constructor, so every field is filled by setters and starts at 0 or
 * null. AIR_MESSAGE is kept as raw text, so the values inside it are not parsed here. TEMPERATURE
 * is a separate int that nothing in this class derives from AIR_MESSAGE.
 */
package ixmebex.cn.dsns_znjj.bean;

public class IndoorTemBean {
    /**
     * AIR_MESSAGE 示例："{\"HUMIDITY\":26,\"TEMPERATURE\":30}"
     */

    private String OPERATION;
    private int PID;
    private String AIR_MESSAGE;
    private String TIME;
    private int IRID;
    /**
     * TEM_MAC is a String while HUM_MAC below is an int, so code that handles both cannot treat
     * them the same way.
     */
    private String TEM_MAC;
    private int HUM_MAC;
    private int ROOM_ID;
    private int TEMPERATURE;

    public String getOPERATION() {
        return OPERATION;
    }

    public void setOPERATION(String OPERATION) {
        this.OPERATION = OPERATION;
    }

    public int getPID() {
        return PID;
    }

    public void setPID(int PID) {
        this.PID = PID;
    }

    public String getAIR_MESSAGE() {
        return AIR_MESSAGE;
    }

    public void setAIR_MESSAGE(String AIR_MESSAGE) {
        this.AIR_MESSAGE = AIR_MESSAGE;
    }

    public String getTIME() {
        return TIME;
    }

    public void setTIME(String TIME) {
        this.TIME = TIME;
    }

    public int getIRID() {
        return IRID;
    }

    public void setIRID(int IRID) {
        this.IRID = IRID;
    }

    public String getTEM_MAC() {
        return TEM_MAC;
    }

    public void setTEM_MAC(String TEM_MAC) {
        this.TEM_MAC = TEM_MAC;
    }

    public int getHUM_MAC() {
        return HUM_MAC;
    }

    public void setHUM_MAC(int HUM_MAC) {
        this.HUM_MAC = HUM_MAC;
    }

    public int getROOM_ID() {
        return ROOM_ID;
    }

    public void setROOM_ID(int ROOM_ID) {
        this.ROOM_ID = ROOM_ID;
    }

    public int getTEMPERATURE() {
        return TEMPERATURE;
    }

    public void setTEMPERATURE(int TEMPERATURE) {
        this.TEMPERATURE = TEMPERATURE;
    }

    @Override
    public String toString() {
        // Prints OPERATION last even though it is declared first. For example, PID 1, TEMPERATURE
        // 30 and OPERATION "x" print as IndoorTemBean{PID=1, ..., TEMPERATURE=30, OPERATION='x'}.
        return "IndoorTemBean{" +
                "PID=" + PID +
                ", AIR_MESSAGE='" + AIR_MESSAGE + '\'' +
                ", TIME='" + TIME + '\'' +
                ", IRID=" + IRID +
                ", TEM_MAC='" + TEM_MAC + '\'' +
                ", HUM_MAC=" + HUM_MAC +
                ", ROOM_ID=" + ROOM_ID +
                ", TEMPERATURE=" + TEMPERATURE +
                ", OPERATION='" + OPERATION + '\'' +
                '}';
    }
}
