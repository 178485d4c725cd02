/*
 * A plain mutable holder of eighteen String fields, filled either all at once through the
 * eighteen-argument constructor or one by one through the setters after the no-argument
 * constructor. Every getter returns the stored reference and every setter overwrites it with no
 * check, so null, empty or non-numeric text passes through unchanged. toString gives a readable
 * dump of most fields for logging.
 */
package com.bririvo.qinghai.shangcheng2qi.bean;

public class TuijianGoods {
	/**
	 * Every field is a String, including those that hold prices, counts and dates, so any
	 * arithmetic or sorting on them needs parsing by the caller; until set, each is null.
	 */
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
	private String g_m_sold;
	private String g_st_id;
	private String g_status;
	private String street_name;
	private String merchant;
	private String g_sold;
//	收藏商品 
	private String g_is_subscribe;
	

	
	/**
	 * The subscribe flag is kept as text; its getter and setter, like the others, do no conversion
	 * or validation.
	 */
	public String getG_is_subscribe() {
		return g_is_subscribe;
	}
	public void setG_is_subscribe(String g_is_subscribe) {
		this.g_is_subscribe = g_is_subscribe;
	}
	public String getG_sold() {
		return g_sold;
	}
	public void setG_sold(String g_sold) {
		this.g_sold = g_sold;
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
	 * Arguments are positional and all of type String, so the compiler cannot catch two swapped
	 * values; the order matches the field declarations, with g_sold and g_is_subscribe last. For
	 * example, passing the price where g_value belongs compiles fine and stores it under the wrong
	 * getter.
	 */
	public TuijianGoods(String g_m_id, String g_s_id, String g_id,
			String g_name, String g_price, String g_value,
			String g_description, String g_t_id, String g_looks,
			String g_grade, String g_created, String g_m_sold, String g_st_id,
			String g_status, String street_name, String merchant,
			String g_sold,String g_is_subscribe) {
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
		this.g_m_sold = g_m_sold;
		this.g_st_id = g_st_id;
		this.g_status = g_status;
		this.street_name = street_name;
		this.merchant = merchant;
		this.g_sold = g_sold;
		this.g_is_subscribe = g_is_subscribe;
		
	}
	/**
	 * Leaves all eighteen fields null; values must then come from the setters.
	 */
	public TuijianGoods() {
		super();
	}
	
	/**
	 * Concatenates the fields from g_m_id through merchant in declaration order; g_sold and
	 * g_is_subscribe are not part of the output, and null fields print as the text null.
	 */
	@Override
	public String toString() {
		return "TuijianGoods [g_m_id=" + g_m_id + ", g_s_id=" + g_s_id
				+ ", g_id=" + g_id + ", g_name=" + g_name + ", g_price="
				+ g_price + ", g_value=" + g_value + ", g_description="
				+ g_description + ", g_t_id=" + g_t_id + ", g_looks="
				+ g_looks + ", g_grade=" + g_grade + ", g_created=" + g_created
				+ ", g_m_sold=" + g_m_sold + ", g_st_id=" + g_st_id
				+ ", g_status=" + g_status + ", street_name=" + street_name
				+ ", merchant=" + merchant + "]";
	}
	
	
	

}
