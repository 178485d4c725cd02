/*
 * Holds one activity record together with the goods linked to it, as plain mutable fields with no
 * checks of their own. Every scalar value is kept as a String exactly as given, including times,
 * prices, counts and status flags, so any parsing or comparison is left to the caller. The nested
 * HuoDongGoods type is a non-static inner class, so each goods entry is bound to an enclosing
 * HuoDongDetail instance. The goods list itself is an ordinary field, filled through the
 * ten-argument constructor or setGoods.
 */
package com.bririvo.qinghai.shangcheng2qi.bean;

import java.util.List;

/**
 * The constructors and setters accept null for any field and validate nothing, so a half-filled
 * object is a normal state here. Neither this class nor HuoDongGoods overrides equals or hashCode,
 * so two objects with identical field values are still different keys in sets and maps.
 */
public class HuoDongDetail {

	private String aty_id;// 活动ID

	private String aty_name;// 活动名称

	private String aty_description;// 活动描述

	/**
	 * The start, end and creation times are kept as text in whatever format the supplier used.
	 * Comparing them as strings orders them correctly only if all values share one fixed-width
	 * layout; for example, "9:00" sorts after "10:00" because '9' is greater than '1'.
	 */
	private String aty_begin;// 活动起始时间

	private String aty_end;// 活动结束时间

	private String aty_created;// 活动创建时间

	private String aty_status;// 活动状态

	private String aty_creator;// 创建者ID

	private String aty_images;// 活动图片

	/**
	 * Stays null until set, and holds the very list reference it was given, so later changes the
	 * caller makes to that list show up here.
	 */
	private List<HuoDongGoods> goods;// 链接表集合

	public String getAty_id() {
		return aty_id;
	}

	public void setAty_id(String aty_id) {
		this.aty_id = aty_id;
	}

	public String getAty_name() {
		return aty_name;
	}

	public void setAty_name(String aty_name) {
		this.aty_name = aty_name;
	}

	public String getAty_description() {
		return aty_description;
	}

	public void setAty_description(String aty_description) {
		this.aty_description = aty_description;
	}

	public String getAty_begin() {
		return aty_begin;
	}

	public void setAty_begin(String aty_begin) {
		this.aty_begin = aty_begin;
	}

	public String getAty_end() {
		return aty_end;
	}

	public void setAty_end(String aty_end) {
		this.aty_end = aty_end;
	}

	public String getAty_created() {
		return aty_created;
	}

	public void setAty_created(String aty_created) {
		this.aty_created = aty_created;
	}

	public String getAty_status() {
		return aty_status;
	}

	public void setAty_status(String aty_status) {
		this.aty_status = aty_status;
	}

	public String getAty_creator() {
		return aty_creator;
	}

	public void setAty_creator(String aty_creator) {
		this.aty_creator = aty_creator;
	}

	public String getAty_images() {
		return aty_images;
	}

	public void setAty_images(String aty_images) {
		this.aty_images = aty_images;
	}

	/**
	 * Returns the stored reference itself, so a caller that adds or removes entries changes this
	 * object's goods directly.
	 */
	public List<HuoDongGoods> getGoods() {
		return goods;
	}

	public void setGoods(List<HuoDongGoods> goods) {
		this.goods = goods;
	}

	/**
	 * Leaves every field null, goods included, so code that iterates getGoods() after this
	 * constructor must handle null.
	 */
	public HuoDongDetail() {
		super();
	}

	/**
	 * Arguments are assigned by position, and all but the last are Strings. Swapping two of them
	 * still compiles and silently stores values under the wrong fields.
	 */
	public HuoDongDetail(String aty_id, String aty_name,
			String aty_description, String aty_begin, String aty_end,
			String aty_created, String aty_status, String aty_creator,
			String aty_images, List<HuoDongGoods> goods) {
		super();
		this.aty_id = aty_id;
		this.aty_name = aty_name;
		this.aty_description = aty_description;
		this.aty_begin = aty_begin;
		this.aty_end = aty_end;
		this.aty_created = aty_created;
		this.aty_status = aty_status;
		this.aty_creator = aty_creator;
		this.aty_images = aty_images;
		this.goods = goods;
	}

	/**
	 * As an inner class, each instance keeps a hidden reference to the HuoDongDetail it was
	 * created from and can only be made through one, as in detail.new HuoDongGoods(). The compiler
	 * adds that enclosing instance as a first constructor parameter, so reflection that looks for
	 * a parameterless constructor finds none.
	 */
	public class HuoDongGoods {
		private String atyg_id;// 数据表ID

