/*
 * Application subclass that runs at process start: it stores the application context in a static
 * field and initialises the shared ImageLoader with default settings.
 */
package com.bririvo;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class AppConfig extends Application {
	private static Context staticContext;

	@Override
	public void onCreate() {
		super.onCreate();
		staticContext = getApplicationContext();
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getStaticContext() {
		return staticContext;
	}
}
