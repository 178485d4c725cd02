package com.bririvo.kits.http;

import com.bririvo.util.PathMap;

/**
 * @ClassName: HttpPathMapResp
 * @Description: TODO(HttpKit 响应数据回调接口)
 *
 */
public interface HttpPathMapResp {
	/**
	 * Receives the parsed JSON body, which may also be an error object from HttpKit with codes 101
	 * to 103.
	 */
	public void success(PathMap data);
	/**
	 * Called only when HttpKit gets a null result body.
	 */
	public void fail(HttpError error);
}
