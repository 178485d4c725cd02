// Stand-in for the Baidu push client: the push service is not rebuilt, so starting it does nothing.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
	public static void startWork(Context context, int loginType, String apiKey) {
	}
}
