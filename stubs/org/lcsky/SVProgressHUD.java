// Stand-in for the SVProgressHUD library (not served by any registry reached here): a small
// progress dialog with a message, one per activity.
package org.lcsky;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.WeakHashMap;

public class SVProgressHUD {
	private static final WeakHashMap<Context, ProgressDialog> dialogs = new WeakHashMap<Context, ProgressDialog>();

	public static void showInView(Context context, String msg, boolean cancelable) {
		dismiss(context);
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage(msg);
		dialog.setIndeterminate(true);
		dialog.setCancelable(cancelable);
		dialog.show();
		dialogs.put(context, dialog);
	}

	public static void dismiss(Context context) {
		ProgressDialog dialog = dialogs.remove(context);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
