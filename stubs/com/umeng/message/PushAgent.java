// Plain stand-in for Umeng's push SDK (an outside service, not rebuilt): logs what it would do.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

public class PushAgent {
	private static final String TAG = "PushAgent";

	public static PushAgent getInstance(Context context) {
		return new PushAgent();
	}

	public void enable() {
		Log.i(TAG, "would register this device for push messages");
	}

	public void onAppStart() {
		Log.i(TAG, "would report the app start to the push service");
	}
}
