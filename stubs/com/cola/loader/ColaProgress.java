// Stand-in for the ColaProgress library (not served by any registry reached here): a small dialog
// with a spinner and a message.
package com.cola.loader;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ColaProgress extends Dialog {

	public ColaProgress(Context context) {
		super(context);
	}

	public static ColaProgress show(Context context, CharSequence message, boolean indeterminate,
			boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		ColaProgress dialog = new ColaProgress(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(context);
		content.setPadding(30, 30, 30, 30);
		ProgressBar spinner = new ProgressBar(context);
		spinner.setIndeterminate(indeterminate);
		content.addView(spinner);
		TextView text = new TextView(context);
		text.setText(message);
		content.addView(text);
		dialog.setContentView(content);
		dialog.setCancelable(cancelable);
		dialog.setOnCancelListener(cancelListener);
		dialog.show();
		return dialog;
	}
}
