/*
 * Holds one record of text fields with getters and setters, grouped by prefix into g_ fields, go_
 * fields and gta_ fields, plus a list of Attr objects. Every value is stored as a String exactly
 * as set, including ones named like prices, counts or times, so parsing and validation are left to
 * callers. Unset fields stay null. It implements Serializable, so instances can go through Java
 * object serialization, and toString dumps every field into one string.
 */
package com.bririvo.qinghai.shangcheng2qi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class structure; adding, removing
 * or changing fields or non-private methods changes it, and bytes written with the earlier shape
 * then fail to deserialize with an InvalidClassException. Serializing an instance also needs every
 * object reachable from attr to be serializable.
 */
public class Aty_goods implements Serializable {
	/**
	 * g_agu_prics and g_agu_pics, declared at the end of this group, are separate fields with
	 * separate accessors; setting one leaves the other unchanged.
	 */
	private String g_agu_prics;
	private String g_atl_pics;
	private String g_begin_sale;
	private String g_created;
	private String g_description;
	private String g_end_sale;
	private String g_g_status;
	private String g_grade;
	private String g_hdelivery;
	private String g_id;
	private String g_integral_use;
	private String g_is_subscribe;
	private String g_looks;
	private String g_m_id;
	private String g_m_sold;
	private String g_name;
	private String g_online_pay;
	private String g_price;
	private String g_s_id;
	private String g_sold;
	private String g_st_id;
	private String g_status;
	private String g_stored;
	private String g_t_id;
	private String g_value;
	private String g_need_know;
	private String g_agu_pics;
	
	/**
	 * The go_ fields are kept apart from the g_ group; nothing here ties go_g_id to g_id, so
	 * keeping them consistent is up to whoever fills the object.
	 */
	private String go_id;
	private String go_o_id;
	private String go_type;
	
	/**
	 * gta_label, gta_id and gta_t_id sit beside go_g_id here, but each has its own getter and
	 * setter and no method reads one from another.
	 */
	private String gta_label;
	private String go_g_id;
	private String gta_id;
	private String gta_t_id;
	
	/**
	 * Unlike the String fields, attr holds a list reference; it is null until setAttr is called,
	 * so callers iterating getAttr() must check for null first.
	 */
	private List<Attr> attr;
	
public String getG_need_know() {
		return g_need_know;
	}
	public void setG_need_know(String g_need_know) {
		this.g_need_know = g_need_know;
	}

