/*
 * Shows one article in a WebView, built from an id passed in the launching intent, with a progress
 * indicator shown while each page loads. Links tapped in the page open in the same view. A
 * JavaScript bridge named "Android" lets the page open a share dialog, whose title and picture
 * come from the intent extras. When the online config value "web_ad" is "qq", a banner is placed
 * in a container under the page. The page is shortened by the banner's height when the banner is
 * exposed and restored when it is closed, with two flags keeping each resize from repeating.
 */
package com.luck.gaoxiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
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

public class WebviewActivity  extends Activity{
	// ---Webview export ---
	String shareUrl;
	/**
	 * Filled in by showShare and read again inside its per-platform callback, so the callback sees
	 * the values from the most recent share.
	 */
	String shareTitle;
	// ---Config URL ---
	protected static final String kGetArticleDetailUrl = "http://articles.example/yulu/a10/articleDetail.php?id=";
	WebView webView = null;
	/**
	 * Set by init and reused by showShare as the base of the share link.
	 */
	String url = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_webshow);

		init();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes any indicator still showing from a page load that had not finished when the
		// activity was closed.
		SVProgressHUD.dismiss(this);
	}

	/**
	 * Requires the intent to carry extras; a missing "id" makes getString return null, and string
	 * concatenation then appends the text "null".
	 */
	public void init() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		String id = bundle.getString("id");
		url = kGetArticleDetailUrl + id;

		webView = (WebView) findViewById(R.id.helpWebView);
		// JavaScript must be on for the page to reach the bridge registered next.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// ---Android Call JS, export a selector function ---
		webView.addJavascriptInterface(new WebAppInterface(this), "Android");

     // Passing true also drops cached files on disk, so the article is fetched fresh.
     webView.clearCache(true);

		webView.loadUrl(url);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 当点击链接时,希望覆盖而不是打开新窗口
				view.loadUrl(url); // 加载新的url
				return true; // 返回true,代表事件已处理,事件流到此终止
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Runs for every page start, including links followed through
				// shouldOverrideUrlLoading, so the indicator appears again on each one.
				SVProgressHUD.showInView(WebviewActivity.this, "载入中...", true);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				SVProgressHUD.dismiss(WebviewActivity.this);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				SVProgressHUD.dismiss(WebviewActivity.this);
				Toast.makeText(WebviewActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
			}
		});

		// Only "qq", in any letter case, enables the banner. A null value just skips it because
		// the comparison is called on the literal.
		String webAdType = MobclickAgent.getConfigParams(this, "web_ad");
		LogUtils.d("webAdType:"+webAdType);

		if ("qq".equalsIgnoreCase(webAdType)){
			// Must come before loadWebAd: the flags are boxed Booleans that stay null until set
			// here, and loadWebAd unboxes adAlreadyLoad.
			adAlreadyShow = false;
			adAlreadyLoad = false;

			loadWebAd();
		}
	}
	
	/**
	 * silent is passed to the dialog, and a null platform leaves the choice to the user. The share
	 * link is the article URL with "&share=1" added, so a URL ending "id=42" is shared as
	 * "…id=42&share=1".
	 */
	private void showShare(boolean silent, String platform,
			boolean captureView) {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		shareTitle = bundle.getString("title");
		String sharePicUrl = bundle.getString("pic");
		shareUrl = url + "&share=1";

		OnekeyShare oks = new OnekeyShare();
		// 标题的内容
		oks.setTitle(shareTitle);
		oks.setText(shareTitle);
		// 设置分享时显示的图片
		oks.setImageUrl(sharePicUrl);
		// 设置单击标题的时候链接
		oks.setTitleUrl(shareUrl);
		// 设置链接
		oks.setUrl(shareUrl);
		// 是否直接分享
		oks.setSilent(silent);
		oks.setShareFromQQAuthSupport(false);
		// 指定使用经典风格
		oks.setTheme(OnekeyShareTheme.CLASSIC);
		// 指定分享平台
		if (platform != null) {
			oks.setPlatform(platform);
		}
		oks.setDialogMode();
		// Only for the platform named "SinaWeibo", the text becomes the title, a space and the
		// share link.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback(){
        	@Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("SinaWeibo".equals(platform.getName())) {
                	paramsToShare.setText(shareTitle+" "+shareUrl);
                }
            }
        });
		oks.show(this);
	}

	//-----AD------
	protected AdView qqAdview;
	protected static final String QQ_APP_ID = "";
	protected static final String QQ_BANNER_ID = "";
	RelativeLayout adContainer;
	/**
	 * adAlreadyLoad blocks repeat loads until the banner is closed. adAlreadyShow is true while
	 * the page is shortened by the banner.
	 */
	Boolean adAlreadyShow, adAlreadyLoad;
	/**
	 * Banner height in pixels from the last exposure; it stays 0 until the first exposure.
	 */
	int adHeight;

	protected void loadWebAd() {
		//避免重复加载AD
		if (adAlreadyLoad) return;
		// Set before the banner is built, so a second call returns at the check above.
		adAlreadyLoad = true;


		Log.i("admsg:", "real loadAd");

		adContainer = (RelativeLayout) findViewById(R.id.adcontainer_web);

		String adType = "qq";
		if ("qq".equals(adType)) {
			qqAdview = new AdView(this, AdSize.BANNER, QQ_APP_ID, QQ_BANNER_ID);
			qqAdview.setAdListener(new AdListener() {

				@Override
				public void onNoAd() {
					Log.i("admsg:", "Banner AD LoadFail");
				}

				@Override
				public void onBannerClosed() {
					//用户关闭QQAD
					Log.i("admsg:", "Banner AD Closed");
					// Clearing this lets a later loadWebAd call build a new banner.
					adAlreadyLoad = false;

					// Gives back the height taken at exposure only if it was taken. For example, a
					// page 800 pixels high with a 100-pixel banner grows back to 900.
					if (adHeight > 0 && adAlreadyShow){
						int listHeight = webView.getHeight();
						webView.getLayoutParams().height = listHeight+adHeight;
						webView.requestLayout();

						adAlreadyShow = false;
					}
				}

				@Override
				public void onAdReceiv() {
					Log.i("admsg:", "Banner AD Ready to show"+qqAdview.getHeight());
				}

				@Override
				public void onAdExposure() {
					Log.i("admsg:", "Banner AD Exposured "+qqAdview.getHeight());
					// Read from the banner each time it is exposed, so a change in its height is
					// picked up on the next exposure.
					adHeight = qqAdview.getHeight();

					// Shrinks the page once per showing: a 900-pixel page and a 100-pixel banner
					// give 800. adAlreadyShow stops further exposures from shrinking it again.
					if ( adHeight > 0 && !adAlreadyShow) {
						int listHeight = webView.getHeight();
						webView.getLayoutParams().height = listHeight-adHeight;
						webView.requestLayout();

						adAlreadyShow =  true;
					}

				}

				@Override
				public void onAdClicked() {
					Log.i("admsg:", "Banner AD Clicked");
				}
			});

			// 将adview添加到adContainer
			adContainer.removeAllViews();
			// The container is emptied first, so it holds only this banner.
			adContainer.addView(qqAdview);

			AdRequest adr = new AdRequest();
			adr.setRefresh(30);
			// The close button is what leads to onBannerClosed and the height restore.
			adr.setShowCloseBtn(true);
			qqAdview.fetchAd(adr);

		}

	}

	// -----------------------------------------------
	// ---Android Call JS, export a selector function ---
	// -----------------------------------------------
	public class WebAppInterface {
		Context mContext;

		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		/** show share dialog */
		@JavascriptInterface
		public void showAndroidShare() {
			// 桥接调用来自后台线程，分享对话框须在UI线程创建
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// With silent set to true and no platform, setPlatform is skipped.
					showShare(true, null, false);
				}
			});
		}
	}
}
