package com.bririvo;

import android.app.Application;
import android.content.Context;

public class AppConfig extends Application {
	private static Context staticContext;

	@Override
	public void onCreate() {
		super.onCreate();
		staticContext = getApplicationContext();
	}

	public static Context getStaticContext() {
		return staticContext;
	}
}
