/*
 * Checks the tab host and its back-key handling. The host builds five tabs: four feed tabs, each
 * given its category through cateId and cateName extras, and a fifth MoreActivity tab with no
 * extras, and it opens on the joke feed. One back press toasts and stays; a second press soon
 * after finishes the activity.
 */
package com.luck.gaoxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest extends AppTestBase {

	@Test
	public void startSetsUpFiveTabsAndShowsTheJokeFeed() throws Exception {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		assertEquals(5, tabs.getTabWidget().getTabCount());
		final MainActivity joke = (MainActivity) tabs.getCurrentActivity();
		waitFor(() -> joke.rowsArray != null);
		assertEquals("搞笑段子", ((TextView) joke.findViewById(R.id.categoryTitle)).getText().toString());
		assertEquals("老师问我为什么迟到，我说梦里在赶作业", joke.rowsArray.getJSONObject(0).getString("title"));

		String[][] feeds = { { "joke", "搞笑段子" }, { "qutu", "趣图大百科" }, { "mm", "时尚潮流美女" }, { "video", "热门视频精选" } };
		for (int i = 0; i < feeds.length; i++) {
			// Switching lets the real TabHost, which HostShadows leaves unfaked, create each tab's
			// activity so getCurrentActivity returns it.
			tabs.getTabHost().setCurrentTab(i);
			Activity tab = tabs.getCurrentActivity();
			assertTrue(tab instanceof MainActivity);
			assertEquals(feeds[i][0], tab.getIntent().getStringExtra("cateId"));
			assertEquals(feeds[i][1], tab.getIntent().getStringExtra("cateName"));
		}
		tabs.getTabHost().setCurrentTab(4);
		assertTrue(tabs.getCurrentActivity() instanceof MoreActivity);
		assertEquals(null, tabs.getCurrentActivity().getIntent().getExtras());
	}

	@Test
	public void secondBackWithinTwoSecondsExits() {
		MainTabActivity tabs = Robolectric.buildActivity(MainTabActivity.class).setup().get();
		// The first press goes down and up; the second already finishes the activity on its down
		// event.
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(tabs.isFinishing());
		tabs.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(tabs.isFinishing());
	}
}
