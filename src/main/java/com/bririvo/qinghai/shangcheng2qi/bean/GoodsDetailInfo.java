/*
 * Holds one product's detail record as plain text fields plus a list of Attr entries, and
 * implements Serializable so a whole record can be passed as a serialized object. Values enter
 * either through the all-arguments constructor or through the no-argument constructor followed by
 * setters, and leave through getters and toString. Nothing is parsed, validated or derived. Every
 * numeric, flag and time value stays a String, so any arithmetic, comparison or date handling
 * belongs to the caller. equals and hashCode are not overridden, so two records with the same g_id
 * are still distinct objects in sets and maps.
 */
package com.bririvo.qinghai.shangcheng2qi.bean;

import java.io.Serializable;
import java.util.List;

public class GoodsDetailInfo implements Serializable {
	private String g_m_id;// 商家 ID
	private String g_s_id;// 商家分店 ID
	private String g_id;// 商品 ID
	private String g_name;// 商品名称
	/**
	 * g_price and g_value are text, so comparing them as strings misorders numbers:
	 * "9.90".compareTo("19.90") is positive because '9' sorts after '1'. Parse both before
	 * comparing them or computing a discount.
	 */
	private String g_price;// 商品价格
	private String g_value;// 商品原价
	private String g_description;// 商品简介
	private String g_t_id;
	private String g_looks;// 商品点击量
	private String g_grade;// 商品分数
	private String g_created;// 商品添加时间
	/**
	 * Sales and click counts are strings too, so sorting by them needs parsing first; as text, "9"
	 * sorts after "10".
	 */
	private String g_sold;// 商品销量
	private String g_m_sold;// 店铺内销量
	private String g_st_id;//商品分类ID
	private String g_status;// 商品状态
	private String g_online_pay;// 是否可线上支付
	private String g_hdelivery;
	private String g_g_status;// 商品类型
	private String g_stored;// 商品库存量
	private String g_atl_pics;// 商品图片url
	/**
	 * The raw comma-joined string is stored as given. Nothing here splits it into separate URLs,
	 * so readers of getG_agu_pics must split it and handle a null field themselves.
	 */
	private String g_agu_pics;// 幻灯图片url 以 , 隔开
	private String g_need_know;// 购物须知
	private String m_u_id;// 用户ID
	private String m_shop_name;// 店铺名称
	/**
	 * Kept as text rather than a boolean, so callers test its content themselves. A record built
	 * with the no-argument constructor has it null.
	 */
	private String is_favorite;// 是否收藏
	private String g_integral_use;//积分抵现
	private String money_from_integral;
	/**
	 * Start and end times are opaque strings; nothing checks their format or that the start comes
	 * before the end.
	 */
	private String g_begin_sale;//特价活动开始时间
	private String g_end_sale;//特价活动结束时间
	/**
	 * Only the list reference is stored: the constructor and setAttr keep the caller's list, so
	 * later changes to it show up here. For Java serialization of this object to succeed, the
	 * runtime list and every Attr in it must themselves be serializable.
	 */
	private List<Attr> attr;// 商品属性
	private String g_is_subscribe;
	public String getG_integral_use() {
		return g_integral_use;
	}


	/**
	 * Takes 30 strings and the attr list in declaration order, with g_is_subscribe last after
	 * attr. Because nearly every parameter is a String, swapping two arguments such as g_price and
	 * g_value compiles without error and silently stores each in the other's field.
	 */
	public GoodsDetailInfo(String g_m_id, String g_s_id, String g_id,
			String g_name, String g_price, String g_value,
			String g_description, String g_t_id, String g_looks,
			String g_grade, String g_created, String g_sold, String g_m_sold,
			String g_st_id, String g_status, String g_online_pay,
			String g_hdelivery, String g_g_status, String g_stored,
			String g_atl_pics, String g_agu_pics, String g_need_know,
			String m_u_id, String m_shop_name, String is_favorite,
			String g_integral_use, String money_from_integral,
			String g_begin_sale, String g_end_sale, List<Attr> attr,String g_is_subscribe) {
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
		this.g_g_status = g_g_status;
		this.g_stored = g_stored;
		this.g_atl_pics = g_atl_pics;
		this.g_agu_pics = g_agu_pics;
		this.g_need_know = g_need_know;
		this.m_u_id = m_u_id;
		this.m_shop_name = m_shop_name;
		this.is_favorite = is_favorite;
		this.g_integral_use = g_integral_use;
		this.money_from_integral = money_from_integral;
		this.g_begin_sale = g_begin_sale;
		this.g_end_sale = g_end_sale;
		this.attr = attr;
		this.g_is_subscribe = g_is_subscribe;
	}


