/*
 * Holds a payment form message: the shared package header plus a Content subclass adding card
 * name, merchant id and name, amount, payment term, merchant income, order id and a coupon flag.
 * toFormXMPPPackage builds a plain FormXMPPPackage by copying each header field through the
 * inherited getters. It also builds a new base Content from only the card id, data and version, so
 * the payment fields are not carried over.
 */
package ixmebex.cn.dsns_znjj.engine.talk;

public class PaymentFormXMPPPackage extends AbsXMPPPackage
{
	// 内容
	private Content content = new Content();
	
	public Content getContent()
	{
		return content;
	}

	public void setContent(Content content)
	{
		this.content = content;
	}

	/**
	 * Fills a new package instead of returning this, so setting a field on either package
	 * afterwards leaves the other unchanged.
	 */
	public FormXMPPPackage toFormXMPPPackage()
	{
		FormXMPPPackage formPkg = new FormXMPPPackage();
		formPkg.setAppId(getAppId());
		formPkg.setDevSn(getDevSn());
		formPkg.setErrorCode(getErrorCode());
		formPkg.setErrorMsg(getErrorMsg());
		formPkg.setPkgDirection(getPkgDirection());
		formPkg.setPkgSeqId(getPkgSeqId());
		formPkg.setPkgType(getPkgType());
		formPkg.setProtocolType(getProtocolType());
		formPkg.setProtocolVersion(getProtocolVersion());
		formPkg.setReceiveId(getReceiveId());
		formPkg.setReceiveName(getReceiveName());
		formPkg.setReceiveTime(getReceiveTime());
		formPkg.setReserved1(getReserved1());
		formPkg.setReserved2(getReserved2());
		formPkg.setRootId(getRootId());
		formPkg.setSendId(getSendId());
		formPkg.setSendName(getSendName());
		formPkg.setSendTime(getSendTime());
		formPkg.setStatusCode(getStatusCode());

		// A base Content is used, so a caller that needs amount or orderId must read them from
		// this package before converting.
		FormXMPPPackage.Content formPkgContent = new FormXMPPPackage.Content();
		formPkgContent.setCardId(content.getCardId());
		formPkgContent.setData(content.getData());
		formPkgContent.setVersion(content.getVersion());

		formPkg.setContent(formPkgContent);
		return formPkg;
	}

	//内容子类
	public static class Content extends FormXMPPPackage.Content
	{
		// 卡片名称
		private String cardName = "";
		//  服务商户编号
		private int serviceProviderMerchantId = 0;
		//  服务商户名称
		private String serviceProviderMerchantName = "";
		//  支付金额
		private double amount = 0;
		//  支付期限 默认值1
		private int paymentTerm = 1;
		//  商户所获得营收
		private String merchantInco = "";
		//  商户订单ID
		private String orderId = "";
		//  是否可使用优惠券
		private int isCoupon = 0;

		//getters & setters
		public String getCardName()
		{
			return cardName;
		}

		public void setCardName(String cardName)
		{
			this.cardName = cardName;
		}

		public int getServiceProviderMerchantId()
		{
			return serviceProviderMerchantId;
		}

		public void setServiceProviderMerchantId(int serviceProviderMerchantId)
		{
			this.serviceProviderMerchantId = serviceProviderMerchantId;
		}

		public String getServiceProviderMerchantName()
		{
			return serviceProviderMerchantName;
		}

		public void setServiceProviderMerchantName(String serviceProviderMerchantName)
		{
			this.serviceProviderMerchantName = serviceProviderMerchantName;
		}

		public double getAmount()
		{
			return amount;
		}

		/**
		 * No range check is made; negative or zero amounts are stored as given.
		 */
		public void setAmount(double amount)
		{
			this.amount = amount;
		}

		public int getPaymentTerm()
		{
			return paymentTerm;
		}

		/**
		 * Overwrites the default of 1 without validation.
		 */
		public void setPaymentTerm(int paymentTerm)
		{
			this.paymentTerm = paymentTerm;
		}

		public String getMerchantInco()
		{
			return merchantInco;
		}

		public void setMerchantInco(String merchantInco)
		{
			this.merchantInco = merchantInco;
		}

		public String getOrderId()
		{
			return orderId;
		}

		public void setOrderId(String orderId)
		{
			this.orderId = orderId;
		}

		public int getIsCoupon() {
			return isCoupon;
		}

		/**
		 * This is an int flag rather than a boolean; any value is stored, and 0 is the initial
		 * one.
		 */
		public void setIsCoupon(int isCoupon) {
			this.isCoupon = isCoupon;
		}
	}
}
