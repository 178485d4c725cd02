/*
 * Serializable holder for one activity's details, all kept as strings, together with its lists of
 * bundled goods (Aty_goods) and gifts (Aty_zengpin), the same element types Zengpinadapter
 * displays. Values pass through the setters and getters unchanged, with no parsing or checks.
 */
package com.bririvo.qinghai.shangcheng2qi.bean;

import java.io.Serializable;
import java.util.List;

public class ActivityDetailInfo  implements Serializable {
	
	/**
	 * Begin and end are plain strings; nothing here parses or compares them.
	 */
	private String aty_begin;
	private String aty_created;
	private String aty_creator;
	private String aty_delivery_home;
	private String aty_description;
	private String aty_end;
	private String aty_id;
	private String aty_images;
	private String aty_m_sold;
	private String aty_name;
	private String aty_online_pay;
	/**
	 * The price and the other amounts stay text, so any arithmetic must parse them first.
	 */
	private String aty_price;
	private String aty_sold;
	private String aty_status;
	private String aty_jifen_get;
	private String aty_type;
	private String aty_zhekou;
	/**自定义积分**/
	private String aty_integral;
	/**金额 **/
	private String aty_money;
	/** 限购数量 **/
	private String aty_quantity;
	
	
	/**
	 * Stored and exposed by its getter but left out of toString.
	 */
	private String m_shop_name;
	
	/**
	 * Returns the value as set, which is null until a setter runs.
	 */
	public String getAty_integral() {
		return aty_integral;
	}

	/**
	 * Setters overwrite without checks, so null or empty strings are accepted.
	 */
	public void setAty_integral(String aty_integral) {
		this.aty_integral = aty_integral;
	}

	public String getAty_money() {
		return aty_money;
	}

	public void setAty_money(String aty_money) {
		this.aty_money = aty_money;
	}

	/**
	 * aty_quantity is held like the other fields but, along with m_shop_name, is absent from
	 * toString.
	 */
	public String getAty_quantity() {
		return aty_quantity;
	}

	public void setAty_quantity(String aty_quantity) {
		this.aty_quantity = aty_quantity;
	}

	/**
	 * Set and returned by reference: setAty_goods keeps the caller's list and getAty_goods hands
	 * it back, so changes made through either side show in both.
	 */
	private List<Aty_goods> aty_goods;
	/**
	 * Shares its list by reference in the same way as aty_goods, and is null until set.
	 */
	private List<Aty_zengpin> aty_zengpin;

	public String getAty_begin() {
		return aty_begin;
	}

	public void setAty_begin(String aty_begin) {
		this.aty_begin = aty_begin;
	}

	public String getAty_created() {
		return aty_created;
	}

	public void setAty_created(String aty_created) {
		this.aty_created = aty_created;
	}

	public String getAty_creator() {
		return aty_creator;
	}

	public void setAty_creator(String aty_creator) {
		this.aty_creator = aty_creator;
	}

	public String getAty_delivery_home() {
		return aty_delivery_home;
	}

	public void setAty_delivery_home(String aty_delivery_home) {
		this.aty_delivery_home = aty_delivery_home;
	}

	public String getAty_description() {
		return aty_description;
	}

	public void setAty_description(String aty_description) {
		this.aty_description = aty_description;
	}

	public String getAty_end() {
		return aty_end;
	}

	public void setAty_end(String aty_end) {
		this.aty_end = aty_end;
	}

	public String getAty_id() {
		return aty_id;
	}

	public void setAty_id(String aty_id) {
		this.aty_id = aty_id;
	}

	public String getAty_images() {
		return aty_images;
	}

	public void setAty_images(String aty_images) {
		this.aty_images = aty_images;
	}

	public String getAty_m_sold() {
		return aty_m_sold;
	}

	public void setAty_m_sold(String aty_m_sold) {
		this.aty_m_sold = aty_m_sold;
	}

	public String getAty_name() {
		return aty_name;
	}

	/**
	 * Name, description and images are only stored; no length or format rule applies here.
	 */
	public void setAty_name(String aty_name) {
		this.aty_name = aty_name;
	}

	/**
	 * Stored as text like every other field; callers decide how to interpret it.
	 */
	public String getAty_online_pay() {
		return aty_online_pay;
	}

	public void setAty_online_pay(String aty_online_pay) {
		this.aty_online_pay = aty_online_pay;
	}

