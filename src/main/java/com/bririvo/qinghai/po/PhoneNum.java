/*
 * Plain holder of one phone number and its id, set and read only through its getters and setters.
 */
package com.bririvo.qinghai.po;

/**
 * 登录过的手机号码（DbUtils 表 PhoneNum，id 为主键）
 */
public class PhoneNum {
	private String id;
	private String phoneNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
