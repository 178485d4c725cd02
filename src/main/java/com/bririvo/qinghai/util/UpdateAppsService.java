package com.bririvo.qinghai.util;

import android.content.Context;
import android.widget.Toast;

/**
 * App update check started from the settings popup ("检查更新").
 */
public class UpdateAppsService {

	public static class CheckVersionTask {
		private static CheckVersionTask instance;

		/**
		 * The instance is created lazily and only once. synchronized makes concurrent first calls
		 * share the same instance.
		 */
		public static synchronized CheckVersionTask instance() {
			if (instance == null) {
				instance = new CheckVersionTask();
			}
			return instance;
		}

		/** Checks the version as UpLoadVerstion does; with showUi it also says when this one is current. */
		public void checkNow(final Context context, final boolean showUi) {
			// With "check" the caller is never closed. A newer version still gets the download
			// dialog whether or not showUi is set.
			new UpLoadVerstion(context, "check") {
				@Override
				protected void upToDate() {
					if (showUi) {
						Toast.makeText(context, "已是最新版本", Toast.LENGTH_SHORT).show();
					}
				}
			}.UploadVerstion();
		}
	}
}
