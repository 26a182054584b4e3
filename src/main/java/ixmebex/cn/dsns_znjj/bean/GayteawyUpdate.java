/*
 * Holds a gateway's version report: protocol version, gateway version, PID and a from string. It
 * has only the implicit no-argument constructor, so both versions start at 0 and both Strings at
 * null until the setters run; toString prints all four.
 */
package ixmebex.cn.dsns_znjj.bean;

/**动网关返回来的数据实体类
 *
 *
 *
 */

public class GayteawyUpdate {

	    @Override
	    public String toString() {
	        return "GayteawyUpdate{" +
	                "PROTOCOLVER=" + PROTOCOLVER +
	                ", GATEWAYVER=" + GATEWAYVER +
	                ", PID='" + PID + '\'' +
	                ", from='" + from + '\'' +
	                '}';
	    }

	    private int PROTOCOLVER;
	    private int GATEWAYVER;
	    /**
	     * PID is a String here, while GetMagnetModifyStatusBean holds it as an int.
	     */
	    private String PID;
	    private String from;

	    public String getFrom() {
	        return from;
	    }

	    public void setFrom(String from) {
	        this.from = from;
	    }

	    public int getPROTOCOLVER() {
	        return PROTOCOLVER;
	    }

	    public void setPROTOCOLVER(int PROTOCOLVER) {
	        this.PROTOCOLVER = PROTOCOLVER;
	    }

	    public int getGATEWAYVER() {
	        return GATEWAYVER;
	    }

	    public void setGATEWAYVER(int GATEWAYVER) {
	        this.GATEWAYVER = GATEWAYVER;
	    }

	    public String getPID() {
	        return PID;
	    }

	    public void setPID(String PID) {
	        this.PID = PID;
	    }

}
