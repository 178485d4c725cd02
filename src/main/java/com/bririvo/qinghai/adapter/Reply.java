/*
 * Plain data holder for one reply, keeping five string fields with a getter and setter for each
 * and no checks or conversions.
 */
package com.bririvo.qinghai.adapter;

public class Reply {
	
	/**
	 * These fields are package-private, so classes in this package can also read and write them
	 * without the accessors.
	 */
	String reply_identity;
	String msg_identity;
	String subscriber_identity;
	String content;
	String setup_time;
	public String getReply_identity() {
		return reply_identity;
	}
	public void setReply_identity(String reply_identity) {
		this.reply_identity = reply_identity;
	}
	public String getMsg_identity() {
		return msg_identity;
	}
	public void setMsg_identity(String msg_identity) {
		this.msg_identity = msg_identity;
	}
	public String getSubscriber_identity() {
		return subscriber_identity;
	}
	public void setSubscriber_identity(String subscriber_identity) {
		this.subscriber_identity = subscriber_identity;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSetup_time() {
		return setup_time;
	}
	public void setSetup_time(String setup_time) {
		this.setup_time = setup_time;
	}
	
	
	
	

}
