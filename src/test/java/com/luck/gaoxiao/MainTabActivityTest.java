package com.luck.gaoxiao;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest extends AppTestBase {

	@Test
	public void startShowsJokeFeedInFirstOfFiveTabs() throws Exception {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertEquals(5, tabs.getTabWidget().getTabCount());
		final MainActivity feed = (MainActivity) tabs.getCurrentActivity();
		waitFor(() -> ((ListView) feed.findViewById(R.id.lv_news)).getAdapter() != null);
		assertEquals("搞笑段子", ((TextView) feed.findViewById(R.id.categoryTitle)).getText().toString());
		System.out.println(texts(feed.findViewById(R.id.lv_news)));
	}
}
