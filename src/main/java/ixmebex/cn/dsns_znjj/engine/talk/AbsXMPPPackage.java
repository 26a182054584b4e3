/*
 * Header fields shared by BlockXMPPPackage, FormXMPPPackage and NormalXMPPPackage, each of which
 * adds only its own content field. The class holds no logic: each getter and setter reads or
 * writes exactly one field. Every String field starts as the empty string, so a package built in
 * code carries a value for each text header even if no setter was called. sendId and receiveId are
 * Integer and stay null until set, and Gson by default leaves null fields out of the JSON.
 * sendTime and receiveTime are primitive longs, so they start at 0.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

/**
 * Header of every package on the talk link (JSON via Gson): who sends to whom, when, the package
 * type ("[SESSION]TxtRes", ...) and its sequence id, which receipts refer to.
 */
public class AbsXMPPPackage {
	private String protocolVersion = "";
	private String protocolType = "";
	private String reserved1 = "";
	private String reserved2 = "";
	private String appId = "";
	private String rootId = "";
	private String devSn = "";
	/**
	 * A long that starts at 0 rather than null, so a package whose time was never set still
	 * serialises this field as 0.
	 */
	private long sendTime;
	private long receiveTime;
	/**
	 * Boxed so that a missing id stays null instead of reading as 0, unlike the two time fields.
	 */
	private Integer sendId;
	private String sendName = "";
	private Integer receiveId;
	private String receiveName = "";
	private String pkgDirection = "";
	/**
	 * Kept as text, not a number; a receipt is matched to its message by comparing this string.
	 */
	private String pkgSeqId = "";
	/**
	 * Read by receivers to decide which subclass the rest of the JSON fills; the empty default
	 * means no type was set.
	 */
	private String pkgType = "";
	/**
	 * errorCode, errorMsg and statusCode are also strings that start empty, so a package only
	 * carries an error value once one has been set.
	 */
	private String errorCode = "";
	private String errorMsg = "";
	private String statusCode = "";

	public String getProtocolVersion() { return protocolVersion; }
	public void setProtocolVersion(String protocolVersion) { this.protocolVersion = protocolVersion; }
	public String getProtocolType() { return protocolType; }
	public void setProtocolType(String protocolType) { this.protocolType = protocolType; }
	public String getReserved1() { return reserved1; }
	public void setReserved1(String reserved1) { this.reserved1 = reserved1; }
	public String getReserved2() { return reserved2; }
	public void setReserved2(String reserved2) { this.reserved2 = reserved2; }
	public String getAppId() { return appId; }
	public void setAppId(String appId) { this.appId = appId; }
	public String getRootId() { return rootId; }
	public void setRootId(String rootId) { this.rootId = rootId; }
	public String getDevSn() { return devSn; }
	public void setDevSn(String devSn) { this.devSn = devSn; }
	public long getSendTime() { return sendTime; }
	public void setSendTime(long sendTime) { this.sendTime = sendTime; }
	public long getReceiveTime() { return receiveTime; }
	public void setReceiveTime(long receiveTime) { this.receiveTime = receiveTime; }
	public Integer getSendId() { return sendId; }
	public void setSendId(Integer sendId) { this.sendId = sendId; }
	public String getSendName() { return sendName; }
	public void setSendName(String sendName) { this.sendName = sendName; }
	public Integer getReceiveId() { return receiveId; }
	public void setReceiveId(Integer receiveId) { this.receiveId = receiveId; }
	public String getReceiveName() { return receiveName; }
	public void setReceiveName(String receiveName) { this.receiveName = receiveName; }
	public String getPkgDirection() { return pkgDirection; }
	public void setPkgDirection(String pkgDirection) { this.pkgDirection = pkgDirection; }
	public String getPkgSeqId() { return pkgSeqId; }
	public void setPkgSeqId(String pkgSeqId) { this.pkgSeqId = pkgSeqId; }
	public String getPkgType() { return pkgType; }
	public void setPkgType(String pkgType) { this.pkgType = pkgType; }
	public String getErrorCode() { return errorCode; }
	public void setErrorCode(String errorCode) { this.errorCode = errorCode; }
	public String getErrorMsg() { return errorMsg; }
	public void setErrorMsg(String errorMsg) { this.errorMsg = errorMsg; }
	public String getStatusCode() { return statusCode; }
	public void setStatusCode(String statusCode) { this.statusCode = statusCode; }
}
