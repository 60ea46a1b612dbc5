// Plain stand-in for ShareSDK (a social sharing service, not rebuilt): nothing to set up.
package cn.sharesdk.framework;

import android.content.Context;
import android.util.Log;

public class ShareSDK {
	public static void initSDK(Context context) {
		Log.i("ShareSDK", "would register the app with the share platforms");
	}

	public static void stopSDK(Context context) {
		Log.i("ShareSDK", "would release the share platforms");
	}
}
