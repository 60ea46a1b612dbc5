// Plain stand-in for Umeng's feedback SDK (an outside service, not rebuilt): logs what it would do.
package com.umeng.fb;

import android.content.Context;
import android.util.Log;

public class FeedbackAgent {
	private static final String TAG = "FeedbackAgent";

	public FeedbackAgent(Context context) {
	}

	public void startFeedbackActivity() {
		Log.i(TAG, "would open the feedback conversation");
	}
}
