/*
 * Carries one points-record row of five strings for display, and is Serializable so instances can
 * pass through Java serialization.
 */
package com.bririvo.qinghai.shangcheng2qi.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape. Adding, removing
 * or retyping a field changes that value, and copies serialized before the change then fail to
 * load with InvalidClassException.
 */
public class StoreJifenInfo implements Serializable {

	private String jifengTime;
	private String jifengImage;
	private String jifengName; // 商品的名字
	private String jifengDianpu; // 店铺
	/**
	 * The points amount is held as text, so any sum or comparison must parse it first and handle
	 * null.
	 */
	private String jifengNumber; // 消耗的积分

	public String getJifengTime() {
		return jifengTime;
	}

	public void setJifengTime(String jifengTime) {
		this.jifengTime = jifengTime;
	}

	public String getJifengImage() {
		return jifengImage;
	}

	public void setJifengImage(String jifengImage) {
		this.jifengImage = jifengImage;
	}

	public String getJifengName() {
		return jifengName;
	}

	public void setJifengName(String jifengName) {
		this.jifengName = jifengName;
	}

	public String getJifengDianpu() {
		return jifengDianpu;
	}

	public void setJifengDianpu(String jifengDianpu) {
		this.jifengDianpu = jifengDianpu;
	}

	public String getJifengNumber() {
		return jifengNumber;
	}

	public void setJifengNumber(String jifengNumber) {
		this.jifengNumber = jifengNumber;
	}

	public StoreJifenInfo(String jifengTime, String jifengImage, String jifengName, String jifengDianpu, String jifengNumber) {
		super();
		this.jifengTime = jifengTime;
		this.jifengImage = jifengImage;
		this.jifengName = jifengName;
		this.jifengDianpu = jifengDianpu;
		this.jifengNumber = jifengNumber;
	}

	public StoreJifenInfo() {
		super();
	}

	@Override
	public String toString() {
		return "StoreJifenInfo [jifengTime=" + jifengTime + ", jifengImage=" + jifengImage + ", jifengName=" + jifengName + ", jifengDianpu="
				+ jifengDianpu + ", jifengNumber=" + jifengNumber + "]";
	}

}
