/*
 * Tests the two article pages, WebviewActivity and CopyOfVideoActivity, each opened with an
 * article's id, title and pic extras. Each page loads the article URL built from the id into its
 * WebView and exposes an object named Android to the page's script. Calling its showAndroidShare
 * from a worker thread opens the share dialog. The WebviewActivity tests also check the loading
 * dialog and the error toast.
 */
package com.luck.gaoxiao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebviewActivityTest {

	private WebviewActivity open() {
		return Robolectric.buildActivity(WebviewActivity.class, article(WebviewActivity.class)).setup().get();
	}

	private static Intent article(Class<?> activity) {
		return new Intent(RuntimeEnvironment.getApplication(), activity).putExtra("id", "8100")
				.putExtra("title", "狗狗第一次见到雪的反应").putExtra("pic", "http://images.example/video/8100.jpg");
	}

	/** Calls the page's bridge as the WebView does: on a thread of its own. */
	private static void bridgeCall(Runnable call) throws Exception {
		ExecutorService bridge = Executors.newSingleThreadExecutor();
		// get blocks until the call has finished on its thread. Idling the main looper then runs
		// whatever the call posted there, so the share dialog exists before the test reads it.
		bridge.submit(call).get();
		bridge.shutdown();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void loadsTheArticleAndSharesItThroughTheBridge() throws Exception {
		WebviewActivity page = open();
		String url = "http://articles.example/yulu/a10/articleDetail.php?id=8100";
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.helpWebView));
		assertEquals(url, web.getLastLoadedUrl());

		bridgeCall(((WebviewActivity.WebAppInterface) web.getJavascriptInterface("Android"))::showAndroidShare);
		// Platform index 1 of the share dialog gets the title as subject, and the title plus the
		// article URL with share=1 appended as text.
		Intent send = AppTestBase.shareTo(1);
		assertEquals("狗狗第一次见到雪的反应", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("狗狗第一次见到雪的反应 " + url + "&share=1", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void loadingHudGoesOnFinishAndAnErrorToasts() {
		WebviewActivity page = open();
		WebView webView = (WebView) page.findViewById(R.id.helpWebView);
		// After a full page-load cycle the loading dialog carries its message and is no longer
		// showing.
		shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
		webView.loadUrl("http://articles.example/yulu/a10/articleDetail.php?id=8101");
		shadowOf(Looper.getMainLooper()).idle();
		ProgressDialog hud = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertEquals("载入中...", shadowOf(hud).getMessage().toString());
		assertFalse(hud.isShowing());

		// An error reported to the page's WebViewClient toasts a network failure.
		shadowOf(webView).getWebViewClient().onReceivedError(webView, -2, "down", "http://articles.example/");
		assertEquals("网络连接失败!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void copyOfVideoLoadsAndSharesTheRequestedArticle() throws Exception {
		// CopyOfVideoActivity takes the same extras, loads the same URL and shares the same text
		// through its own WebAppInterface.
		CopyOfVideoActivity page = Robolectric.buildActivity(CopyOfVideoActivity.class, article(CopyOfVideoActivity.class))
				.setup().get();
		String url = "http://articles.example/yulu/a10/articleDetail.php?id=8100";
		ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.helpWebView));
		assertEquals(url, web.getLastLoadedUrl());

		bridgeCall(((CopyOfVideoActivity.WebAppInterface) web.getJavascriptInterface("Android"))::showAndroidShare);
		assertEquals("狗狗第一次见到雪的反应 " + url + "&share=1", AppTestBase.shareTo(1).getStringExtra(Intent.EXTRA_TEXT));
	}
}
