/*
 * Carries one product entry as 25 plain String fields, filled either by the all-arguments
 * constructor or by setters after the no-argument constructor, and read back through matching
 * getters. No method parses, validates or combines values, so numbers, flags and times stay as
 * text for the caller to convert. Unlike GoodsDetailInfo, it does not implement Serializable,
 * overrides no toString, equals or hashCode, and holds attr as a single String rather than a list.
 */
package com.bririvo.qinghai.shangcheng2qi.bean;

public class GoodsInfo {
	private String g_m_id;// 商家 ID
	private String g_s_id;// 商家分店 ID
	private String g_id;// 商品 ID
	private String g_name;// 商品名称
	/**
	 * Prices are strings, so convert them before arithmetic: "19.90" + "1" concatenates to
	 * "19.901" instead of adding.
	 */
	private String g_price;// 商品价格
	private String g_value;// 商品原价
	private String g_description;// 商品简介
	private String g_t_id;
	private String g_looks;// 商品点击量
	private String g_grade;// 商品分数
	private String g_created;// 商品添加时间
	private String g_sold;// 商品销量
	private String g_m_sold;// 店铺内销量
	private String g_st_id;
	private String g_status;// 商品状态
	private String g_online_pay;// 是否可线上支付
	private String g_hdelivery;
	private String g_enough;
	private String g_atl_pics;// 商品图片url
	/**
	 * The raw comma-joined text is stored as given, and splitting it into URLs is left to the
	 * reader of getG_agu_pics.
	 */
	private String g_agu_pics;// 幻灯图片url 以 , 隔开
	private String g_need_know;// 购物须知

	/**
	 * attr and val are single strings here, unlike the list used in GoodsDetailInfo. Code that
	 * moves data between the two classes must convert between one string and a list.
	 */
	private String street_name;
	private String merchant;
	private String attr;
	private String val;

	/**
	 * Argument order matches declaration order, ending with street_name, merchant, attr and val.
	 * All 25 are Strings, so a swapped pair such as g_price and g_value compiles and lands in the
	 * wrong fields without any error.
	 */
	public GoodsInfo(String g_m_id, String g_s_id, String g_id,
			String g_name, String g_price, String g_value,
			String g_description, String g_t_id, String g_looks,
			String g_grade, String g_created, String g_sold, String g_m_sold,
			String g_st_id, String g_status, String g_online_pay,
			String g_hdelivery, String g_enough, String g_atl_pics,
			String g_agu_pics, String g_need_know, String street_name,
			String merchant, String attr, String val) {
		super();
		this.g_m_id = g_m_id;
		this.g_s_id = g_s_id;
		this.g_id = g_id;
		this.g_name = g_name;
		this.g_price = g_price;
		this.g_value = g_value;
		this.g_description = g_description;
		this.g_t_id = g_t_id;
		this.g_looks = g_looks;
		this.g_grade = g_grade;
		this.g_created = g_created;
		this.g_sold = g_sold;
		this.g_m_sold = g_m_sold;
		this.g_st_id = g_st_id;
		this.g_status = g_status;
		this.g_online_pay = g_online_pay;
		this.g_hdelivery = g_hdelivery;
		this.g_enough = g_enough;
		this.g_atl_pics = g_atl_pics;
		this.g_agu_pics = g_agu_pics;
		this.g_need_know = g_need_know;
		this.street_name = street_name;
		this.merchant = merchant;
		this.attr = attr;
		this.val = val;
	}

	/**
	 * Leaves all 25 fields null, so each getter returns null until its matching setter runs.
	 */
	public GoodsInfo() {
		super();
	}

	public String getG_m_id() {
		return g_m_id;
	}

	public void setG_m_id(String g_m_id) {
		this.g_m_id = g_m_id;
	}

	public String getG_s_id() {
		return g_s_id;
	}

	public void setG_s_id(String g_s_id) {
		this.g_s_id = g_s_id;
	}

	public String getG_id() {
		return g_id;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	public String getG_name() {
		return g_name;
	}

	public void setG_name(String g_name) {
		this.g_name = g_name;
	}

	public String getG_price() {
		return g_price;
	}

	public void setG_price(String g_price) {
		this.g_price = g_price;
	}

	public String getG_value() {
		return g_value;
	}

	public void setG_value(String g_value) {
		this.g_value = g_value;
	}

	public String getG_description() {
		return g_description;
	}

	public void setG_description(String g_description) {
		this.g_description = g_description;
	}

	public String getG_t_id() {
		return g_t_id;
	}

	public void setG_t_id(String g_t_id) {
		this.g_t_id = g_t_id;
	}

	public String getG_looks() {
		return g_looks;
	}

	public void setG_looks(String g_looks) {
		this.g_looks = g_looks;
	}

	public String getG_grade() {
		return g_grade;
	}

	public void setG_grade(String g_grade) {
		this.g_grade = g_grade;
	}

	public String getG_created() {
		return g_created;
	}

	public void setG_created(String g_created) {
		this.g_created = g_created;
	}

	public String getG_sold() {
		return g_sold;
	}

	public void setG_sold(String g_sold) {
		this.g_sold = g_sold;
	}

	public String getG_m_sold() {
		return g_m_sold;
	}

	public void setG_m_sold(String g_m_sold) {
		this.g_m_sold = g_m_sold;
	}

	public String getG_st_id() {
		return g_st_id;
	}

	public void setG_st_id(String g_st_id) {
		this.g_st_id = g_st_id;
	}

	public String getG_status() {
		return g_status;
	}

	public void setG_status(String g_status) {
		this.g_status = g_status;
	}

	public String getG_online_pay() {
		return g_online_pay;
	}

	public void setG_online_pay(String g_online_pay) {
		this.g_online_pay = g_online_pay;
	}

	public String getG_hdelivery() {
		return g_hdelivery;
	}

	public void setG_hdelivery(String g_hdelivery) {
		this.g_hdelivery = g_hdelivery;
	}

	public String getG_enough() {
		return g_enough;
	}

	public void setG_enough(String g_enough) {
		this.g_enough = g_enough;
	}

	public String getG_atl_pics() {
		return g_atl_pics;
	}

	public void setG_atl_pics(String g_atl_pics) {
		this.g_atl_pics = g_atl_pics;
	}

	public String getG_agu_pics() {
		return g_agu_pics;
	}

	public void setG_agu_pics(String g_agu_pics) {
		this.g_agu_pics = g_agu_pics;
	}

	public String getG_need_know() {
		return g_need_know;
	}

	public void setG_need_know(String g_need_know) {
		this.g_need_know = g_need_know;
	}

	public String getStreet_name() {
		return street_name;
	}

	public void setStreet_name(String street_name) {
		this.street_name = street_name;
	}

	public String getMerchant() {
		return merchant;
	}

	public void setMerchant(String merchant) {
		this.merchant = merchant;
	}

	/**
	 * Returns a single string, or null if neither the constructor nor setAttr supplied one; this
	 * class has no list form of attr.
	 */
	public String getAttr() {
		return attr;
	}

	public void setAttr(String attr) {
		this.attr = attr;
	}

	public String getVal() {
		return val;
	}

	public void setVal(String val) {
		this.val = val;
	}

}