		/**
		 * This value is set independently of the enclosing detail's aty_id; nothing here ties the
		 * two together or compares them.
		 */
		private String atyg_aty_id;// 活动ID

		private String atyg_g_id;// 产品ID

		private String atyg_created;// 活动创建数据时间

		private String g_m_id;// 商家ID

		private String g_s_id;// 商品链接ID

		private String g_id; // 产品ID

		private String g_name; // 产品名称

		/**
		 * Price and market price are text, so any arithmetic must parse them first, and a null or
		 * non-numeric value only fails at that point.
		 */
		private String g_price; // 产品价格

		private String g_value; // 产品市场价格

		private String g_description; // 产品描述

		private String g_t_id; // 产品种类

		private String g_looks; // 产品好评数

		private String g_grade; // 产品等级

		private String g_created; // 创建时间

		private String g_sold; // 产品卖出数

		private String g_m_sold; // 产品错卖出数

		private String g_st_id; // 库存ID

		private String g_status; // 上架下架

		private String g_online_pay; // 在线预约

		private String g_hdelivery; // 送货上门

		private String g_atl_pics; // 产品图片

		private String g_agu_pics; // 堂食图

		private String g_need_know; // 需要灌输知识

		private String g_g_status; // 产品状态

		private String g_stored; // 产品保存类型

		private String g_begin_sale; // 开始卖的时间

		private String g_end_sale; // 结束卖的时间
		
		/**
		 * Like the other flags, this is a raw string with no fixed set of allowed values in this
		 * class; callers must compare against whatever exact text the data source uses.
		 */
		private String g_is_subscribe;//是否可以预约
		

		public String getG_is_subscribe() {
			return g_is_subscribe;
		}

		public void setG_is_subscribe(String g_is_subscribe) {
			this.g_is_subscribe = g_is_subscribe;
		}

		/**
		 * Takes all 29 fields in declaration order, with g_is_subscribe last. Since every
		 * parameter is a String, the compiler cannot catch a misordered argument, so callers must
		 * match this order exactly. It also needs an enclosing HuoDongDetail at the call site.
		 */
		public HuoDongGoods(String atyg_id, String atyg_aty_id,
				String atyg_g_id, String atyg_created, String g_m_id,
				String g_s_id, String g_id, String g_name, String g_price,
				String g_value, String g_description, String g_t_id,
				String g_looks, String g_grade, String g_created,
				String g_sold, String g_m_sold, String g_st_id,
				String g_status, String g_online_pay, String g_hdelivery,
				String g_atl_pics, String g_agu_pics, String g_need_know,
				String g_g_status, String g_stored, String g_begin_sale,
				String g_end_sale,String g_is_subscribe) {
			super();
			this.atyg_id = atyg_id;
			this.atyg_aty_id = atyg_aty_id;
			this.atyg_g_id = atyg_g_id;
			this.atyg_created = atyg_created;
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
			this.g_atl_pics = g_atl_pics;
			this.g_agu_pics = g_agu_pics;
			this.g_need_know = g_need_know;
			this.g_g_status = g_g_status;
			this.g_stored = g_stored;
			this.g_begin_sale = g_begin_sale;
			this.g_end_sale = g_end_sale;
			this.g_is_subscribe=g_is_subscribe;
		}

		/**
		 * Leaves all fields null so they can be filled through setters; it still requires an
		 * enclosing HuoDongDetail instance to be called.
		 */
		public HuoDongGoods() {
			super();
		}

		public String getAtyg_id() {
			return atyg_id;
		}

		public void setAtyg_id(String atyg_id) {
			this.atyg_id = atyg_id;
		}

		public String getAtyg_aty_id() {
			return atyg_aty_id;
		}

		public void setAtyg_aty_id(String atyg_aty_id) {
			this.atyg_aty_id = atyg_aty_id;
		}

		public String getAtyg_g_id() {
			return atyg_g_id;
		}

		public void setAtyg_g_id(String atyg_g_id) {
			this.atyg_g_id = atyg_g_id;
		}

		public String getAtyg_created() {
			return atyg_created;
		}

		public void setAtyg_created(String atyg_created) {
			this.atyg_created = atyg_created;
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

		/**
		 * The sale-window strings are stored and returned unchanged; nothing here checks that
		 * g_begin_sale comes before g_end_sale or that either one parses.
		 */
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

	}
}
