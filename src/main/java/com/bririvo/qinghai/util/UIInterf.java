/*
 * Declares three no-argument void methods that implementing classes must define.
 */
package com.bririvo.qinghai.util;

public interface UIInterf {
	
	void getView();
	void initToolObject();
	void setLisnener();
}
