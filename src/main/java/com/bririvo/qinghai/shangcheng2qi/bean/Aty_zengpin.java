/*
 * Holds a String-only record with the same g_ fields as Aty_goods except g_agu_prics, plus an Attr
 * list, and no go_ or gta_ fields. The two classes share no supertype, so moving data between them
 * means copying field by field through the getters and setters. Values are stored as given and
 * unset ones stay null; toString prints every field.
 */
package com.bririvo.qinghai.shangcheng2qi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 赠品实体bean
 */
public class Aty_zengpin implements Serializable {

	/**
	 * Fixing the ID at 1 keeps it stable when fields change, so streams written before a field is
	 * added still deserialize with the new field left null, and data for a field that was removed
	 * is skipped.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These fields have no access modifier, so any class in this package can read or assign them
	 * directly, bypassing the setters; the getters then return whatever was written that way.
	 */
	String g_m_id;
	String g_s_id;
	String g_id;
	String g_name;
	String g_price;
	String g_value;
	String g_description;
	String g_t_id;
	String g_looks;
	String g_grade;
	String g_created;
	String g_sold;
	String g_m_sold;
	String g_st_id;
	String g_status;
	String g_online_pay;
	String g_hdelivery;
	String g_atl_pics;
	/**
	 * Only g_agu_pics exists here; Aty_goods also has g_agu_prics, which has no field in this
	 * class, so that value has nowhere to go when copying across.
	 */
	String g_agu_pics;
	String g_need_know;
	String g_g_status;
	String g_stored;
	String g_begin_sale;
	String g_end_sale;
	String g_integral_use;
	String g_is_subscribe;
	/**
	 * Null until setAttr is called; the list is stored as passed, so a caller holding the same
	 * list can change what getAttr and toString return.
	 */
	List<Attr> attr;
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
	/**
	 * Stores the text unchecked; a null, empty or non-numeric value is kept as is.
	 */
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
	public String getG_integral_use() {
		return g_integral_use;
	}
	public void setG_integral_use(String g_integral_use) {
		this.g_integral_use = g_integral_use;
	}
	public String getG_is_subscribe() {
		return g_is_subscribe;
	}
	public void setG_is_subscribe(String g_is_subscribe) {
		this.g_is_subscribe = g_is_subscribe;
	}
	public List<Attr> getAttr() {
		return attr;
	}
	public void setAttr(List<Attr> attr) {
		this.attr = attr;
	}
	/**
	 * Static, so it is called on the class and always returns 1 whatever any instance holds.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	/**
	 * Writes every field twice, directly and then through its getter, each time in declaration
	 * order, followed by the runtime class, the identity hashCode inherited from Object and
	 * Object's own toString of class name plus hex hash; the list is rendered by its own toString,
	 * so each Attr appears through whatever its toString returns.
	 */
	@Override
	public String toString() {
		return "Aty_zengpin [g_m_id=" + g_m_id + ", g_s_id=" + g_s_id + ", g_id=" + g_id + ", g_name=" + g_name + ", g_price=" + g_price + ", g_value=" + g_value + ", g_description=" + g_description + ", g_t_id=" + g_t_id + ", g_looks=" + g_looks + ", g_grade=" + g_grade + ", g_created=" + g_created + ", g_sold=" + g_sold + ", g_m_sold=" + g_m_sold + ", g_st_id=" + g_st_id + ", g_status=" + g_status + ", g_online_pay=" + g_online_pay + ", g_hdelivery=" + g_hdelivery + ", g_atl_pics=" + g_atl_pics + ", g_agu_pics=" + g_agu_pics + ", g_need_know=" + g_need_know + ", g_g_status=" + g_g_status + ", g_stored=" + g_stored + ", g_begin_sale=" + g_begin_sale + ", g_end_sale=" + g_end_sale + ", g_integral_use=" + g_integral_use + ", g_is_subscribe=" + g_is_subscribe + ", attr=" + attr + ", getG_m_id()=" + getG_m_id() + ", getG_s_id()=" + getG_s_id() + ", getG_id()=" + getG_id() + ", getG_name()=" + getG_name() + ", getG_price()=" + getG_price() + ", getG_value()=" + getG_value() + ", getG_description()=" + getG_description() + ", getG_t_id()=" + getG_t_id() + ", getG_looks()=" + getG_looks() + ", getG_grade()=" + getG_grade() + ", getG_created()=" + getG_created() + ", getG_sold()=" + getG_sold() + ", getG_m_sold()=" + getG_m_sold() + ", getG_st_id()=" + getG_st_id() + ", getG_status()=" + getG_status() + ", getG_online_pay()=" + getG_online_pay() + ", getG_hdelivery()=" + getG_hdelivery() + ", getG_atl_pics()=" + getG_atl_pics() + ", getG_agu_pics()=" + getG_agu_pics() + ", getG_need_know()=" + getG_need_know() + ", getG_g_status()=" + getG_g_status() + ", getG_stored()=" + getG_stored() + ", getG_begin_sale()=" + getG_begin_sale() + ", getG_end_sale()=" + getG_end_sale() + ", getG_integral_use()=" + getG_integral_use() + ", getG_is_subscribe()=" + getG_is_subscribe() + ", getAttr()=" + getAttr() + ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
	}
	
}
