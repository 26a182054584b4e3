/*
 * Card data with no logic: each getter and setter touches one field, and, unlike the talk
 * packages, every field starts as null or 0. It implements Serializable and declares no
 * serialVersionUID, so Java serialisation uses one computed from the class.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import java.io.Serializable;

/** One service card of a provider: id, name, icon, description, price text, order and version. */
public class ServiceProviderCardPkg implements Serializable {
	private String cardId;
	private String cardName;
	private String icon;
	private String contentDesc;
	private String priceDesc;
	/**
	 * An int that starts at 0 when not set, so unsorted cards share the value 0.
	 */
	private int sort;
	private int version;

	public String getCardId() { return cardId; }
	public void setCardId(String cardId) { this.cardId = cardId; }
	public String getCardName() { return cardName; }
	public void setCardName(String cardName) { this.cardName = cardName; }
	public String getIcon() { return icon; }
	public void setIcon(String icon) { this.icon = icon; }
	public String getContentDesc() { return contentDesc; }
	public void setContentDesc(String contentDesc) { this.contentDesc = contentDesc; }
	public String getPriceDesc() { return priceDesc; }
	public void setPriceDesc(String priceDesc) { this.priceDesc = priceDesc; }
	public int getSort() { return sort; }
	public void setSort(int sort) { this.sort = sort; }
	public int getVersion() { return version; }
	public void setVersion(int version) { this.version = version; }
}
