/*
 * Runs NewbaoxiuActivity's form with the community-serve launch and upload paths set in the
 * instance initializer and a 我要咨询 title. The putArgs hook adds the identity extra to the map it is
 * given.
 */
package com.bririvo.qinghai.shouye;

import android.os.Bundle;

import com.bririvo.qinghai.NewbaoxiuActivity;
import com.bririvo.util.PathMap;

/**
 * 我要咨询: a consultation posted to the column named by the "identity" extra.
 */
public class NewShequfuwuActivity extends NewbaoxiuActivity {
	{
		launchUrl = "/BusinessCenter/CommunityServe/launch/alt/json";
		upImgUrl = "/BusinessCenter/CommunityServe/upImg/alt/json";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		tv_title.setText("我要咨询");
	}

	@Override
	protected void putArgs(PathMap map) {
		map.put("identity", getIntent().getStringExtra("identity"));
	}
}
