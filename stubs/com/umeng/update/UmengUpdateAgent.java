// Plain stand-in for Umeng's update SDK (an outside service, not rebuilt): logs what it would do.
package com.umeng.update;

import android.content.Context;
import android.util.Log;

public class UmengUpdateAgent {
	private static final String TAG = "UmengUpdateAgent";

	public static void update(Context context) {
		Log.i(TAG, "would check for a newer version of the app");
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		Log.i(TAG, "would check for updates " + (onlyWifi ? "on Wi-Fi only" : "on any network"));
	}
}
