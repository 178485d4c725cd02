/*
 * Describes one line of a submitted order plus some order-wide values, and is Serializable. The
 * first four fields are order-wide and can only be set through setters. The ten-argument
 * constructor fills the per-item fields, and toString prints only those, so a complete instance
 * needs both steps.
 */
package com.bririvo.qinghai.shangcheng2qi.bean;

import java.io.Serializable;

public class TijiaoOrder implements Serializable {

	// 整体
	private String o_aty_id;// 活动ID

	public String getO_aty_id() {
		return o_aty_id;
	}

	public void setO_aty_id(String o_aty_id) {
		this.o_aty_id = o_aty_id;
	}

	private String o_message;// 备注信息

	public String getO_message() {
		return o_message;
	}

	public void setO_message(String o_message) {
		this.o_message = o_message;
	}

	private String o_m_id;
	private String g_is_subscribe;// 商品是否可以预约

	public String getO_m_id() {
		return o_m_id;
	}

	public void setO_m_id(String o_m_id) {
		this.o_m_id = o_m_id;
	}

	public String getG_is_subscribe() {
		return g_is_subscribe;
	}

	public void setG_is_subscribe(String g_is_subscribe) {
		this.g_is_subscribe = g_is_subscribe;
	}

	// 以下是独立的
	private int g_id;
	/**
	 * The price is a float, so decimal amounts are held as binary approximations; 0.1f, for
	 * instance, is stored as about 0.100000001, which carries into any total built by multiplying
	 * it by quantity.
	 */
	private float g_price_item;
	private String attr;
	private int quantity;
	private String g_name;
	private String store_name;
	private String img_url;
	private String attrId;
	/**
	 * Starts as the empty string rather than null only on the no-argument path; the ten-argument
	 * constructor overwrites it with whatever is passed, null included.
	 */
	private String g_integral_use = ""; // 使用积分的数量

	public String getAttrId() {
		return attrId;
	}

	public void setAttrId(String attrId) {
		this.attrId = attrId;
	}

	public String getG_integral_use() {
		return g_integral_use;
	}

	public void setG_integral_use(String g_integral_use) {
		this.g_integral_use = g_integral_use;
	}

	private String money_from_integral = ""; // 使用金钱购买

	public String getMoney_from_integral() {
		return money_from_integral;
	}

	public void setMoney_from_integral(String money_from_integral) {
		this.money_from_integral = money_from_integral;
	}

	public int getG_id() {
		return g_id;
	}

	public void setG_id(int g_id) {
		this.g_id = g_id;
	}

	public float getG_price_item() {
		return g_price_item;
	}

	public void setG_price_item(float g_price_item) {
		this.g_price_item = g_price_item;
	}

	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getG_name() {
		return g_name;
	}

	public void setG_name(String g_name) {
		this.g_name = g_name;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	/**
	 * Leaves g_id and quantity at 0, g_price_item at 0.0, the two integral strings at "", and
	 * every other field null.
	 */
	public TijiaoOrder() {
		super();
	}

	/**
	 * o_aty_id, o_message, o_m_id and g_is_subscribe are not parameters here, so they stay null
	 * until their setters run.
	 */
	public TijiaoOrder(int g_id, float g_price_item, String attr, int quantity, String g_name, String store_name, String img_url, String g_integral_use,
			String money_from_integral, String attrId) {
		super();
		this.g_id = g_id;
		this.g_price_item = g_price_item;
		this.attr = attr;
		this.quantity = quantity;
		this.g_name = g_name;
		this.store_name = store_name;
		this.img_url = img_url;
		this.g_integral_use = g_integral_use;
		this.money_from_integral = money_from_integral;
		this.attrId = attrId;
	}

	/**
	 * Leaves out the four order-wide fields. A fresh instance prints g_id=0, g_price_item=0.0,
	 * attr=null, quantity=0, and so on, with g_integral_use= and money_from_integral= shown empty
	 * and attrId=null.
	 */
	@Override
	public String toString() {
		return "TijiaoOrder [g_id=" + g_id + ", g_price_item=" + g_price_item + ", attr=" + attr + ", quantity=" + quantity + ", g_name=" + g_name
				+ ", store_name=" + store_name + ", img_url=" + img_url + ", g_integral_use=" + g_integral_use + ", money_from_integral="
				+ money_from_integral + ", attrId=" + attrId + "]";
	}

}
