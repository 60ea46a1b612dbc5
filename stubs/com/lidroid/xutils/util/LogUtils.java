// Stand-in for xUtils 2's LogUtils (not served by any registry reached here): logs through android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	public static void d(String content) {
		Log.d("xUtils", content);
	}
}
