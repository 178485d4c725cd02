/*
 * Holds six String fields, filled either one at a time through the setters or all at once through
 * the six-argument constructor. Unlike the other beans it does not implement Serializable, so Java
 * object serialization of an instance throws NotSerializableException.
 */
package com.bririvo.qinghai.shangcheng2qi.bean;

public class Goods {
	private String gt_id;
	private String gt_label;
	private String gt_images;
	private String gt_description;
	private String gt_created;
	private String gt_u_id;
	public String getGt_id() {
		return gt_id;
	}
	public void setGt_id(String gt_id) {
		this.gt_id = gt_id;
	}
	public String getGt_label() {
		return gt_label;
	}
	public void setGt_label(String gt_label) {
		this.gt_label = gt_label;
	}
	public String getGt_images() {
		return gt_images;
	}
	public void setGt_images(String gt_images) {
		this.gt_images = gt_images;
	}
	public String getGt_description() {
		return gt_description;
	}
	public void setGt_description(String gt_description) {
		this.gt_description = gt_description;
	}
	public String getGt_created() {
		return gt_created;
	}
	public void setGt_created(String gt_created) {
		this.gt_created = gt_created;
	}
	public String getGt_u_id() {
		return gt_u_id;
	}
	public void setGt_u_id(String gt_u_id) {
		this.gt_u_id = gt_u_id;
	}
	//无参构造方法
	public Goods(){}
	//有参构造方法
	public Goods(String gt_id, String gt_label, String gt_images,
			String gt_description, String gt_created, String gt_u_id) {
		super();
		// All parameters are Strings, so passing them in another order compiles and silently puts
		// values into the wrong fields; the order is gt_id, gt_label, gt_images, gt_description,
		// gt_created, gt_u_id.
		this.gt_id = gt_id;
		this.gt_label = gt_label;
		this.gt_images = gt_images;
		this.gt_description = gt_description;
		this.gt_created = gt_created;
		this.gt_u_id = gt_u_id;
	}
	//toString方法
	@Override
	public String toString() {
		return "Goods [gt_id=" + gt_id + ", gt_label=" + gt_label + ", gt_images=" + gt_images + ", gt_description=" + gt_description + ", gt_created=" + gt_created + ", gt_u_id=" + gt_u_id + "]";
	}
	
}
