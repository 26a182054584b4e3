/*
 * Serializable data holder for one service provider entry: id and name, a style string, a big icon
 * and four corner icon strings, supplementary text, a sort value and an assistant type. It has
 * only a no-argument constructor and plain getters and setters, with no validation or defaults.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import java.io.Serializable;

public class ServiceMainItemPkg implements Serializable
{
	/**
	 * Boxed Integer fields stay null until set, so unboxing getServiceProviderId or getSort into
	 * an int throws NullPointerException when unset.
	 */
	private Integer serviceProviderId;
	private String serviceProviderName;
	private String style;
	private String bigIcon;
	private String lowerLeftIcon;
	private String lowerRightIcon;
	private String upperLeftIcon;
	private String upperRightIcon;
	private String replenishText;
	private Integer sort;
	private String assistantType;

	/**
	 * These are the known values for assistantType; setAssistantType does not check against them,
	 * so any string or null is accepted.
	 */
	public static final String ASSISTANT_TYPE_SMART = "ASSISTANT_TYPE_SMART";
	public static final String ASSISTANT_TYPE_MUSIC = "ASSISTANT_TYPE_MUSIC";
	
	/**
	 * Leaves every field null; callers fill it through the setters.
	 */
	public ServiceMainItemPkg()
	{
		
	}


	public Integer getServiceProviderId() {
		return serviceProviderId;
	}
	public void setServiceProviderId(Integer serviceProviderId) {
		this.serviceProviderId = serviceProviderId;
	}
	public String getServiceProviderName() {
		return serviceProviderName;
	}
	public void setServiceProviderName(String serviceProviderName) {
		this.serviceProviderName = serviceProviderName;
	}
	public String getStyle() {
		return style;
	}
	public void setStyle(String style) {
		this.style = style;
	}
	public String getBigIcon() {
		return bigIcon;
	}
	public void setBigIcon(String bigIcon) {
		this.bigIcon = bigIcon;
	}
	public String getLowerLeftIcon() {
		return lowerLeftIcon;
	}
	public void setLowerLeftIcon(String lowerLeftIcon) {
		this.lowerLeftIcon = lowerLeftIcon;
	}
	public String getLowerRightIcon() {
		return lowerRightIcon;
	}
	public void setLowerRightIcon(String lowerRightIcon) {
		this.lowerRightIcon = lowerRightIcon;
	}
	public String getUpperLeftIcon() {
		return upperLeftIcon;
	}
	public void setUpperLeftIcon(String upperLeftIcon) {
		this.upperLeftIcon = upperLeftIcon;
	}
	public String getUpperRightIcon() {
		return upperRightIcon;
	}
	public void setUpperRightIcon(String upperRightIcon) {
		this.upperRightIcon = upperRightIcon;
	}
	public String getReplenishText() {
		return replenishText;
	}
	public void setReplenishText(String replenishText) {
		this.replenishText = replenishText;
	}
	public Integer getSort()
	{
		return sort;
	}
	public void setSort(Integer sort)
	{
		this.sort = sort;
	}
	public String getAssistantType() {
		return assistantType;
	}
	public void setAssistantType(String assistantType) {
		this.assistantType = assistantType;
	}
}
