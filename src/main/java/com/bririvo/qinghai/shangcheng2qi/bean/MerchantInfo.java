package com.bririvo.qinghai.shangcheng2qi.bean;

/**
 * One merchant of the mall search answer (show_data.merchant), read with Gson; m_advice is a
 * comma-separated list of pictures.
 */
public class MerchantInfo {
	/**
	 * Field names match the JSON keys that Gson fills, so renaming a field stops it being read.
	 */
	private String fullname;
	private String identity;
	/**
	 * Comma-separated picture paths, such as "a.jpg,b.jpg".
	 */
	private String m_advice;
	private String m_u_id;

	public String getFullname() {
		return fullname;
	}

	public String getIdentity() {
		return identity;
	}

	public String getM_advice() {
		return m_advice;
	}

	public String getM_u_id() {
		return m_u_id;
	}
}
