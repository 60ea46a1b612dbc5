/*
 * Shows the bundled help.html asset in the layout's WebView with the title bar removed; the back
 * button finishes the activity, returning to whatever started it.
 */
package com.luck.gaoxiao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

/**
 * Shows the help page that ships with the app in assets/help.html.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because the platform rejects window features requested
		// after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_help);

		Button backBtn = (Button) findViewById(R.id.buttonHelpBack);
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelpActivity.this.finish();
			}
		});

		WebView webView = (WebView) findViewById(R.id.helpWebView);
		webView.loadUrl("file:///android_asset/help.html");
	}
}
