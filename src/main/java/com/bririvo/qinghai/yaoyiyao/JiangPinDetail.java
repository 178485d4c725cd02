/*
 * Holds one prize record for a user, with every field kept as a string. It has three constructors:
 * one sets all twelve fields, one sets only the prize id, and one sets none. Fields left out stay
 * null. toString prints every field in one bracketed line for logging.
 */
package com.bririvo.qinghai.yaoyiyao;

/**
 * 我的奖品bean
 *
 *wr_id  记录ID	
 *wr_wa_id	 活动ID
 *wr_uid  会员ID
 *wr_uname 会员名字
 *wr_tel  手机号
 *wr_wp_id	 奖品ID
 *wr_wp_name 奖品名称
 *wr_time 记录时间
 *wr_sort	 奖项等级
 *wr_type 奖品类型
 *wr_is	状态
 *wr_overdue 过期时间
 *
 */
public class JiangPinDetail {
	private String wr_id;
	private String wr_wa_id;
	private String wr_uid;
	private String wr_uname;
	private String wr_tel;
	private String wr_wp_name;
	private String wr_time;
	private String wr_sort;
	private String wr_type;
	private String wr_wp_id;
	private String wr_is;
	private String wr_overdue;
	/**
	 * The parameters do not follow the field declaration order: wr_wp_name comes before wr_time,
	 * and wr_wp_id comes after wr_type. Callers passing values by position must follow this
	 * signature, or values will land in the wrong fields.
	 */
	public JiangPinDetail(String wr_id, String wr_wa_id, String wr_uid,
			String wr_uname, String wr_tel, String wr_wp_name, String wr_time,
			String wr_sort, String wr_type, String wr_wp_id, String wr_is,String wr_overdue) {
		super();
		this.wr_id = wr_id;
		this.wr_wa_id = wr_wa_id;
		this.wr_uid = wr_uid;
		this.wr_uname = wr_uname;
		this.wr_tel = wr_tel;
		this.wr_wp_name = wr_wp_name;
		this.wr_time = wr_time;
		this.wr_sort = wr_sort;
		this.wr_type = wr_type;
		this.wr_wp_id = wr_wp_id;
		this.wr_is = wr_is;
		// wr_overdue is the only field here that Lucker lacks; the other eleven use the same
		// names.
		this.wr_overdue=wr_overdue;
	}
	public String getWr_is() {
		return wr_is;
	}
	public void setWr_is(String wr_is) {
		this.wr_is = wr_is;
	}
	public String getWr_wp_id() {
		return wr_wp_id;
	}
	public void setWr_wp_id(String wr_wp_id) {
		this.wr_wp_id = wr_wp_id;
	}
	/**
	 * Only the prize id is set; the other eleven fields stay null, and toString shows them as
	 * "null".
	 */
	public JiangPinDetail(String wr_wp_id){
		this.wr_wp_id=wr_wp_id;
	}

	public String getWr_id() {
		return wr_id;
	}
	public void setWr_id(String wr_id) {
		this.wr_id = wr_id;
	}
	public String getWr_wa_id() {
		return wr_wa_id;
	}
	public void setWr_wa_id(String wr_wa_id) {
		this.wr_wa_id = wr_wa_id;
	}
	public String getWr_uid() {
		return wr_uid;
	}
	public void setWr_uid(String wr_uid) {
		this.wr_uid = wr_uid;
	}
	public String getWr_uname() {
		return wr_uname;
	}
	public void setWr_uname(String wr_uname) {
		this.wr_uname = wr_uname;
	}
	public String getWr_tel() {
		return wr_tel;
	}
	public void setWr_tel(String wr_tel) {
		this.wr_tel = wr_tel;
		
	}
	public String getWr_wp_name() {
		return wr_wp_name;
	}
	public void setWr_wp_name(String wr_wp_name) {
		this.wr_wp_name = wr_wp_name;
	}
	public String getWr_time() {
		return wr_time;
	}
	public void setWr_time(String wr_time) {
		this.wr_time = wr_time;
	}
	public String getWr_sort() {
		return wr_sort;
	}
	public void setWr_sort(String wr_sort) {
		this.wr_sort = wr_sort;
	}
	public String getWr_type() {
		return wr_type;
	}
	public void setWr_type(String wr_type) {
		this.wr_type = wr_type;
	}
	
	public String getWr_overdue() {
		return wr_overdue;
	}
	public void setWr_overdue(String wr_overdue) {
		this.wr_overdue = wr_overdue;
	}
	/**
	 * Leaves all fields null so they can be filled through the setters afterwards.
	 */
	public JiangPinDetail() {
		super();
	}
	@Override
	public String toString() {
		return "JiangPinDetail [wr_id=" + wr_id + ", wr_wa_id=" + wr_wa_id
				+ ", wr_uid=" + wr_uid + ", wr_uname=" + wr_uname + ", wr_tel="
				+ wr_tel + ", wr_wp_name=" + wr_wp_name + ", wr_time="
				+ wr_time + ", wr_sort=" + wr_sort + ", wr_type=" + wr_type
				+ ", wr_wp_id=" + wr_wp_id + ", wr_is=" + wr_is
				+ ", wr_overdue=" + wr_overdue + "]";
	}
	
}
