// Stand-in for the SimpleHUD library (not served by any registry reached here): one small message
// dialog at a time; success and error messages go away by themselves.
package com.wangchen.simplehud;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

public class SimpleHUD {
	private static final long AUTO_DISMISS_MS = 1500;
	private static Dialog dialog;

	public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
		show(context, msg, cancelable);
	}

	public static void showSuccessMessage(Context context, String msg) {
		autoDismiss(show(context, msg, true));
	}

	public static void showErrorMessage(Context context, String msg) {
		autoDismiss(show(context, msg, true));
	}

	public static void dismiss() {
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (RuntimeException e) {
			// the dialog's activity is gone, and its window with it
		}
		dialog = null;
	}

	private static Dialog show(Context context, String msg, boolean cancelable) {
		dismiss();
		TextView text = new TextView(context);
		text.setText(msg);
		text.setTextColor(0xFFFFFFFF);
		text.setBackgroundColor(0xCC000000);
		text.setPadding(40, 30, 40, 30);
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(text);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}

	private static void autoDismiss(final Dialog shown) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			public void run() {
				if (dialog == shown) {
					dismiss();
				}
			}
		}, AUTO_DISMISS_MS);
	}
}