	public String getG_is_subscribe() {
		return g_is_subscribe;
	}


	public void setG_is_subscribe(String g_is_subscribe) {
		this.g_is_subscribe = g_is_subscribe;
	}


	public void setG_integral_use(String g_integral_use) {
		this.g_integral_use = g_integral_use;
	}

	public String getMoney_from_integral() {
		return money_from_integral;
	}

	public void setMoney_from_integral(String money_from_integral) {
		this.money_from_integral = money_from_integral;
	}

	public String getG_begin_sale() {
		return g_begin_sale;
	}

	public void setG_begin_sale(String g_begin_sale) {
		this.g_begin_sale = g_begin_sale;
	}

	public String getG_end_sale() {
		return g_end_sale;
	}

	public void setG_end_sale(String g_end_sale) {
		this.g_end_sale = g_end_sale;
	}

	/**
	 * Leaves every field null, including attr, so getAttr returns null rather than an empty list
	 * until setAttr is called.
	 */
	public GoodsDetailInfo() {
		super();
	}

	/**
	 * Returns the stored list itself, not a copy, so adding or removing through it changes this
	 * record.
	 */
	public List<Attr> getAttr() {
		return attr;
	}

	public void setAttr(List<Attr> attr) {
		this.attr = attr;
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

	public String getG_g_status() {
		return g_g_status;
	}

	public void setG_g_status(String g_g_status) {
		this.g_g_status = g_g_status;
	}

	public String getG_stored() {
		return g_stored;
	}

	public void setG_stored(String g_stored) {
		this.g_stored = g_stored;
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

	public String getM_u_id() {
		return m_u_id;
	}

	public void setM_u_id(String m_u_id) {
		this.m_u_id = m_u_id;
	}

	public String getM_shop_name() {
		return m_shop_name;
	}

	public void setM_shop_name(String m_shop_name) {
		this.m_shop_name = m_shop_name;
	}

	public String getIs_favorite() {
		return is_favorite;
	}

	public void setIs_favorite(String is_favorite) {
		this.is_favorite = is_favorite;
	}

	/**
	 * Concatenates every field and prints null ones as "null". g_is_subscribe comes just before
	 * attr, which is rendered last through the list's own toString; that in turn calls each Attr's
	 * toString. Because all fields are included, the output grows with long descriptions and
	 * picture lists.
	 */
	@Override
	public String toString() {
		return "GoodsDetailInfo [g_m_id=" + g_m_id + ", g_s_id=" + g_s_id
				+ ", g_id=" + g_id + ", g_name=" + g_name + ", g_price="
				+ g_price + ", g_value=" + g_value + ", g_description="
				+ g_description + ", g_t_id=" + g_t_id + ", g_looks="
				+ g_looks + ", g_grade=" + g_grade + ", g_created=" + g_created
				+ ", g_sold=" + g_sold + ", g_m_sold=" + g_m_sold + ", g_st_id="
				+ g_st_id + ", g_status=" + g_status + ", g_online_pay="
				+ g_online_pay + ", g_hdelivery=" + g_hdelivery
				+ ", g_g_status=" + g_g_status + ", g_stored=" + g_stored
				+ ", g_atl_pics=" + g_atl_pics + ", g_agu_pics=" + g_agu_pics
				+ ", g_need_know=" + g_need_know + ", m_u_id=" + m_u_id
				+ ", m_shop_name=" + m_shop_name + ", is_favorite="
				+ is_favorite + ", g_integral_use=" + g_integral_use
				+ ", money_from_integral=" + money_from_integral
				+ ", g_begin_sale=" + g_begin_sale + ", g_end_sale="
				+ g_end_sale + ", g_is_subscribe=" + g_is_subscribe
				+ ", attr=" + attr + "]";
	}


	
}
