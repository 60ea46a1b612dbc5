package com.luck.gaoxiao;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import com.sun.net.httpserver.HttpServer;

import feedserver.FeedServer;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the stub feed server as the JVM's HTTP proxy, so the app's feed.example requests reach it,
 * and gives each test a fresh HTTP cache and image loader.
 */
public abstract class AppTestBase {
	protected FeedServer server;

	@Before
	public void startServer() throws Exception {
		server = new FeedServer(0);
		proxyTo(server.getPort());
		Field cache = HttpUtils.class.getDeclaredField("cache");
		cache.setAccessible(true);
		((Map<?, ?>) cache.get(null)).clear();
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		new MainTabActivity().initImageLoader(RuntimeEnvironment.getApplication());
	}

	@After
	public void stopServer() {
		server.stop();
		if (fixed != null) {
			fixed.stop(0);
		}
	}

	private HttpServer fixed;

	/** Points the proxy at a server that answers every request with body. */
	protected void serveFixed(final String body) throws Exception {
		fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		fixed.createContext("/", exchange -> {
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		fixed.start();
		proxyTo(fixed.getAddress().getPort());
	}

	protected static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long deadline = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	/** Picks the platform at index in the share dialog and gives the intent handed to the share sheet. */
	protected static Intent shareTo(int index) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()
				.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** The texts of the dialog shown last. */
	protected static String latestDialogText() {
		return texts(ShadowDialog.getLatestDialog().findViewById(android.R.id.content));
	}

	/** The texts of all TextViews under view, in layout order. */
	protected static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder all = new StringBuilder();
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				all.append(texts(group.getChildAt(i)));
			}
		}
		return all.toString();
	}
}
