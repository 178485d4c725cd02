/*
 * Holds one favourited-goods row as seven strings for display, and is Serializable for transfer.
 * Fields are declared between their accessors. The six-argument constructor and toString cover six
 * of the fields, so m_shop_name is set only through its setter.
 */
package com.bririvo.qinghai.shangcheng2qi.bean;

import java.io.Serializable;

public class StoreShoucangInfo implements Serializable {

	/**
	 * Separate from store_shoucang_dianpu_name, so setting one does not change the other. Of the
	 * seven fields, this is the only one left out of the constructor and toString.
	 */
	private String m_shop_name;// 店铺名字

	public String getM_shop_name() {
		return m_shop_name;
	}

	public void setM_shop_name(String m_shop_name) {
		this.m_shop_name = m_shop_name;
	}

	private String g_id;// 商品ID

	public String getG_id() {
		return g_id;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	private String store_shoucang_price; // 商品的价格

	public String getStore_shoucang_price() {
		return store_shoucang_price;
	}

	public void setStore_shoucang_price(String store_shoucang_price) {
		this.store_shoucang_price = store_shoucang_price;
	}

	private String store_shoucang_dianpu_name; // 店铺名字
	private String store_shoucang_image; // 商品图片

	public String getStore_shoucang_dianpu_name() {
		return store_shoucang_dianpu_name;
	}

	public void setStore_shoucang_dianpu_name(
			String store_shoucang_dianpu_name) {
		this.store_shoucang_dianpu_name = store_shoucang_dianpu_name;
	}

	public String getStore_shoucang_image() {
		return store_shoucang_image;
	}

	public void setStore_shoucang_image(String store_shoucang_image) {
		this.store_shoucang_image = store_shoucang_image;
	}

	public String getStore_shoucang_nume() {
		return store_shoucang_nume;
	}

	public void setStore_shoucang_nume(String store_shoucang_nume) {
		this.store_shoucang_nume = store_shoucang_nume;
	}

	public String getStore_shoucang_number() {
		return store_shoucang_number;
	}

	public void setStore_shoucang_number(String store_shoucang_number) {
		this.store_shoucang_number = store_shoucang_number;
	}

	/**
	 * Declared after the accessors that use it, which Java allows because a field's position does
	 * not affect access from methods.
	 */
	private String store_shoucang_nume; // 商品的名字

	private String store_shoucang_number; // 已出售

	public StoreShoucangInfo() {
		super();
	}

	/**
	 * Parameter order differs from field order: shop name, image, g_id, name, sold count, and
	 * price last. All are Strings, so a swapped argument compiles and is stored under the wrong
	 * field.
	 */
	public StoreShoucangInfo(String store_shoucang_dianpu_name,
			String store_shoucang_image, String g_id,
			String store_shoucang_nume, String store_shoucang_number,
			String store_shoucang_price) {
		super();
		this.store_shoucang_dianpu_name = store_shoucang_dianpu_name;
		this.store_shoucang_image = store_shoucang_image;
		this.g_id = g_id;
		this.store_shoucang_nume = store_shoucang_nume;
		this.store_shoucang_number = store_shoucang_number;
		this.store_shoucang_price = store_shoucang_price;
	}

	/**
	 * Prints the six constructor fields in constructor order; m_shop_name never appears, so its
	 * value cannot be checked from this output.
	 */
	@Override
	public String toString() {
		return "StoreShoucangInfo [store_shoucang_dianpu_name="
				+ store_shoucang_dianpu_name + ", store_shoucang_image="
				+ store_shoucang_image + ", g_id=" + g_id
				+ ", store_shoucang_nume=" + store_shoucang_nume
				+ ", store_shoucang_number=" + store_shoucang_number
				+ ", store_shoucang_price=" + store_shoucang_price + "]";
	}
}
