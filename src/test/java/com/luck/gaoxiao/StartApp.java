package com.luck.gaoxiao;

import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on its host here, Robolectric, with the stub feed server as the HTTP proxy, and
 * prints what the screen shows. Not a test (surefire's default names leave it out): run it with
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		MainTabActivity app = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		TabHost tabHost = app.getTabHost();
		StringBuilder tabs = new StringBuilder();
		for (int i = tabHost.getTabWidget().getTabCount() - 1; i >= 0; i--) {
			tabHost.setCurrentTab(i);
			tabs.insert(0, "[" + tabHost.getCurrentTabTag() + "] ");
		}
		final MainActivity feed = (MainActivity) app.getCurrentActivity();
		waitFor(() -> feed.rowsArray != null);

		System.out.println("\n==== " + app.getString(R.string.app_name) + " ====");
		System.out.println("tabs: " + tabs);
		System.out.println("title: " + ((TextView) feed.findViewById(R.id.categoryTitle)).getText());
		for (int i = 0; i < feed.rowsArray.length(); i++) {
			System.out.println("  - " + feed.rowsArray.getJSONObject(i).getString("title"));
		}
		System.out.println("footer: " + ((TextView) feed.findViewById(R.id.xlistview_footer_hint_textview)).getText() + "\n");
	}
}
