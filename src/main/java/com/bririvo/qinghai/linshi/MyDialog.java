/*
 * Shows a confirmation dialog saying the login has expired. Confirming wipes the stored token and
 * every saved group key, opens LoginActivity and finishes the caller; cancelling only closes the
 * dialog. The context passed in must be an Activity, because the confirm handler casts it in order
 * to finish it.
 */
package com.bririvo.qinghai.linshi;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.bririvo.qinghai.login.LoginActivity;
import com.bririvo.qinghai.util.Common;

public class MyDialog {
	static SharedPreferences share;
public static void isLoginDialog(final Context context){
	share=Common.getSharedPreferences(context);
	AlertDialog.Builder builder=new AlertDialog.Builder(context);
	builder.setTitle("提示信息");
	builder.setMessage("登录已失效，是否重新登录");
	builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Each key gets its own edit and synchronous commit. Empty strings, rather than
			// removal, mark the user as logged out, matching the empty defaults MyPopVoid reads
			// back.
			share.edit().putString("_token", "").commit();
			share.edit().putString("_group_arr_identity", "").commit();
			share.edit().putString("_group_arr_name", "").commit();
			share.edit().putString("_group_arr_type", "").commit();
			share.edit().putString("_group_arr_doorplate", "").commit();
			

			share.edit().putString("_group_identity", "").commit();
			share.edit().putString("_group_name", "").commit();
			share.edit().putString("_group_type", "").commit();
			share.edit().putString("_group_doorplate", "").commit();
			Intent intent=new Intent(context,LoginActivity.class);
			context.startActivity(intent);
			((Activity) context).finish();
		}
	});
	builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
		
		@Override
		public void onClick(DialogInterface dialog, int which) {
		}
	});
	builder.create().show();
}

}
