package com.bririvo.qinghai.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.bririvo.kits.Apps;
import com.bririvo.kits.http.HttpError;
import com.bririvo.kits.http.HttpKit;
import com.bririvo.kits.http.HttpPathMapResp;
import com.bririvo.util.PathMap;

/**
 * Version check, as ShouyeActivity.UploadVerstion: posts client=droid to Apps.updateUrl() and
 * compares show_data.lastest with the installed version name. A newer one is offered for
 * download (show_data.updateurl); isupdata keeps whether the last check found this version
 * current. Called from the main screen ("main") to exit, it then closes that screen.
 */
public class UpLoadVerstion {
	public static boolean isupdata;
	private Context context;
	private String from;

	public UpLoadVerstion(Context context, String from) {
		this.context = context;
		this.from = from;
	}

	public void UploadVerstion() {
		PathMap args = new PathMap();
		args.put("client", "droid");
		HttpKit.create().post(context, Apps.updateUrl(), args, new HttpPathMapResp() {
			@Override
			public void success(PathMap data) {
				PathMap map = data.getPathMap("show_data");
				try {
					// A result of 0 or more means the installed version is the same or newer. A
					// missing show_data, a missing lastest or a non-numeric part throws here, is
					// only logged, and shows neither the dialog nor the exit.
					isupdata = compare(MyUtils.getVersionName(context), map.getString("lastest")) >= 0;
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				if (isupdata) {
					upToDate();
				} else {
					// isupdata is true at this point only when the check says this version is
					// current.
					offerUpdate(map.getString("updateurl"));
				}
			}

			@Override
			public void fail(HttpError error) {
			}
		});
	}

	protected void upToDate() {
		// Subclasses replace this method. The base behaviour only closes the screen when it is the
		// "main" caller and the context is an Activity.
		if ("main".equals(from) && context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	private void offerUpdate(String file) {
		// Tapping "更新" hands this address to whatever app handles ACTION_VIEW for it.
		final Uri apk = Uri.parse(Apps.apiUrl() + "/updates/appfile/" + file);
		new AlertDialog.Builder(context).setTitle("提示").setMessage("发现新版本，是否更新？")
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						context.startActivity(new Intent(Intent.ACTION_VIEW, apk));
					}
				}).setNegativeButton("取消", null).show();
	}

	/** Compares dotted version names part by part as numbers, e.g. 1.10 above 1.9. */
	private static int compare(String installed, String latest) {
		String[] a = installed.split("\\.");
		String[] b = latest.split("\\.");
		// Missing parts count as 0, so "1.2" equals "1.2.0". With "1.10" against "1.9", the second
		// part gives 10 > 9, so the result is 1.
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// trim allows spaces around a part. Any other non-digit throws NumberFormatException.
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			if (x != y) {
				return x < y ? -1 : 1;
			}
		}
		return 0;
	}
}
