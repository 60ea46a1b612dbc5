/*
 * Drives the feed tab activity against the stub feed server that AppTestBase sets as the HTTP
 * proxy. Each feed is opened with the cateId and cateName extras the tab host passes, and waitFor
 * then runs the main looper until the asynchronous load has filled rowsArray. The tests cover the
 * first page and picture sizing, network and bad-body failures, the ten-second cache on refresh,
 * paging to the end, the ad row, favourites, sharing and opening a video.
 */
package com.luck.gaoxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.luck.gaoxiao.entities.Weibo;
import com.luck.gaoxiao.tool.Options;
import com.luck.gaoxiao.view.NativePostContainerView;
import com.luck.gaoxiao.view.NullPostContainerView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.qq.e.gdtnativead.GDTNativeAdDataRef;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestBase {

	/** Opens a feed tab's activity from the intent the tab host gives it and waits for page 1. */
	private MainActivity open(String cateId, String cateName) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		intent.putExtra("cateId", cateId);
		intent.putExtra("cateName", cateName);
		// setup runs the lifecycle through onResume, but the feed load finishes asynchronously, so
		// rowsArray is still null at this point.
		final MainActivity feed = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		waitFor(() -> feed.rowsArray != null);
		return feed;
	}

	private static View row(MainActivity feed, int position) {
		return feed.mainListAdapter.getView(position, null, feed.myListView);
	}

	private static View footer(MainActivity feed) {
		return feed.findViewById(R.id.xlistview_footer_hint_textview);
	}

	private void waitForToast(final String text) throws Exception {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static int closedPort() throws Exception {
		// Binding a free port and closing it leaves a port nothing listens on, so a proxy pointed
		// there refuses connections.
		ServerSocket socket = new ServerSocket(0);
		socket.close();
		return socket.getLocalPort();
	}

	@Test
	public void firstPageShowsTheCategoryRowsWithSizedPictures() throws Exception {
		MainActivity joke = open("joke", "搞笑段子");
		assertEquals("搞笑段子", ((TextView) joke.findViewById(R.id.categoryTitle)).getText().toString());
		// The stub server records each request as the User-Agent, a space, then the URL; page 1
		// carries only cid and from.
		assertEquals(Options.getAppUserAgent() + " http://feed.example/xiaoliao/andriod10/index.php?cid=joke&from=gaoxiao",
				server.requests.get(0));
		assertEquals(5, joke.mainListAdapter.getCount());
		View first = row(joke, 0);
		assertEquals("老师问我为什么迟到，我说梦里在赶作业", ((TextView) first.findViewById(R.id.postTitle)).getText().toString());
		// A joke row has no picture, so its image container is gone rather than left empty.
		assertEquals(View.GONE, first.findViewById(R.id.postImageContainer).getVisibility());

		// 320 px screen: a 500x300 picture gets 95% of it, 304x182; a 640x360 video 60%, 192x108.
		View picture = row(open("qutu", "趣图大百科"), 0);
		assertEquals(View.VISIBLE, picture.findViewById(R.id.postImageContainer).getVisibility());
		assertEquals(304, picture.findViewById(R.id.postImage).getLayoutParams().width);
		assertEquals(182, picture.findViewById(R.id.postImage).getLayoutParams().height);
		assertEquals(View.GONE, picture.findViewById(R.id.videoPlayBtnCon).getVisibility());

		View video = row(open("video", "热门视频精选"), 0);
		assertEquals(192, video.findViewById(R.id.postImage).getLayoutParams().width);
		assertEquals(108, video.findViewById(R.id.postImage).getLayoutParams().height);
		assertEquals(View.VISIBLE, video.findViewById(R.id.videoPlayBtnCon).getVisibility());
	}

	@Test
	public void serverDownToastsNetworkFailure() throws Exception {
		// With the proxy on a closed port the page-1 load fails: the loading dialog appears first,
		// the failure toast then replaces it, and the title is already set from the extras.
		proxyTo(closedPort());
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("cateId", "joke")
				.putExtra("cateName", "搞笑段子");
		MainActivity feed = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		assertEquals("内容载入中...|", latestDialogText());
		waitForToast("网络连接失败!");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("搞笑段子", ((TextView) feed.findViewById(R.id.categoryTitle)).getText().toString());
	}

	@Test
	public void unexpectedBodyToastsMaintenance() throws Exception {
		// Any body that is not feed JSON gives the maintenance toast, even for an activity built
		// without category extras.
		serveFixed("<html>502</html>");
		Robolectric.buildActivity(MainActivity.class).setup();
		waitForToast("服务器维护中,请稍后再试!");
	}

	@Test
	public void refreshButtonAndPullDownReloadPageOneFromTheTenSecondCache() throws Exception {
		final MainActivity feed = open("joke", "搞笑段子");
		// Loading page 2 first means the refresh can be seen as the list dropping from 7 rows back
		// to page 1's 5; requests counts server hits up to here.
		footer(feed).performClick();
		waitFor(() -> feed.rowsArray.length() == 7);
		int requests = server.requests.size();

		feed.findViewById(R.id.buttonFunnyRefresh).performClick();
		waitFor(() -> feed.rowsArray.length() == 5);

		footer(feed).performClick();
		waitFor(() -> feed.rowsArray.length() == 7);
		long t = SystemClock.uptimeMillis();
		// A press, a drag of 440 px down the list in 50 px steps, and a release make up the
		// pull-down gesture, which reloads page 1 just as the refresh button did.
		feed.myListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int y = 50; y <= 450; y += 50) {
			feed.myListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		feed.myListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 450, 0));
		waitFor(() -> feed.rowsArray.length() == 5);
		// both page-1 loads came from the cache; only the load-more went to the server
		assertEquals(requests + 1, server.requests.size());
	}

	@Test
	public void loadMoreAppendsTheNextPageUntilNodata() throws Exception {
		final MainActivity feed = open("joke", "搞笑段子");
		footer(feed).performClick();
		waitFor(() -> feed.rowsArray.length() == 7);
		// The page-2 request carries lastId and lastTime taken from the list alongside p=2.
		assertTrue(server.requests.get(1).endsWith("?cid=joke&lastId=5096&lastTime=1765836000&p=2&from=gaoxiao"));
		assertEquals(7, feed.mainListAdapter.getCount());

		footer(feed).performClick();
		// Page 3 answers with nodata, so the toast shows, curPage stays at 2 and no rows are
		// added.
		waitForToast("已经是最后一页了");
		assertEquals(2, feed.curPage);
		assertEquals(7, feed.rowsArray.length());
	}

	@Test
	public void loadMoreErrorsUndoThePageOrEndTheList() throws Exception {
		final MainActivity feed = open("joke", "搞笑段子");
		// A network failure on load-more steps curPage back to 1, so the next click asks for page
		// 2 again.
		proxyTo(closedPort());
		footer(feed).performClick();
		waitForToast("网络连接失败!");
		assertEquals(1, feed.curPage);

		// A bad body on load-more instead ends the list with the last-page toast and keeps the 5
		// rows already shown.
		serveFixed("<html>502</html>");
		footer(feed).performClick();
		waitForToast("最后一页了!");
		assertEquals(5, feed.mainListAdapter.getCount());
	}

	@Test
	public void adRowIsEmptyWithoutAnAdAndShowsAndReportsTheAd() throws Exception {
		MainActivity feed = open("qutu", "趣图大百科");
		// Row 2 of the qutu feed has id 10000000 and, while the adapter holds no native ad,
		// renders as an empty NullPostContainerView.
		assertEquals("10000000", feed.rowsArray.getJSONObject(2).getString("id"));
		assertTrue(row(feed, 2) instanceof NullPostContainerView);

		final int[] exposedAndClicked = new int[2];
		GDTNativeAdDataRef ad = new GDTNativeAdDataRef() {
			public String getTitle() { return "广告标题"; }
			public String getDesc() { return "广告描述"; }
			public String getIconUrl() { return ""; }
			public String getImgUrl() { return ""; }
			public void onExposured(View view) { exposedAndClicked[0]++; }
			public void onClicked() { exposedAndClicked[1]++; }
		};
		// With one ad in nativeQqAds, the same position renders a NativePostContainerView showing
		// the ad's title and description; after one click, exposure and click have each been
		// reported once.
		feed.mainListAdapter.nativeQqAds = Collections.singletonList(ad);
		View adRow = row(feed, 2);
		assertTrue(adRow instanceof NativePostContainerView);
		assertEquals("广告标题|广告描述|", texts(adRow));
		adRow.findViewById(R.id.totalView).performClick();
		assertEquals(1, exposedAndClicked[0]);
		assertEquals(1, exposedAndClicked[1]);
	}

	@Test
	public void favouriteSavesTheRowOnce() throws Exception {
		MainActivity feed = open("joke", "搞笑段子");
		View first = row(feed, 0);
		// The first tap saves the row and confirms in a dialog. The second finds the same news_id
		// already stored and saves nothing, so exactly one row remains, with id 1.
		first.findViewById(R.id.buttonFavoriteContainer).performClick();
		assertEquals("收藏成功!|", latestDialogText());
		first.findViewById(R.id.buttonFavoriteContainer).performClick();
		assertEquals("已经收藏过了!|", latestDialogText());

		List<Weibo> saved = DbUtils.create(feed).findAll(Selector.from(Weibo.class));
		assertEquals(1, saved.size());
		assertEquals("5100", saved.get(0).news_id);
		assertEquals(1, saved.get(0).getId());
		// A favourites screen built afterwards reads the saved row from the same database.
		FavoActivity favo = Robolectric.buildActivity(FavoActivity.class).setup().get();
		assertEquals("老师问我为什么迟到，我说梦里在赶作业", favo.rowsArray.getJSONObject(0).getString("title"));
	}

	@Test
	public void shareSendsTitleAndLinkToSinaWeibo() throws Exception {
		MainActivity feed = open("qutu", "趣图大百科");
		row(feed, 0).findViewById(R.id.buttonShareContainer).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The share dialog lists platforms by name, SinaWeibo first; picking it sends the title
		// and a link built from the row's id and cid.
		assertEquals("SinaWeibo", dialog.getListView().getAdapter().getItem(0));
		assertEquals("猫咪假装自己是一条围巾 http://share.example/i.php?id=6100&cid=qutu",
				shareTo(0).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void videoPictureOpensTheWebPageOfTheRow() throws Exception {
		MainActivity feed = open("video", "热门视频精选");
		// Clicking a video row's picture starts WebviewActivity with the row's id, title and pic,
		// and the feed itself stays open.
		row(feed, 0).findViewById(R.id.postImage).performClick();
		Intent page = shadowOf(feed).getNextStartedActivity();
		assertEquals(WebviewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("8100", page.getStringExtra("id"));
		assertEquals("狗狗第一次见到雪的反应", page.getStringExtra("title"));
		assertEquals("http://images.example/video/8100.jpg", page.getStringExtra("pic"));
		assertFalse(feed.isFinishing());
	}
}
