package com.bririvo.qinghai.linshi;

/**
 * Home grid tile of ShouyeGridAdapter: the tile of com.bririvo.qinghai.Info with its count of new
 * messages.
 */
public class Info extends com.bririvo.qinghai.Info {
	/**
	 * Defaults to 0.
	 */
	private int msg;

	/**
	 * Same value as getImageID, under the name the grid adapter uses.
	 */
	public int getImgID() {
		return getImageID();
	}

	public int getMsg() {
		return msg;
	}
}
