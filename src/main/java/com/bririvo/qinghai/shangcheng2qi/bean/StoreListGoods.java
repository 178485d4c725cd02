/*
 * Carries one row of a goods list as eleven strings. The class declares no constructor, so it has
 * only the implicit no-argument one and is filled entirely through setters. Instances are
 * Serializable, and toString prints all eleven fields.
 */
package com.bririvo.qinghai.shangcheng2qi.bean;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, Java serialization computes one from the class shape, so
 * changing the set of fields breaks reading copies written before the change.
 */
public class StoreListGoods implements Serializable {

	private String goodsimg;
	private String goodsname;
	private String goodsaccount;
	private String goodsdist;
	/**
	 * goodsprice and g_value are both kept as text, so comparing them needs parsing first;
	 * compared as strings, "9" sorts after "10".
	 */
	private String goodsprice;
	private String goodsnumber;
	private String goodsid;
	private String sellerid;
	
	private String g_is_subscribe;//是否可以预约
	
	private String g_m_id;//商家ID
	
	/**
	 * Fields never set stay null and print as null. For example, an instance with only goodsid set
	 * to "5" prints goodsid=5, and every other field shows =null.
	 */
	private String g_value;//市场价
	

	public String getGoodsimg() {
		return goodsimg;
	}

	public void setGoodsimg(String goodsimg) {
		this.goodsimg = goodsimg;
	}

	public String getGoodsname() {
		return goodsname;
	}

	public void setGoodsname(String goodsname) {
		this.goodsname = goodsname;
	}

	public String getGoodsaccount() {
		return goodsaccount;
	}

	public void setGoodsaccount(String goodsaccount) {
		this.goodsaccount = goodsaccount;
	}

	public String getGoodsdist() {
		return goodsdist;
	}

	public void setGoodsdist(String goodsdist) {
		this.goodsdist = goodsdist;
	}

	public String getGoodsprice() {
		return goodsprice;
	}

	public void setGoodsprice(String goodsprice) {
		this.goodsprice = goodsprice;
	}

	public String getGoodsnumber() {
		return goodsnumber;
	}

	public void setGoodsnumber(String goodsnumber) {
		this.goodsnumber = goodsnumber;
	}

	public String getGoodsid() {
		return goodsid;
	}

	public void setGoodsid(String goodsid) {
		this.goodsid = goodsid;
	}

	public String getSellerid() {
		return sellerid;
	}

	public void setSellerid(String sellerid) {
		this.sellerid = sellerid;
	}

	public String getG_is_subscribe() {
		return g_is_subscribe;
	}

	public void setG_is_subscribe(String g_is_subscribe) {
		this.g_is_subscribe = g_is_subscribe;
	}
	
	

	public String getG_m_id() {
		return g_m_id;
	}

	public void setG_m_id(String g_m_id) {
		this.g_m_id = g_m_id;
	}
	
	

	public String getG_value() {
		return g_value;
	}

	public void setG_value(String g_value) {
		this.g_value = g_value;
	}

	@Override
	public String toString() {
		return "StoreListGoods [goodsimg=" + goodsimg + ", goodsname=" + goodsname + ", goodsaccount=" + goodsaccount + ", goodsdist=" + goodsdist
				+ ", goodsprice=" + goodsprice + ", goodsnumber=" + goodsnumber + ", goodsid=" + goodsid + ", sellerid=" + sellerid
				+ ", g_is_subscribe=" + g_is_subscribe + ", g_m_id=" + g_m_id + ", g_value=" + g_value + "]";
	}

	
}
