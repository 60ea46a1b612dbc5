/*
 * Exercises the favourites screen against rows saved straight into the DbUtils database before the
 * activity is built, so its first page already reads them. The tests cover paging newest first
 * with a footer that loads more, the empty list, deleting a row from both database and list, how a
 * delete affects the next page, and the share and video buttons on stored rows.
 */
package com.luck.gaoxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.luck.gaoxiao.entities.Weibo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavoActivityTest extends AppTestBase {

	/** Saves count favourites of the category, as the feed's 收藏 does; the last is the newest. */
	private static void seed(int count, String cateId) throws Exception {
		// Every call opens the app's default database, so rows from earlier calls in the same test
		// stay and later saves get higher auto-increment ids.
		DbUtils db = DbUtils.create(RuntimeEnvironment.getApplication());
		for (int i = 1; i <= count; i++) {
			Weibo weibo = new Weibo();
			// news_id is the category plus the index, e.g. joke2, which the delete test looks up
			// and the share link carries as its id.
			weibo.news_id = cateId + i;
			weibo.title = "title " + i;
			weibo.pic = "http://images.example/" + cateId + i + ".jpg";
			weibo.pic_w = "500";
			weibo.pic_h = "300";
			weibo.cate_id = cateId;
			weibo.uname = "user";
			weibo.timeStr = "12月16日 10:00";
			db.save(weibo);
		}
	}

	private static FavoActivity open() {
		return Robolectric.buildActivity(FavoActivity.class).setup().get();
	}

	private static View row(FavoActivity favo, int position) {
		return favo.myListAdapter.getView(position, null, favo.myListView);
	}

	private static String footerText(FavoActivity favo) {
		return ((TextView) favo.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString();
	}

	@Test
	public void listsNewestFirstTenAPageAndLoadsMore() throws Exception {
		seed(12, "joke");
		FavoActivity favo = open();
		// With 12 rows saved and a page of 10, the first page shows titles 12 down to 3.
		assertEquals(10, favo.myListAdapter.getCount());
		assertEquals("title 12", ((TextView) row(favo, 0).findViewById(R.id.postTitle)).getText().toString());
		assertEquals("查看更多", footerText(favo));

		favo.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		assertEquals(12, favo.myListAdapter.getCount());
		// The second page holds the remaining two, titles 2 and 1, so the list reaches 12 rows
		// with title 1 last.
		assertEquals("title 1", favo.rowsArray.getJSONObject(11).getString("title"));

		favo.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		// A third click finds no rows left, so it toasts instead of appending.
		assertEquals("没有更多收藏了!", ShadowToast.getTextOfLatestToast());
		// the page index still steps on past the empty page
		assertEquals(2, favo.pageIndex);
		favo.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		assertEquals(3, favo.pageIndex);

		favo.findViewById(R.id.buttonBackTag).performClick();
		assertTrue(favo.isFinishing());
	}

	@Test
	public void emptyListSaysSoOnTheFooter() {
		FavoActivity favo = open();
		assertEquals(0, favo.myListAdapter.getCount());
		assertEquals("暂无收藏数据", footerText(favo));
		// With nothing stored, clicking the footer leaves its empty-list text unchanged.
		favo.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		assertEquals("暂无收藏数据", footerText(favo));
	}

	@Test
	public void deleteRemovesTheRowFromDatabaseAndList() throws Exception {
		seed(3, "joke");
		FavoActivity favo = open();
		View second = row(favo, 1);
		assertEquals("删除", ((TextView) second.findViewById(R.id.textFavorite)).getText().toString());
		// Deleting the middle of three rows (joke2) closes the gap, so joke1 moves up to position
		// 1 and the database keeps the other two.
		second.findViewById(R.id.buttonFavoriteContainer).performClick();

		assertEquals(2, favo.myListAdapter.getCount());
		assertEquals("joke1", favo.rowsArray.getJSONObject(1).getString("news_id"));
		assertEquals("title 1", ((TextView) row(favo, 1).findViewById(R.id.postTitle)).getText().toString());
		List<Weibo> left = DbUtils.create(favo).findAll(Selector.from(Weibo.class).where("news_id", "=", "joke2"));
		assertEquals(0, left.size());
		assertEquals(2, DbUtils.create(favo).findAll(Selector.from(Weibo.class)).size());
	}

	@Test
	public void loadMoreAfterADeleteSkipsNoRow() throws Exception {
		seed(12, "joke");
		FavoActivity favo = open();
		// Deleting title 12 leaves 9 rows on screen (titles 11 to 3) and 11 in the database. The
		// next page must still start at title 2, giving 11 rows with title 2 at index 9.
		row(favo, 0).findViewById(R.id.buttonFavoriteContainer).performClick();
		favo.findViewById(R.id.xlistview_footer_hint_textview).performClick();
		assertEquals(11, favo.myListAdapter.getCount());
		assertEquals("title 2", favo.rowsArray.getJSONObject(9).getString("title"));
	}

	@Test
	public void shareLinksTheStoredPostAndAVideoOpensItsPage() throws Exception {
		seed(1, "joke");
		// Saved after the joke row, the video row is newest and sits at position 0, with the joke
		// row at position 1.
		seed(1, "video");
		FavoActivity favo = open();
		row(favo, 1).findViewById(R.id.buttonShareContainer).performClick();
		// The share text is the title followed by a link built from the row's news_id and cate_id.
		assertEquals("title 1 http://share.example/i.php?id=joke1&cid=joke", shareTo(0).getStringExtra(Intent.EXTRA_TEXT));

		View video = row(favo, 0);
		assertEquals(View.VISIBLE, video.findViewById(R.id.videoPlayBtnCon).getVisibility());
		// Only a video row shows the play button, and clicking it starts WebviewActivity with the
		// row's news_id and title as extras.
		video.findViewById(R.id.videoPlayBtnCon).performClick();
		Intent page = shadowOf(favo).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("video1", page.getStringExtra("id"));
		assertEquals("title 1", page.getStringExtra("title"));
	}
}
