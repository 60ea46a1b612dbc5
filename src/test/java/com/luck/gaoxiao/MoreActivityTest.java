/*
 * Tests the rows of MoreActivity: feedback, clearing the image cache, help, favourites and sharing
 * the download link, plus delAllFile called directly. The activity is built fresh for each test as
 * a field, and click returns the activity a row started. No feed server is needed, so it does not
 * extend AppTestBase.
 */
package com.luck.gaoxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MoreActivityTest {

	private final MoreActivity more = Robolectric.buildActivity(MoreActivity.class).setup().get();

	private Intent click(int row) {
		more.findViewById(row).performClick();
		// getNextStartedActivity returns null if the row started nothing, which the callers would
		// then hit as a NullPointerException.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static File file(File dir, String name) throws Exception {
		dir.mkdirs();
		File file = new File(dir, name);
		file.createNewFile();
		return file;
	}

	@Test
	public void feedbackAndCleanCacheRows() throws Exception {
		click(R.id.lyFeedback);
		// The feedback row is checked through the message it logs under the FeedbackAgent tag.
		assertEquals("would open the feedback conversation", ShadowLog.getLogsForTag("FeedbackAgent").get(0).msg);

		File cache = StorageUtils.getOwnCacheDirectory(RuntimeEnvironment.getApplication(), "gaoxiaoImgs/Cache");
		File picture = file(cache, "a.jpg");
		File nested = file(new File(cache, "sub"), "b.jpg");
		// Cleaning deletes files at every depth of the image cache directory but keeps the
		// folders, then confirms in a dialog.
		click(R.id.lyCleanCache);
		assertFalse(picture.exists());
		assertFalse(nested.exists());
		assertTrue(nested.getParentFile().isDirectory());
		assertEquals("缓存已清空~|", AppTestBase.latestDialogText());
	}

	@Test
	public void helpAndFavouritesRowsOpenTheirPages() {
		Intent help = click(R.id.lyHelp);
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		HelpActivity page = Robolectric.buildActivity(HelpActivity.class, help).setup().get();
		assertEquals("file:///android_asset/help.html",
				shadowOf((WebView) page.findViewById(R.id.helpWebView)).getLastLoadedUrl());
		page.findViewById(R.id.buttonHelpBack).performClick();
		assertTrue(page.isFinishing());

		assertEquals(FavoActivity.class.getName(), click(R.id.lyFavo).getComponent().getClassName());
	}

	@Test
	public void shareRowOffersTheDownloadLink() {
		more.findViewById(R.id.lyShare).performClick();
		assertEquals("【美图心语】一段美文，一幅插画，愉悦你的眼，温暖你的心！http://download.example/xiaoliao/down.php",
				AppTestBase.shareTo(0).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void delAllFileKeepsFoldersPlainFilesAndMissingPaths() throws Exception {
		File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "root");
		File deep = file(new File(root, "sub/deeper"), "c.jpg");
		File plain = file(root, "plain.txt");
		// Given a plain file, delAllFile leaves it; given a missing path, it returns without
		// throwing.
		more.delAllFile(plain.getPath());
		assertTrue(plain.exists());
		more.delAllFile(new File(root, "missing").getPath());

		// Given the folder path, here with a trailing separator, it deletes files at any depth
		// while the folders themselves stay.
		more.delAllFile(root.getPath() + File.separator);
		assertFalse(plain.exists());
		assertFalse(deep.exists());
		assertTrue(deep.getParentFile().isDirectory());
	}
}