	public String getAty_price() {
		return aty_price;
	}

	/**
	 * Stores the price text as given; for example, "12.50" stays the string "12.50".
	 */
	public void setAty_price(String aty_price) {
		this.aty_price = aty_price;
	}

	public String getAty_sold() {
		return aty_sold;
	}

	public void setAty_sold(String aty_sold) {
		this.aty_sold = aty_sold;
	}

	public String getAty_status() {
		return aty_status;
	}

	public void setAty_status(String aty_status) {
		this.aty_status = aty_status;
	}

	public String getAty_jifen_get() {
		return aty_jifen_get;
	}

	public void setAty_jifen_get(String aty_jifen_get) {
		this.aty_jifen_get = aty_jifen_get;
	}

	public String getAty_type() {
		return aty_type;
	}

	public void setAty_type(String aty_type) {
		this.aty_type = aty_type;
	}

	public String getAty_zhekou() {
		return aty_zhekou;
	}

	public void setAty_zhekou(String aty_zhekou) {
		this.aty_zhekou = aty_zhekou;
	}

	public List<Aty_goods> getAty_goods() {
		return aty_goods;
	}

	public void setAty_goods(List<Aty_goods> aty_goods) {
		this.aty_goods = aty_goods;
	}

	/**
	 * Gift list getter; returns the stored list itself, or null if it was never set.
	 */
	public List<Aty_zengpin> getAty_zengpin() {
		return aty_zengpin;
	}

	public void setAty_zengpin(List<Aty_zengpin> aty_zengpin) {
		this.aty_zengpin = aty_zengpin;
	}

	public String getM_shop_name() {
		return m_shop_name;
	}

	public void setM_shop_name(String m_shop_name) {
		this.m_shop_name = m_shop_name;
	}

	@Override
	public String toString() {
		// Prints every field except aty_quantity and m_shop_name twice, first directly and then
		// through its getter, followed by getClass(), hashCode() and Object's toString. The lists
		// print through their own toString, so the text grows with every goods and gift entry.
		return "ActivityDetailInfo [aty_begin=" + aty_begin + ", aty_created="
				+ aty_created + ", aty_creator=" + aty_creator
				+ ", aty_delivery_home=" + aty_delivery_home
				+ ", aty_description=" + aty_description + ", aty_end="
				+ aty_end + ", aty_id=" + aty_id + ", aty_images=" + aty_images
				+ ", aty_m_sold=" + aty_m_sold + ", aty_name=" + aty_name
				+ ", aty_online_pay=" + aty_online_pay + ", aty_price="
				+ aty_price + ", aty_sold=" + aty_sold + ", aty_status="
				+ aty_status + ", aty_jifen_get=" + aty_jifen_get
				+ ", aty_type=" + aty_type + ", aty_zhekou=" + aty_zhekou
				+", aty_integral="
				+ aty_integral + ", aty_money=" + aty_money + ", aty_goods=" + aty_goods
				+ ", aty_zengpin=" + aty_zengpin
				
				
				+", getAty_integral()=" + getAty_integral() + ", getAty_money()="
				+ getAty_money() + ", getAty_begin()=" + getAty_begin()
				+ ", getAty_created()=" + getAty_created() + ", getAty_creator()="
				+ getAty_creator() + ", getAty_delivery_home()="
				+ getAty_delivery_home() + ", getAty_description()="
				+ getAty_description() + ", getAty_end()=" + getAty_end()
				+ ", getAty_id()=" + getAty_id() + ", getAty_images()="
				+ getAty_images() + ", getAty_m_sold()=" + getAty_m_sold()
				+ ", getAty_name()=" + getAty_name() + ", getAty_online_pay()="
				+ getAty_online_pay() + ", getAty_price()=" + getAty_price()
				+ ", getAty_sold()=" + getAty_sold() + ", getAty_status()="
				+ getAty_status() + ", getAty_jifen_get()=" + getAty_jifen_get()
				+ ", getAty_type()=" + getAty_type() + ", getAty_zhekou()="
				+ getAty_zhekou() + ", getAty_goods()=" + getAty_goods()
				+ ", getAty_zengpin()=" + getAty_zengpin() + ", getClass()="
				+ getClass() + ", hashCode()=" + hashCode() + ", toString()="
				+ super.toString() + "]";
	}

	

}
