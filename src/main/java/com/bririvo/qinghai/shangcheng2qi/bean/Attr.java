/*
 * Models one attribute with its label (gta_label) and option list val; ZengPinListAdapter shows
 * the label and binds val to a grid. Each option is a XuanXiang, an inner class, so it can only be
 * created with an enclosing Attr instance, as in attr.new XuanXiang(). Both types are Serializable
 * and only store and return their string fields.
 */
package com.bririvo.qinghai.shangcheng2qi.bean;

import java.io.Serializable;
import java.util.List;

public class Attr implements Serializable{

	private String go_id;
	private String go_type;
	private String go_o_id;
	private String go_g_id;
	private String gta_id;
	private String gta_label;
	private String gta_t_id;
	/**
	 * Null when there are no options; ZengPinListAdapter then blanks the label instead of building
	 * an option grid.
	 */
	private List<XuanXiang> val;

	
	
	/**
	 * Leaves all fields null, including val.
	 */
	public Attr() {
		
	}

	public String getGo_id() {
		return go_id;
	}

	public void setGo_id(String go_id) {
		this.go_id = go_id;
	}

	public String getGo_type() {
		return go_type;
	}

	public void setGo_type(String go_type) {
		this.go_type = go_type;
	}

	public String getGo_o_id() {
		return go_o_id;
	}

	public void setGo_o_id(String go_o_id) {
		this.go_o_id = go_o_id;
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

	public String getGta_label() {
		return gta_label;
	}

	public void setGta_label(String gta_label) {
		this.gta_label = gta_label;
	}

	public String getGta_t_id() {
		return gta_t_id;
	}

	public void setGta_t_id(String gta_t_id) {
		this.gta_t_id = gta_t_id;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<XuanXiang> getVal() {
		return val;
	}

	public void setVal(List<XuanXiang> val) {
		this.val = val;
	}

	/**
	 * Takes seven strings and then the option list, in field order; swapping two string arguments
	 * still compiles.
	 */
	public Attr(String go_id, String go_type, String go_o_id,
			String go_g_id, String gta_id, String gta_label,
			String gta_t_id, List<XuanXiang> val) {
		this.go_id = go_id;
		this.go_type = go_type;
		this.go_o_id = go_o_id;
		this.go_g_id = go_g_id;
		this.gta_id = gta_id;
		this.gta_label = gta_label;
		this.gta_t_id = gta_t_id;
		this.val = val;
	}

	@Override
	public String toString() {
		// XuanXiang has no toString of its own, so each option in val prints as its class name and
		// hash code.
		return "Attr [go_id=" + go_id + ", go_type=" + go_type + ", go_o_id="
				+ go_o_id + ", go_g_id=" + go_g_id + ", gta_id=" + gta_id
				+ ", gta_label=" + gta_label + ", gta_t_id=" + gta_t_id
				+ ", val=" + val + "]";
	}

	/**
	 * Non-static, so each instance holds a hidden reference to its Attr; serializing an option
	 * also writes that Attr and its whole option list.
	 */
	public class XuanXiang implements Serializable {
		private String go_id;
		private String go_type;
		private String go_o_id;
		private String go_g_id;
		private String gtv_id;
		private String gtv_label;
		private String gtv_ta_id;
		private String gta_id;
		private String gta_label;
		private String gta_t_id;
		/**
		 * Ten strings in field order: the go_ ids, then the option's own gtv_ id, label and ta id,
		 * then the attribute's gta_ fields.
		 */
		public XuanXiang(String go_id, String go_type, String go_o_id,
				String go_g_id, String gtv_id, String gtv_label,
				String gtv_ta_id, String gta_id, String gta_label,
				String gta_t_id) {
			super();
			this.go_id = go_id;
			this.go_type = go_type;
			this.go_o_id = go_o_id;
			this.go_g_id = go_g_id;
			this.gtv_id = gtv_id;
			this.gtv_label = gtv_label;
			this.gtv_ta_id = gtv_ta_id;
			this.gta_id = gta_id;
			this.gta_label = gta_label;
			this.gta_t_id = gta_t_id;
		}
		/**
		 * Needs an enclosing Attr, like the other constructor.
		 */
		public XuanXiang() {
			
		}
		public String getGo_id() {
			return go_id;
		}
		public void setGo_id(String go_id) {
			this.go_id = go_id;
		}
		public String getGo_type() {
			return go_type;
		}
		public void setGo_type(String go_type) {
			this.go_type = go_type;
		}
		public String getGo_o_id() {
			return go_o_id;
		}
		public void setGo_o_id(String go_o_id) {
			this.go_o_id = go_o_id;
		}
		public String getGo_g_id() {
			return go_g_id;
		}
		public void setGo_g_id(String go_g_id) {
			this.go_g_id = go_g_id;
		}
		public String getGtv_id() {
			return gtv_id;
		}
		public void setGtv_id(String gtv_id) {
			this.gtv_id = gtv_id;
		}
		public String getGtv_label() {
			return gtv_label;
		}
		public void setGtv_label(String gtv_label) {
			this.gtv_label = gtv_label;
		}
		public String getGtv_ta_id() {
			return gtv_ta_id;
		}
		public void setGtv_ta_id(String gtv_ta_id) {
			this.gtv_ta_id = gtv_ta_id;
		}
		public String getGta_id() {
			return gta_id;
		}
		public void setGta_id(String gta_id) {
			this.gta_id = gta_id;
		}
		public String getGta_label() {
			return gta_label;
		}
		public void setGta_label(String gta_label) {
			this.gta_label = gta_label;
		}
		public String getGta_t_id() {
			return gta_t_id;
		}
		public void setGta_t_id(String gta_t_id) {
			this.gta_t_id = gta_t_id;
		}
		
		
		
	}
}
