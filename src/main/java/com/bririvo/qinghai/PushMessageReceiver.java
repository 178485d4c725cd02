/*
 * Handles broadcasts from the Baidu push service, and every broadcast first writes a "new" marker
 * into the preferences from Common. Each action string is tested in turn, and only one branch
 * runs. A MESSAGE action only logs its payload. A RECEIVE action parses the bind response and
 * stores appid, channel_id and user_id in the default preferences. A notification click parses the
 * custom content JSON and uses its "tp" value to start one detail screen, passing its "msg" value
 * as that screen's key.
 */
package com.bririvo.qinghai;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.bririvo.qinghai.benqutongzhi.BenqutongzhisheshixiangqingActivity;
import com.bririvo.qinghai.benqutongzhi.BenqutongzhiwuyejianjieActivity;
import com.bririvo.qinghai.ownermanager.QuestionNaireActivity;
import com.bririvo.qinghai.personalcenter.MyDingDanActivity;
import com.bririvo.qinghai.qinghaishiguang.QinghaixiangmujieshaoActivity;
import com.bririvo.qinghai.qinghaishiguang.ShiguangzixunxiangqingActivity;
import com.bririvo.qinghai.shangcheng.ShangChengGuanggaoDetailActivity;
import com.bririvo.qinghai.shouye.Banshizhinan_XiangqingActivity;
import com.bririvo.qinghai.shouye.GuanggaoDetailActivity;
import com.bririvo.qinghai.shouye.Huodongxiangqing;
import com.bririvo.qinghai.shouye.MingxingfuwuActivity;
import com.bririvo.qinghai.shouye.TongzhiDetailActivity;
import com.bririvo.qinghai.shouye.XiangqingActivity;
import com.bririvo.qinghai.shouye.Yezhuxingquxiangqing;
import com.bririvo.qinghai.util.Common;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {
	public static final String TAG = PushMessageReceiver.class.getSimpleName();
	String token;
	JSONObject json;
	String msg;
	Context mycontext;
	AlertDialog.Builder builder;

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, ">>> Receive intent: \r\n" + intent);
		mycontext = context;
		SharedPreferences share = Common.getSharedPreferences(context);
		// Runs before the action is checked, so even an action matching no branch sets the marker.
		share.edit().putString("new", "new").commit();
		if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.MESSAGE")) {
			// 处理透传消息，需要开发者实现该功能
			String message = intent.getExtras().getString("message_string");
			Log.i(TAG, "onMessage: " + message);
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.RECEIVE")) {
			// 处理绑定等方法的返回数据
			String content = "";
			// Without the byte extra content stays empty, the JSONObject constructor throws and
			// the method returns from the catch, so nothing is stored. The bytes are decoded with
			// the platform default charset.
			if (intent.getByteArrayExtra("content") != null)
				content = new String(intent.getByteArrayExtra("content"));
			Log.v("content", content);
			Log.v(TAG, "onMessage: method : " + content);
			String appid = "";
			String channelid = "";
			String userid = "";
			try {
				JSONObject jsonContent = new JSONObject(content);
				// If parsing fails, nothing is committed below and earlier values are kept.
				JSONObject params = jsonContent.getJSONObject("response_params");
				appid = params.getString("appid");
				channelid = params.getString("channel_id");
				userid = params.getString("user_id");
			} catch (JSONException e) {
				Log.e("PushDemoActivity", "Parse bind json infos error: " + e);
				return;
			}

			// response_params 中含有 appid、channel_id、user_id 三个字段
			SharedPreferences sp = PreferenceManager
					.getDefaultSharedPreferences(context);
			// The three values go into the default preferences in one commit, a store obtained
			// separately from the Common one used at the top.
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("appid", appid);
			editor.putString("channel_id", channelid);
			editor.putString("user_id", userid);
			editor.commit();
		} else if (intent.getAction().equals(
				"com.baidu.android.pushservice.action.notification.CLICK")) {
			// 处理通知点击事件，需要开发者实现该功能
			try {
				// If the extra is missing or is not valid JSON, the error is printed and json is
				// not reassigned; a null json then throws in the getString block below, which is
				// silently caught.
				json = new JSONObject(
						intent.getStringExtra("extra_extra_custom_content"));
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			// Defaults to "" so a payload without a usable "tp" matches no branch and opens
			// nothing.
			String tp = "";
			try {
				// msg is read first, so a missing "msg" key throws before tp is read and nothing
				// opens; both keys are required.
				msg = json.getString("msg");
				tp = json.getString("tp");
			} catch (Exception e) {
			}
			// Matching is exact and case-sensitive. Each target gets FLAG_ACTIVITY_NEW_TASK
			// because it is started from a receiver's context, not an activity. The extra key
			// varies by screen, either "identity" or "id". For example, {"tp":"Notice","msg":"12"}
			// opens TongzhiDetailActivity with id "12".
			if (tp.equals("Advert")) {
				Intent i = new Intent(context, GuanggaoDetailActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("identity", msg);
				context.startActivity(i);
			} else if (tp.equals("Notice")) {
				Intent i = new Intent(context, TongzhiDetailActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("id", msg);
				// This screen also receives a fixed marker value alongside the id.
				i.putExtra("gonggao_tongzhi", "tongzhi");
				context.startActivity(i);
			} else if (tp.equals("MerchantAdvert")) {
				Intent i = new Intent(context,
						ShangChengGuanggaoDetailActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("identity", msg);
				context.startActivity(i);
			} else if (tp.equals("huodong")) {
				Intent i = new Intent(context, Huodongxiangqing.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("id", msg);
				context.startActivity(i);
			} else if (tp.equals("xingqun")) {
				Intent i = new Intent(context, Yezhuxingquxiangqing.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("id", msg);
				context.startActivity(i);
			} else if (tp.equals("SGZX")) {
				Intent i = new Intent(context,
						ShiguangzixunxiangqingActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("id", msg);
				context.startActivity(i);
			} else if (tp.equals("GYWY")) {
				Intent i = new Intent(context,
						QinghaixiangmujieshaoActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("id", msg);
				context.startActivity(i);
			} else if (tp.equals("WYJJFFZD")) {
				Intent i = new Intent(context,
						BenqutongzhiwuyejianjieActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("identity", msg);
				context.startActivity(i);
			} else if (tp.equals("WYSS")) {
				Intent i = new Intent(context,
						BenqutongzhisheshixiangqingActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("identity", msg);
				context.startActivity(i);
			} else if (tp.equals("questionnaire")) {
				Intent i = new Intent(context, QuestionNaireActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("identity", msg);
				context.startActivity(i);
			} else if (tp.equals("order")) {
				Intent i = new Intent(context, MyDingDanActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("id", msg);
				context.startActivity(i);
			} else if (tp.equals("servestar")) {
				Intent i = new Intent(context, MingxingfuwuActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("id", msg);
				context.startActivity(i);
			} else if (tp.equals("CommunityServe")) {
				Intent i = new Intent(context, Banshizhinan_XiangqingActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("identity", msg);
				// This screen also receives a fixed title string as tv_title.
				i.putExtra("tv_title", "办事指南");
				context.startActivity(i);
			} else if (tp.equals("Common")) {
				Intent i = new Intent(context, XiangqingActivity.class);
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.putExtra("identity", msg);
				context.startActivity(i);
			}
		}
	}

}
