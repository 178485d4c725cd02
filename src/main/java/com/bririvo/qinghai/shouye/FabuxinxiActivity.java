package com.bririvo.qinghai.shouye;

/**
 * 发布信息 of the life forum: the online-management post screen, posting to the forum list.
 */
public class FabuxinxiActivity extends com.bririvo.qinghai.zaixianguanli.FabuxinxiActivity {
	{
		// Instance initializer, run in the constructor before onCreate, so the parent posts to the
		// forum URLs.
		launchUrl = "/Client/BBSList/add/alt/json";
		upImgUrl = "/Client/BBSList/upImg/alt/json";
	}
}
