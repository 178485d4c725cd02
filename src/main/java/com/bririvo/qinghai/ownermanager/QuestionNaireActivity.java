/*
 * Displays one questionnaire as a server-rendered HTML page in a WebView. initToolObject reads the
 * token and group identity from preferences, and it must run before getView because getView builds
 * the URL from those fields plus the "identity" extra sent by the list screen. Any navigation the
 * page starts shows a success dialog, and any JavaScript alert shows a "no content" dialog. In
 * both cases the OK button leaves through onBackPressed.
 */
package com.bririvo.qinghai.ownermanager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bririvo.kits.Apps;
import com.bririvo.qinghai.BaseActivityNew;
import com.bririvo.qinghai.R;
import com.bririvo.qinghai.util.Common;
import com.bririvo.qinghai.util.UIInterf;

public class QuestionNaireActivity extends BaseActivityNew implements UIInterf, View.OnClickListener {

	private WebView mWebViewQuestionNaireContent;
	private SharedPreferences mShare;
	private String mStrToken;
	private String mStrStreeIndentity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_owner_manager_question_nnaire);

		initToolObject();
		getView();
		setLisnener();
	}

	@Override
	public void initToolObject() {
		mShare = Common.getSharedPreferences(this);
		mStrToken = mShare.getString("_token", "");
		mStrStreeIndentity = mShare.getString("_group_identity", "");

	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void getView() {
		mWebViewQuestionNaireContent = (WebView) findViewById(R.id.question_naire_html_content);

		WebSettings settings = mWebViewQuestionNaireContent.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		// Yields apiUrl +
		// "/Client/Questionnaire/questionHtml/street_identity/<group>/token/<token>", and
		// "/identity/<id>" is then appended. A missing extra is appended as the text "null".
		String url = String.format("%s%s", Apps.apiUrl(), "/Client/Questionnaire/questionHtml/street_identity/" + mStrStreeIndentity + "/token/" + mStrToken);
		url = new StringBuilder(url).append("/identity/").append(getIntent().getStringExtra("identity")).toString();

		mWebViewQuestionNaireContent.loadUrl(url);
		mWebViewQuestionNaireContent.setWebViewClient(new WebViewClient() {

			// Returning true cancels every navigation, so the WebView stays on the current page
			// while the dialog is shown.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				new AlertDialog.Builder(QuestionNaireActivity.this).setTitle("温馨提示").setMessage("提交成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onBackPressed();
					}
				}).create().show();
				return true;
			}

		});

		mWebViewQuestionNaireContent.setWebChromeClient(new WebChromeClient() {

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// Confirming releases the page script that is waiting on alert(); the native
				// dialog then takes the alert's place.
				result.confirm();

				new AlertDialog.Builder(QuestionNaireActivity.this).setTitle("温馨提示").setMessage("暂无内容!").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						onBackPressed();
					}
				}).create().show();
				return true;
			}
		});
	}

	@Override
	public void setLisnener() {

	}

	@Override
	public void onClick(View v) {
		// Only the left navigation button id is handled, and it closes the screen.
		switch (v.getId()) {
		case R.id.navigation_btn_left:
			finish();
			break;

		default:
			break;
		}
	}

}
