package com.bririvo.qinghai.shangcheng2qi.bean;

/**
 * One merchant of /ShoppingMall/Merchant/lst (show_data.list), read with Gson.
 */
public class ShangJiaInfo {
	/**
	 * Field names match the JSON keys that Gson fills; keep them as they are.
	 */
	private String fullname;
	private String identity;

	public String getFullname() {
		return fullname;
	}

	public String getIdentity() {
		return identity;
	}
}
