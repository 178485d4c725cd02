/*
 * Reuses the posting screen of NewbaoxiuActivity with its own add and image-upload endpoints, and
 * adds a class identity and a street identity to each post. onCreate fills both values from the
 * intent or from saved preferences. The range button opens FabufanweiActivity to change the
 * street, and putArgs sends both values with the post. posted runs the base handling first and
 * then asks the registered callback to refresh.
 */
package com.bririvo.qinghai.zaixianguanli;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.bririvo.qinghai.NewbaoxiuActivity;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.Common;
import com.bririvo.util.PathMap;

/**
 * 发布信息: a post in the current class, published to the current community or to the circles picked
 * in FabufanweiActivity. Returns the "code" extra as result code (1 without it).
 */
public class FabuxinxiActivity extends NewbaoxiuActivity {
	public interface fabuchenggong {
		void refresh();
	}

	/**
	 * The callback is static, so the last one registered outlives any single screen and is
	 * refreshed after every post from any instance.
	 */
	private static fabuchenggong fabuCallBack;
	private String street_id;
	private String class_identity;
	private Button fabu_fanwei;

	{
		// An instance initializer runs right after the superclass constructor and before onCreate,
		// so the base class already has these endpoints when the screen starts.
		launchUrl = "/Client/SBBSList/add/alt/json";
		upImgUrl = "/Client/SBBSList/upImg/alt/json";
	}

	public static void getFabuCallBack(fabuchenggong callBack) {
		fabuCallBack = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("发布信息");
		SharedPreferences sp = Common.getSharedPreferences(this);
		street_id = sp.getString("_group_identity", "");
		class_identity = getIntent().getStringExtra("class_identity");
		// Without an intent extra, the class saved in preferences is used, or an empty string if
		// none was saved.
		if (class_identity == null) {
			class_identity = sp.getString("class_id", "");
		}
		if (getIntent().getStringExtra("code") != null) {
			// The extra is parsed as an int, so a non-numeric code throws NumberFormatException
			// here.
			postedCode = Integer.parseInt(getIntent().getStringExtra("code"));
		}
		fabu_fanwei = (Button) findViewById(R.id.fabu_fanwei);
		fabu_fanwei.setVisibility(View.VISIBLE);
		fabu_fanwei.setText(sp.getString("_group_name", ""));
		fabu_fanwei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Request code 2 is the value onActivityResult matches to accept the picked range.
				startActivityForResult(new Intent(FabuxinxiActivity.this, FabufanweiActivity.class), 2);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// FabufanweiActivity answers 0 both ways; only a confirmed choice carries street_id.
		if (requestCode == 2 && data != null && data.getStringExtra("street_id") != null) {
			street_id = data.getStringExtra("street_id");
			// The picked circle names are shown joined with 、 in place of the default group name.
			fabu_fanwei.setText(TextUtils.join("、", data.getStringArrayExtra("street_name")));
		}
	}

	@Override
	protected void putArgs(PathMap map) {
		map.put("class_identity", class_identity);
		map.put("street_identity", street_id);
	}

	@Override
	protected void posted() {
		super.posted();
		if (fabuCallBack != null) {
			fabuCallBack.refresh();
		}
	}
}
