/*
 * Plain holder of nine activity fields, all strings, built either empty and filled by setters or
 * all at once by the nine-argument constructor. Unlike ActivityDetailInfo, it is not Serializable
 * and carries no goods or gift lists.
 */
package com.bririvo.qinghai.shangcheng2qi.bean;

public class ActivityGoods {

	private String aty_created;
	private String aty_end;
	private String aty_creator;
	private String aty_status;
	private String aty_name;
	private String aty_id;
	private String aty_images;
	private String aty_description;
	private String aty_begin;
	/**
	 * Getters return the stored string as it is, with no defaults.
	 */
	public String getAty_created() {
		return aty_created;
	}
	public void setAty_created(String aty_created) {
		this.aty_created = aty_created;
	}
	public String getAty_end() {
		return aty_end;
	}
	public void setAty_end(String aty_end) {
		this.aty_end = aty_end;
	}
	public String getAty_creator() {
		return aty_creator;
	}
	public void setAty_creator(String aty_creator) {
		this.aty_creator = aty_creator;
	}
	public String getAty_status() {
		return aty_status;
	}
	public void setAty_status(String aty_status) {
		this.aty_status = aty_status;
	}
	public String getAty_name() {
		return aty_name;
	}
	public void setAty_name(String aty_name) {
		this.aty_name = aty_name;
	}
	public String getAty_id() {
		return aty_id;
	}
	public void setAty_id(String aty_id) {
		this.aty_id = aty_id;
	}
	public String getAty_images() {
		return aty_images;
	}
	public void setAty_images(String aty_images) {
		this.aty_images = aty_images;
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
	
	
	
	
	/**
	 * Arguments follow the field order created, end, creator, status, name, id, images,
	 * description, begin. All are strings, so a swapped pair such as end and begin still compiles
	 * and is stored swapped.
	 */
	public ActivityGoods(String aty_created, String aty_end,
			String aty_creator, String aty_status, String aty_name,
			String aty_id, String aty_images, String aty_description,
			String aty_begin) {
		this.aty_created = aty_created;
		this.aty_end = aty_end;
		this.aty_creator = aty_creator;
		this.aty_status = aty_status;
		this.aty_name = aty_name;
		this.aty_id = aty_id;
		this.aty_images = aty_images;
		this.aty_description = aty_description;
		this.aty_begin = aty_begin;
	}
	/**
	 * Leaves every field null until its setter is called.
	 */
	public ActivityGoods() {
		
	}
	@Override
	public String toString() {
		// Shows all nine fields in declaration order, with null ones printed as "null".
		return "ActivityGoods [aty_created=" + aty_created + ", aty_end="
				+ aty_end + ", aty_creator=" + aty_creator + ", aty_status="
				+ aty_status + ", aty_name=" + aty_name + ", aty_id=" + aty_id
				+ ", aty_images=" + aty_images + ", aty_description="
				+ aty_description + ", aty_begin=" + aty_begin + "]";
	}
	
}
