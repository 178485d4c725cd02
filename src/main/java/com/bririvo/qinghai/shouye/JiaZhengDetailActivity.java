/*
 * Reuses the guide detail layout with its extra views hidden and titles it 家政服务. It then renders
 * the description extra in the page's HtmlView after turning common HTML escapes back into
 * characters.
 */
package com.bririvo.qinghai.shouye;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.Utils;
import com.bririvo.ui.html.HtmlView;

/**
 * 家政服务详情: shows the "description" extra (escaped HTML) of one housekeeping service.
 */
public class JiaZhengDetailActivity extends BaseActivityNew {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banshizhinan_detail_layout);
		findViewById(R.id.animimageview).setVisibility(View.GONE);
		findViewById(R.id.btn_set).setVisibility(View.GONE);
		findViewById(R.id.img).setVisibility(View.GONE);
		((TextView) findViewById(R.id.tv_title)).setText("家政服务");
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String description = getIntent().getStringExtra("description");
		// A null or empty description only shows a toast and leaves the content view unloaded.
		if (description == null || description.equals("")) {
			showToastMessage("暂无描述信息");
			return;
		}
		HtmlView content = (HtmlView) findViewById(R.id.content);
		Utils.setWebSetting(content);
		// &amp; is replaced after &lt; and &gt;, so "&amp;lt;" becomes the text "&lt;" rather than
		// a tag. &nbsp; becomes a full-width space and &quot; becomes a single quote.
		content.loadDataWithBaseURL(null, description.replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&")
				.replace("&nbsp;", "　").replace("&quot;", "'"), "text/html", "utf-8", null);
	}
}
