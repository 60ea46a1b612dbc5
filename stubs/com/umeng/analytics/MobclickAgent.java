// Plain stand-in for Umeng's analytics SDK (an outside service, not rebuilt): logs what it would
// do; there is no online configuration.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	private static final String TAG = "MobclickAgent";

	public static void updateOnlineConfig(Context context) {
		Log.i(TAG, "would fetch the online configuration");
	}

	public static void onResume(Context context) {
		Log.i(TAG, "would count a page start of " + context.getClass().getSimpleName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "would count a page end of " + context.getClass().getSimpleName());
	}

	/** No online configuration here, so every parameter is empty. */
	public static String getConfigParams(Context context, String key) {
		Log.i(TAG, "would read online parameter " + key);
		return "";
	}
}
