/*
 * Declares a single no-argument callback, xqRefresh, for implementers to provide.
 */
package com.bririvo.qinghai.util;

public interface MyInterface {
	public void xqRefresh();
}
