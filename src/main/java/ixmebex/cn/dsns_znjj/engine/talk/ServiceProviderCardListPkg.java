/*
 * Serializable holder for a service provider's card package: user id, address, provider id and
 * name, version, two Integer flags for whether content is loaded and whether card parsing is on,
 * and the list of ServiceProviderCardPkg cards.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务商户卡片包
 */
public class ServiceProviderCardListPkg implements Serializable
{
	// 用户编号
	private Integer userId;
	// 地址
	private String address;
	// 服务商户编号
	private Integer serviceProviderId;
	// 服务商户名称
	private String serviceProviderName;
	// 卡片包版本号
	private Integer version;
	// 卡片包是否加载内容
	private Integer isData;
	// 是否开启卡片解析
	private Integer isParse;
	// 卡片列表
	private ArrayList<ServiceProviderCardPkg> data;

	public ServiceProviderCardListPkg()
	{

	}

	/**
	 * Sets five fields; serviceProviderName, isParse and data stay null until their setters are
	 * called.
	 */
	public ServiceProviderCardListPkg(Integer userId, String address, Integer serviceProviderId, Integer version,
			Integer isData)
	{
		this.userId = userId;
		this.address = address;
		this.serviceProviderId = serviceProviderId;
		this.version = version;
		this.isData = isData;
	}

	public Integer getUserId()
	{
		return userId;
	}

	public void setUserId(Integer userId)
	{
		this.userId = userId;
	}

	public String getAddress()
	{
		return address;
	}

	public void setAddress(String address)
	{
		this.address = address;
	}

	public Integer getServiceProviderId()
	{
		return serviceProviderId;
	}

	public void setServiceProviderId(Integer serviceProviderId)
	{
		this.serviceProviderId = serviceProviderId;
	}

	public String getServiceProviderName()
	{
		return serviceProviderName;
	}

	public void setServiceProviderName(String serviceProviderName)
	{
		this.serviceProviderName = serviceProviderName;
	}

	public Integer getVersion()
	{
		return version;
	}

	public void setVersion(Integer version)
	{
		this.version = version;
	}

	/**
	 * The Integer flags may be null when unset, so unboxing them to int throws
	 * NullPointerException.
	 */
	public Integer getIsData()
	{
		return isData;
	}

	public void setIsData(Integer isData)
	{
		this.isData = isData;
	}

	public Integer getIsParse()
	{
		return isParse;
	}

	public void setIsParse(Integer isParse)
	{
		this.isParse = isParse;
	}

	/**
	 * Returns the stored list itself, so callers adding or removing cards change this package; it
	 * is null until setData.
	 */
	public ArrayList<ServiceProviderCardPkg> getData()
	{
		return data;
	}

	public void setData(ArrayList<ServiceProviderCardPkg> data)
	{
		this.data = data;
	}
}
