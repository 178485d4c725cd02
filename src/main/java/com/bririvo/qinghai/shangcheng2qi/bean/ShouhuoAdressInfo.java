/*
 * Holds one delivery-address row as eight strings. It is filled either by the all-fields
 * constructor or by setters on an empty instance, and toString prints every field.
 */
package com.bririvo.qinghai.shangcheng2qi.bean;

public class ShouhuoAdressInfo {

	private String a_id;

	private String a_address;

	private String a_u_id;

	private String a_created;

	private String a_receiver;

	private String a_mail;

	private String a_phone;

	/**
	 * Only the comment gives the value 1 its meaning; the field accepts any string. A caller
	 * testing for the default entry should compare the exact text, as in
	 * "1".equals(getA_default()), which also copes with null.
	 */
	private String a_default; //1默认

	public String getA_id() {
		return a_id;
	}

	public void setA_id(String a_id) {
		this.a_id = a_id;
	}

	public String getA_address() {
		return a_address;
	}

	public void setA_address(String a_address) {
		this.a_address = a_address;
	}

	public String getA_u_id() {
		return a_u_id;
	}

	public void setA_u_id(String a_u_id) {
		this.a_u_id = a_u_id;
	}

	public String getA_created() {
		return a_created;
	}

	public void setA_created(String a_created) {
		this.a_created = a_created;
	}

	public String getA_receiver() {
		return a_receiver;
	}

	public void setA_receiver(String a_receiver) {
		this.a_receiver = a_receiver;
	}

	public String getA_mail() {
		return a_mail;
	}

	public void setA_mail(String a_mail) {
		this.a_mail = a_mail;
	}

	public String getA_phone() {
		return a_phone;
	}

	public void setA_phone(String a_phone) {
		this.a_phone = a_phone;
	}

	public String getA_default() {
		return a_default;
	}

	public void setA_default(String a_default) {
		this.a_default = a_default;
	}

	public ShouhuoAdressInfo() {
		super();

	}

	public ShouhuoAdressInfo(String a_id, String a_address, String a_u_id, String a_created, String a_receiver, String a_mail, String a_phone,
			String a_default) {
		super();
		this.a_id = a_id;
		this.a_address = a_address;
		this.a_u_id = a_u_id;
		this.a_created = a_created;
		this.a_receiver = a_receiver;
		this.a_mail = a_mail;
		this.a_phone = a_phone;
		this.a_default = a_default;
	}

	/**
	 * Joins the fields in declaration order, and a null field appears as the text null; for
	 * example, an empty instance prints a_id=null, a_address=null and so on through
	 * a_default=null.
	 */
	@Override
	public String toString() {
		return "ShouhuoAdressInfo [a_id=" + a_id + ", a_address=" + a_address + ", a_u_id=" + a_u_id + ", a_created=" + a_created + ", a_receiver="
				+ a_receiver + ", a_mail=" + a_mail + ", a_phone=" + a_phone + ", a_default=" + a_default + "]";
	}

}
