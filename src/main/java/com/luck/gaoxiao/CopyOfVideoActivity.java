/*
 * Shows one article in a WebView. The URL is the detail address plus the "id" intent extra. A
 * progress HUD covers each page load, and a toast appears on load errors. The page's scripts can
 * call showAndroidShare through a bridge named "Android", which opens a share dialog built from
 * the intent's "title" and "pic" extras and the loaded URL. When the remote config value "web_ad"
 * is "qq", a banner is placed in its own container. The web view's height shrinks by the banner's
 * height when the banner is first exposed and grows back when it is closed.
 */
package com.luck.gaoxiao;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.lidroid.xutils.util.LogUtils;
import com.qq.e.ads.AdListener;
import com.qq.e.ads.AdRequest;
import com.qq.e.ads.AdSize;
import com.qq.e.ads.AdView;
import com.umeng.analytics.MobclickAgent;

import org.lcsky.SVProgressHUD;

public class CopyOfVideoActivity extends Activity {

	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		/** Open the share dialog from the web page */
		@JavascriptInterface
		public void showAndroidShare() {
			// The bridge calls in on a background thread, so the dialog is built on the UI thread.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Passing a null platform means showShare skips setPlatform, and captureView
					// is not read there.
					showShare(true, null, false);
				}
			});
		}
	}

	/**
	 * Set once in init; showShare builds the share link from it, so a share needs init to have
	 * run.
	 */
	String url = "";
	WebView webView = null;

	/**
	 * Ends with "id=", so init appends the intent's id value directly.
	 */
	protected static final String kGetArticleDetailUrl = "http://articles.example/yulu/a10/articleDetail.php?id=";

	/**
	 * Kept as fields rather than locals because the share callback reads them later, when the user
	 * picks a platform.
	 */
	String shareTitle;
	String shareUrl;

	RelativeLayout adContainer;
	/**
	 * Boxed and null until init sets them to false; loadWebAd unboxes adAlreadyLoad, so it must
	 * not run before that reset.
	 */
	Boolean adAlreadyLoad;
	Boolean adAlreadyShow;
	/**
	 * Banner height in pixels, taken at exposure and reused on close to give the same space back.
	 */
	int adHeight;

	// qq ad
	protected AdView qqAdview;
	protected static final String QQ_APP_ID = "";// 替换为应用ID
	protected static final String QQ_BANNER_ID = "";// 替换为Banner类广告UOL

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webshow);

		init();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a HUD that a page still loading may have left on screen.
		SVProgressHUD.dismiss(this);
	}

	public void init() {

		// Requires extras carrying "id"; getExtras returns null when the intent has none.
		Bundle postBundle = getIntent().getExtras();
		String id = postBundle.getString("id");
		url = kGetArticleDetailUrl + id;

		webView = (WebView) findViewById(R.id.helpWebView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");

		// Passing true also clears disk-cached files, so the article is fetched fresh.
		webView.clearCache(true);
		webView.loadUrl(url);

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Every link opens inside this WebView; returning true tells WebView the app
				// handled the URL.
				view.loadUrl(url);

				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Shown for every navigation; onPageFinished and onReceivedError both dismiss it.
				SVProgressHUD.showInView(CopyOfVideoActivity.this, "载入中...",
						true);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				SVProgressHUD.dismiss(CopyOfVideoActivity.this);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				SVProgressHUD.dismiss(CopyOfVideoActivity.this);
				Toast.makeText(CopyOfVideoActivity.this, "网络连接失败!",
						Toast.LENGTH_SHORT).show();
			}

		});

		// load web ad

		String showAd = MobclickAgent.getConfigParams(this, "web_ad");
		LogUtils.d("webAdType:" + showAd);

		// Calling equalsIgnoreCase on the literal keeps a null config value from throwing; any
		// value other than "qq" leaves out the banner.
		if ("qq".equalsIgnoreCase(showAd)) {
			adAlreadyShow = false;
			adAlreadyLoad = false;
			loadWebAd();
		}

	}

	private void showShare(boolean silent, String platform,
			boolean captureView) {

		Bundle postBundle = getIntent().getExtras();
		shareTitle = postBundle.getString("title");
		String sharePicUrl = postBundle.getString("pic");
		// url already has a query, so the flag is appended with '&'. For example,
		// "...articleDetail.php?id=8100" becomes "...articleDetail.php?id=8100&share=1".
		shareUrl = url + "&share=1";
		OnekeyShare oks = new OnekeyShare();
		oks.setTitle(shareTitle);
		oks.setText(shareTitle);
		oks.setImageUrl(sharePicUrl);

		oks.setTitleUrl(shareUrl); // 标题的超链接
		oks.setUrl(shareUrl);

		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);

		oks.setTheme(OnekeyShareTheme.CLASSIC);

		if (platform != null) {
			oks.setPlatform(platform);
		}

		oks.setDialogMode(); // dialog mode

		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				// Only for Sina Weibo, the text becomes the title, a space, then the link.
				if ("SinaWeibo".equals(platform.getName())) {
					paramsToShare.setText(shareTitle + " " + shareUrl);
				}

			}
		});

		oks.show(this);
	}

	protected void loadWebAd() {

		// A second call does nothing until onBannerClosed clears the flag.
		if (!adAlreadyLoad) {
			adAlreadyLoad = true;

			Log.i("admsg:", "real loadAd");

			adContainer = (RelativeLayout) findViewById(R.id.adcontainer_web);

			String which = "qq";
			if ("qq".equals(which)) {
				qqAdview = new AdView(this, AdSize.BANNER, QQ_APP_ID,
						QQ_BANNER_ID);
				qqAdview.setAdListener(new AdListener() {
					@Override
					public void onAdReceiv() {
						Log.i("admsg:", "Banner AD Ready to show"
								+ qqAdview.getHeight());
					}

					@Override
					public void onAdExposure() {
						Log.i("admsg:", "Banner AD Exposured "
								+ qqAdview.getHeight());

						// shrink the web view to make room for the banner
						adHeight = qqAdview.getHeight();
						// Only the first exposure with a measured height shrinks the view. For
						// example, a 1600 px web view with a 150 px banner becomes 1450 px; later
						// exposures of the refreshed banner skip this.
						if (adHeight > 0 && !adAlreadyShow) {
							int originalHeight = webView.getHeight();
							webView.getLayoutParams().height = originalHeight
									- adHeight;
							webView.requestLayout();

							adAlreadyShow = true;
						}

					}

					@Override
					public void onAdClicked() {
						Log.i("admsg:", "Banner AD Clicked");
					}

					@Override
					public void onBannerClosed() {
						Log.i("admsg:", "Banner AD Closed");
						adAlreadyLoad = false;
						// give the banner's space back to the web view
						if (adHeight > 0 && adAlreadyShow) {
							int originalHeight = webView.getHeight();
							webView.getLayoutParams().height = originalHeight
									+ adHeight;
							webView.requestLayout();
							adAlreadyShow = false;
						}

					}

					@Override
					public void onNoAd() {
						Log.i("admsg:", "Banner AD LoadFail");
					}
				});
				// Clears the container so it holds just this one banner.
				adContainer.removeAllViews();
				adContainer.addView(qqAdview);
				/**
				 * 将AdView添加到您的容器中
				 */

				AdRequest adr = new AdRequest();
				adr.setRefresh(30);
				// The close button is what lets the user trigger onBannerClosed.
				adr.setShowCloseBtn(true);
				qqAdview.fetchAd(adr);
			}
		}

	}

}
