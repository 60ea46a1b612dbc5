// Stand-in for xUtils 2's HttpUtils (not served by any registry reached here): GET requests on a
// background thread with java.net.HttpURLConnection, answered on the main looper.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class HttpUtils {

	/** url -> {body, expiry time}; shared by all instances, as the callers make a new one per request. */
	private static final Map<String, Object[]> cache = new HashMap<String, Object[]>();

	private final String userAgent;
	private long cacheExpiry = 0;

	public HttpUtils(String userAgent) {
		this.userAgent = userAgent;
	}

	/** A repeat GET of the same url within ms milliseconds is answered from the cache. */
	public HttpUtils configCurrentHttpCacheExpiry(long ms) {
		cacheExpiry = ms;
		return this;
	}

	public void send(HttpRequest.HttpMethod method, final String url, final RequestCallBack<String> callBack) {
		callBack.onStart();
		final Handler main = new Handler(Looper.getMainLooper());
		synchronized (cache) {
			Object[] hit = cache.get(url);
			if (cacheExpiry > 0 && hit != null && (Long) hit[1] > System.currentTimeMillis()) {
				deliver(main, callBack, (String) hit[0]);
				return;
			}
		}
		new Thread(new Runnable() {
			public void run() {
				try {
					String body = get(url);
					if (cacheExpiry > 0) {
						synchronized (cache) {
							cache.put(url, new Object[] { body, System.currentTimeMillis() + cacheExpiry });
						}
					}
					deliver(main, callBack, body);
				} catch (final IOException e) {
					main.post(new Runnable() {
						public void run() {
							callBack.onFailure(new HttpException(e), String.valueOf(e.getMessage()));
						}
					});
				}
			}
		}).start();
	}

	private static void deliver(Handler main, final RequestCallBack<String> callBack, final String body) {
		main.post(new Runnable() {
			public void run() {
				callBack.onSuccess(new ResponseInfo<String>(body));
			}
		});
	}

	private String get(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setRequestProperty("User-Agent", userAgent);
			int status = conn.getResponseCode();
			if (status < 200 || status > 299) {
				throw new IOException("HTTP " + status + " for " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
