/*
 * Each hook receives the request number, so one implementer can track several requests.
 */
package com.bririvo.activity.intf;

/**
 * HttpKit 请求前后显示、隐藏进度条的接口，flag 为请求编号
 */
public interface ProcessBarIntf {
	public void startLoading(int flag);

	public void startSubmit(int flag);

	public void stopLoadAndHide(int flag);
}
