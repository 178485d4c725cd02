/*
 * Holds one GwcListInfo line as plain strings, t_id and t_quantity beside a set of product fields,
 * plus a list of ShuXing entries. Each ShuXing pairs an attr_id and a val_id with the labels
 * gta_label and gtv_label. Objects are built either with the all-arguments constructor or with the
 * no-argument constructor and setters. No method parses, totals or validates anything. The class
 * overrides no toString, equals or hashCode, so two lines with the same g_id remain distinct
 * objects.
 */
package com.bririvo.qinghai.shangcheng2qi.bean;

import java.util.List;

public class GwcListInfo {

	private String t_id;
	/**
	 * The quantity is text, so a line total needs parsing first. new
	 * BigDecimal("19.90").multiply(new BigDecimal("3")) gives 59.70, whereas string concatenation
	 * of "3" and "19.90" would give "319.90".
	 */
	private String t_quantity;
	private String g_m_id;
	private String g_s_id;
	private String g_id;
	private String g_name;
	private String g_price;
	private String g_value;
	private String g_description;
	private String g_t_id;
	private String g_looks;
	private String g_grade;
	private String g_created;
	private String g_sold;
	private String g_m_sold;
	private String g_st_id;
	private String g_status;
	private String g_online_pay;
	private String g_hdelivery;
	private String g_enough;
	private String g_atl_pics;
	private String g_agu_pics;
	private String g_need_know;
	/**
	 * g_integral_use and money_from_integral are stored as given; nothing in this class links them
	 * or computes one from the other.
	 */
	private String g_integral_use;
	private String m_shop_name;
	private String m_u_id;
	private String money_from_integral;
	
	/**
	 * Stores the caller's list reference, so later changes to that list show up here, and getAttr
	 * returns the same reference. It stays null after the no-argument constructor until setAttr
	 * runs.
	 */
	private List<ShuXing> attr;

	public String getT_id() {
		return t_id;
	}

	public void setT_id(String t_id) {
		this.t_id = t_id;
	}

	public String getT_quantity() {
		return t_quantity;
	}

	public void setT_quantity(String t_quantity) {
		this.t_quantity = t_quantity;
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

	public String getM_shop_name() {
		return m_shop_name;
	}

	public void setM_shop_name(String m_shop_name) {
		this.m_shop_name = m_shop_name;
	}

	public String getM_u_id() {
		return m_u_id;
	}

	public void setM_u_id(String m_u_id) {
		this.m_u_id = m_u_id;
	}

	public List<ShuXing> getAttr() {
		return attr;
	}

	public void setAttr(List<ShuXing> attr) {
		this.attr = attr;
	}

	/**
	 * A non-static inner class, so every instance is tied to an enclosing GwcListInfo. Outside
	 * this class it is created as gwcListInfo.new ShuXing(...), and any tool that instantiates it
	 * reflectively must supply that outer instance. All four fields are strings with no checks on
	 * content.
	 */
	public class ShuXing
	{
		private String attr_id;
		private String val_id;
		private String gta_label;
		private String gtv_label;
		public String getAttr_id() {
			return attr_id;
		}
		public void setAttr_id(String attr_id) {
			this.attr_id = attr_id;
		}
		public String getVal_id() {
			return val_id;
		}
		public void setVal_id(String val_id) {
			this.val_id = val_id;
		}
		public String getGta_label() {
			return gta_label;
		}
		public void setGta_label(String gta_label) {
			this.gta_label = gta_label;
		}
		public String getGtv_label() {
			return gtv_label;
		}
		public void setGtv_label(String gtv_label) {
			this.gtv_label = gtv_label;
		}
		/**
		 * Arguments go in field order attr_id, val_id, gta_label, gtv_label; the outer instance is
		 * passed implicitly through the enclosing object.
		 */
		public ShuXing(String attr_id, String val_id, String gta_label,
				String gtv_label) {
			super();
			this.attr_id = attr_id;
			this.val_id = val_id;
			this.gta_label = gta_label;
			this.gtv_label = gtv_label;
		}
		/**
		 * Leaves all four fields null until their setters run.
		 */
		public ShuXing() {
			super();
		}
	}

	/**
	 * Leaves every field null, attr included, so getAttr returns null rather than an empty list.
	 */
	public GwcListInfo() {
		super();
	}

	public String getG_integral_use() {
		return g_integral_use;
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

	/**
	 * Takes 27 strings followed by the attr list, in declaration order from t_id through
	 * money_from_integral. Since almost every parameter is a String, swapping two such as
	 * t_quantity and g_price compiles and stores each in the wrong field.
	 */
	public GwcListInfo(String t_id, String t_quantity, String g_m_id,
			String g_s_id, String g_id, String g_name, String g_price,
			String g_value, String g_description, String g_t_id,
			String g_looks, String g_grade, String g_created, String g_sold,
			String g_m_sold, String g_st_id, String g_status,
			String g_online_pay, String g_hdelivery, String g_enough,
			String g_atl_pics, String g_agu_pics, String g_need_know,
			String g_integral_use, String m_shop_name, String m_u_id,
			String money_from_integral, List<ShuXing> attr) {
		super();
		this.t_id = t_id;
		this.t_quantity = t_quantity;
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
		this.g_integral_use = g_integral_use;
		this.m_shop_name = m_shop_name;
		this.m_u_id = m_u_id;
		this.money_from_integral = money_from_integral;
		this.attr = attr;
	}

}
