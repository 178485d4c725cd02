/*
 * Password recovery screen: the user enters an email address or mobile number and asks for a
 * verification code to be sent there. The user then enters that code to have it checked by the
 * server. One shared click listener dispatches the back, send and confirm buttons, and each server
 * call only reports its outcome in a short toast.
 */
package com.bririvo.qinghai.login;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;

public class MimaZhaohuiActivity extends BaseActivityNew {
	private EditText et_haoma,et_code;
	private Button btn_send,btn_sure,back,setting;
	private TextView title;
	/**
	 * Sending is guarded in order: first an empty field, then an entry that is neither an email
	 * address nor a mobile number. Only input that passes both checks triggers SendCode.
	 */
	private View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.mima_zhaohui_btn_send:
				if(et_haoma.getText().toString().equals("")){
					myToast("请填写邮箱或者手机号码!");
				}else if(ToPhoneOrEmail().equals("")){
					myToast("输入的邮箱或手机号码有误!");
				}else{
					SendCode();
				}
				break;
			case R.id.mima_zhaohui_btn_sure:
				// The code is trimmed only for this emptiness check; yanzheng sends the untrimmed
				// text.
				if(et_code.getText().toString().trim().equals("")){
					myToast("验证码不能为空");
				}else{
					yanzheng();
				}
				break;
			default:
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mima_zhaohui_layout);
		findView();
	}
	/**
	 * Reuses the shared title bar: its title is set and its settings button hidden.
	 */
	private void findView() {
		back = (Button) findViewById(R.id.btn_back);
		back.setOnClickListener(click);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("密码找回");
		setting = (Button) findViewById(R.id.btn_set);
		setting.setVisibility(View.GONE);
		
		et_haoma = (EditText) findViewById(R.id.mima_zhaohui_et_haoma);
		btn_send = (Button) findViewById(R.id.mima_zhaohui_btn_send);
		et_code = (EditText) findViewById(R.id.mima_zhaohui_et_code);
		btn_sure = (Button) findViewById(R.id.mima_zhaohui_btn_sure);
		btn_send.setOnClickListener(click);
		btn_sure.setOnClickListener(click);
	}
	/** 
	 * 如果邮箱，返回“mail”；如果手机号码，返回“mms”，否则为空。
	 */
	private String ToPhoneOrEmail(){
		// Both checks run on the raw, untrimmed text. The mobile check comes second, so input
		// matching both formats yields mms.
		String type = "";
		if(Common.isEmailFormat(et_haoma.getText().toString())){
			type = "mail";
		}
		if(Common.isMobileNO(et_haoma.getText().toString())){
			type = "mms";
		}
		return type;
	}
	/**
	 * 发送验证码到邮箱或手机
	 */
	private void SendCode(){
		// Built from a fresh PathMap rather than Common.getArgs. actype is mail or mms from
		// ToPhoneOrEmail, receive is the trimmed entry, and alt asks for a JSON reply.
		final PathMap paramer = new PathMap();
		paramer.put("actype",ToPhoneOrEmail());
		paramer.put("receive",et_haoma.getText().toString().trim());
		paramer.put("alt", "json");
		HttpKit.create().post(this, "/Authentication/Forgot/send", paramer, 
				new HttpPathMapResp() {
					@Override
					public void success(PathMap path) {
						Log.v("发送验证码", path.toString());
						myToast("信息已发送");
					}
					@Override
					public void fail(HttpError error) {
						myToast(error.getMessage());
					}
				});
	}
	/**
	 * 校验验证码
	 */
	private void yanzheng(){
		// Unlike SendCode, this request starts from Common.getArgs and names the JSON reply in its
		// path.
		final PathMap paramer = Common.getArgs(this);
		paramer.put("checkcode",et_code.getText().toString());
		HttpKit.create().get(this, "/Authentication/Forgot/launch/alt/json",paramer, 
				new HttpPathMapResp() {
					@Override
					public void success(PathMap path) {
						myToast("验证成功");
					}
					@Override
					public void fail(HttpError error) {
						myToast(error.getMessage());
					}
				});
	}
	
	
	/**
	 * 短时显示提示信息
	 */
	private void myToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