	public List<Attr> getAttr() {
		return attr;
	}
	/**
	 * Stores the list reference as passed, with no copy, so later additions or removals on the
	 * caller's list show through getAttr and toString.
	 */
	public void setAttr(List<Attr> attr) {
		this.attr = attr;
	}

public String getG_agu_prics() {
	return g_agu_prics;
}
public void setG_agu_prics(String g_agu_prics) {
	this.g_agu_prics = g_agu_prics;
}
public String getG_atl_pics() {
	return g_atl_pics;
}
public void setG_atl_pics(String g_atl_pics) {
	this.g_atl_pics = g_atl_pics;
}
public String getG_begin_sale() {
	return g_begin_sale;
}
public void setG_begin_sale(String g_begin_sale) {
	this.g_begin_sale = g_begin_sale;
}
public String getG_created() {
	return g_created;
}
public void setG_created(String g_created) {
	this.g_created = g_created;
}
public String getG_description() {
	return g_description;
}
public void setG_description(String g_description) {
	this.g_description = g_description;
}
public String getG_end_sale() {
	return g_end_sale;
}
public void setG_end_sale(String g_end_sale) {
	this.g_end_sale = g_end_sale;
}
/**
 * g_g_status and g_status are two distinct fields; reading one never falls back to the other.
 */
public String getG_g_status() {
	return g_g_status;
}
public void setG_g_status(String g_g_status) {
	this.g_g_status = g_g_status;
}
public String getG_grade() {
	return g_grade;
}
public void setG_grade(String g_grade) {
	this.g_grade = g_grade;
}
public String getG_hdelivery() {
	return g_hdelivery;
}
public void setG_hdelivery(String g_hdelivery) {
	this.g_hdelivery = g_hdelivery;
}
public String getG_id() {
	return g_id;
}
public void setG_id(String g_id) {
	this.g_id = g_id;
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
public String getG_looks() {
	return g_looks;
}
public void setG_looks(String g_looks) {
	this.g_looks = g_looks;
}
public String getG_m_id() {
	return g_m_id;
}
public void setG_m_id(String g_m_id) {
	this.g_m_id = g_m_id;
}
public String getG_m_sold() {
	return g_m_sold;
}
public void setG_m_sold(String g_m_sold) {
	this.g_m_sold = g_m_sold;
}
public String getG_name() {
	return g_name;
}
public void setG_name(String g_name) {
	this.g_name = g_name;
}
public String getG_online_pay() {
	return g_online_pay;
}
public void setG_online_pay(String g_online_pay) {
	this.g_online_pay = g_online_pay;
}
public String getG_price() {
	return g_price;
}
/**
 * Takes any text without checking it, so an empty or non-numeric price is stored as is and only
 * fails where a caller parses it.
 */
public void setG_price(String g_price) {
	this.g_price = g_price;
}
public String getG_s_id() {
	return g_s_id;
}
public void setG_s_id(String g_s_id) {
	this.g_s_id = g_s_id;
}
public String getG_sold() {
	return g_sold;
}
public void setG_sold(String g_sold) {
	this.g_sold = g_sold;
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
public String getG_stored() {
	return g_stored;
}
public void setG_stored(String g_stored) {
	this.g_stored = g_stored;
}
public String getG_t_id() {
	return g_t_id;
}
public void setG_t_id(String g_t_id) {
	this.g_t_id = g_t_id;
}
public String getG_value() {
	return g_value;
}
public void setG_value(String g_value) {
	this.g_value = g_value;
}
public String getG_agu_pics() {
	return g_agu_pics;
}
public void setG_agu_pics(String g_agu_pics) {
	this.g_agu_pics = g_agu_pics;
}
public String getGo_id() {
	return go_id;
}
public void setGo_id(String go_id) {
	this.go_id = go_id;
}
public String getGo_o_id() {
	return go_o_id;
}
public void setGo_o_id(String go_o_id) {
	this.go_o_id = go_o_id;
}
public String getGo_type() {
	return go_type;
}
public void setGo_type(String go_type) {
	this.go_type = go_type;
}
public String getGta_label() {
	return gta_label;
}
public void setGta_label(String gta_label) {
	this.gta_label = gta_label;
}
public String getGo_g_id() {
	return go_g_id;
}
public void setGo_g_id(String go_g_id) {
	this.go_g_id = go_g_id;
}
public String getGta_id() {
	return gta_id;
}
public void setGta_id(String gta_id) {
	this.gta_id = gta_id;
}
public String getGta_t_id() {
	return gta_t_id;
}
public void setGta_t_id(String gta_t_id) {
	this.gta_t_id = gta_t_id;
}
/**
 * Builds one string holding every field twice, first read directly and then through its getter, so
 * both halves match as long as each getter only returns its field; attr is rendered by the list's
 * own toString. It ends with getClass(), the identity hashCode inherited from Object and Object's
 * toString of class name plus that hash in hex, so two objects with equal fields usually still
 * print differently.
 */
@Override
public String toString() {
	// A new field shows up here only if it is added by hand to both the direct part and the getter
	// part of this string.
	return "Aty_goods [g_agu_prics=" + g_agu_prics + ", g_atl_pics=" + g_atl_pics + ", g_begin_sale=" + g_begin_sale + ", g_created=" + g_created + ", g_description=" + g_description + ", g_end_sale=" + g_end_sale + ", g_g_status=" + g_g_status + ", g_grade=" + g_grade + ", g_hdelivery=" + g_hdelivery + ", g_id=" + g_id + ", g_integral_use=" + g_integral_use + ", g_is_subscribe=" + g_is_subscribe + ", g_looks=" + g_looks + ", g_m_id=" + g_m_id + ", g_m_sold=" + g_m_sold + ", g_name=" + g_name + ", g_online_pay=" + g_online_pay + ", g_price=" + g_price + ", g_s_id=" + g_s_id + ", g_sold=" + g_sold + ", g_st_id=" + g_st_id + ", g_status=" + g_status + ", g_stored=" + g_stored + ", g_t_id=" + g_t_id + ", g_value=" + g_value + ", g_need_know=" + g_need_know + ", g_agu_pics=" + g_agu_pics + ", go_id=" + go_id + ", go_o_id=" + go_o_id + ", go_type=" + go_type + ", gta_label=" + gta_label + ", go_g_id=" + go_g_id + ", gta_id=" + gta_id + ", gta_t_id=" + gta_t_id + ", attr=" + attr + ", getG_need_know()=" + getG_need_know() + ", getAttr()=" + getAttr() + ", getG_agu_prics()=" + getG_agu_prics() + ", getG_atl_pics()=" + getG_atl_pics() + ", getG_begin_sale()=" + getG_begin_sale() + ", getG_created()=" + getG_created() + ", getG_description()=" + getG_description() + ", getG_end_sale()=" + getG_end_sale() + ", getG_g_status()=" + getG_g_status() + ", getG_grade()=" + getG_grade() + ", getG_hdelivery()=" + getG_hdelivery() + ", getG_id()=" + getG_id() + ", getG_integral_use()=" + getG_integral_use() + ", getG_is_subscribe()=" + getG_is_subscribe() + ", getG_looks()=" + getG_looks() + ", getG_m_id()=" + getG_m_id() + ", getG_m_sold()=" + getG_m_sold() + ", getG_name()=" + getG_name() + ", getG_online_pay()=" + getG_online_pay() + ", getG_price()=" + getG_price() + ", getG_s_id()=" + getG_s_id() + ", getG_sold()=" + getG_sold() + ", getG_st_id()=" + getG_st_id() + ", getG_status()=" + getG_status() + ", getG_stored()=" + getG_stored() + ", getG_t_id()=" + getG_t_id() + ", getG_value()=" + getG_value() + ", getG_agu_pics()=" + getG_agu_pics() + ", getGo_id()=" + getGo_id() + ", getGo_o_id()=" + getGo_o_id() + ", getGo_type()=" + getGo_type() + ", getGta_label()=" + getGta_label() + ", getGo_g_id()=" + getGo_g_id() + ", getGta_id()=" + getGta_id() + ", getGta_t_id()=" + getGta_t_id() + ", getClass()=" + getClass() + ", hashCode()=" + hashCode() + ", toString()=" + super.toString() + "]";
}

	
}
