/*
 * Holds one activity entry for the list screen, filled field by field from the server's JSON. It
 * also has a bitmap slot alongside the text fields.
 */
package com.bririvo.qinghai.yaoyiyao;

import android.graphics.Bitmap;

public class HuoDong {
	private Bitmap icon;
	private String wa_id;
	private String wa_name;
	/**
	 * HuoDongListActivity stores a full URL here, made by prepending Constance.imgurl to the
	 * server's relative picture path.
	 */
	private String wa_pic;
	/**
	 * Kept as the server sends it, without parsing; it is passed on as an Intent extra when an
	 * entry is opened.
	 */
	private String wa_starttime;
	private String wa_endtime;
	public Bitmap getIcon() {
		return icon;
	}
	public void setIcon(Bitmap icon) {
		this.icon = icon;
	}
	public String getWa_id() {
		return wa_id;
	}
	public void setWa_id(String wa_id) {
		this.wa_id = wa_id;
	}
	public String getWa_name() {
		return wa_name;
	}
	public void setWa_name(String wa_name) {
		this.wa_name = wa_name;
	}
	public String getWa_pic() {
		return wa_pic;
	}
	public void setWa_pic(String wa_pic) {
		this.wa_pic = wa_pic;
	}
	public String getWa_starttime() {
		return wa_starttime;
	}
	public void setWa_starttime(String wa_starttime) {
		this.wa_starttime = wa_starttime;
	}
	public String getWa_endtime() {
		return wa_endtime;
	}
	public void setWa_endtime(String wa_endtime) {
		this.wa_endtime = wa_endtime;
	}
	
	
}
