/*
 * Shows a paged, pull-to-refresh list of feed rows for one category, fetched as JSON over HTTP,
 * and can ask a native-ad SDK for ads to hand to the list adapter. onCreate reads the channel from
 * manifest metadata, then getInfoList loads page 1. Pull-down refresh and the title-bar button
 * reload page 1 the same way, while pull-up calls getInfoListMore, which pages from the id and
 * time of the last row held. rowsArray, curPage and nativeAdType are shared by these paths: a
 * first-page load replaces rowsArray and later pages append to it. The category id and name come
 * from the launching intent's extras; without extras the "all" category and the app name are used.
 */
package com.luck.gaoxiao;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.luck.gaoxiao.model.MainListViewAdapter;
import com.luck.gaoxiao.tool.Options;
import com.qq.e.gdtnativead.GDTNativeAd;
import com.qq.e.gdtnativead.GDTNativeAdDataRef;
import com.umeng.message.PushAgent;
import com.wangchen.simplehud.SimpleHUD;

import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity implements XListView.IXListViewListener {

    /**
     * Distribution channel from manifest metadata, sent as the from parameter of every request.
     */
    String channel;
    /**
     * Page number of the last page requested; reset to 1 on each full reload and rolled back when
     * a load-more request yields nothing.
     */
    int curPage;
    XListView myListView;
    MainListViewAdapter mainListAdapter;

	protected List<GDTNativeAdDataRef> nativeQqAds;

	protected GDTNativeAd gdtnativead;
	protected final static String kGetXinyuUrl = "http://feed.example/xiaoliao/andriod10/index.php?cid=";
	protected final static String kGetXinyuLastUrl = "http://feed.example/xiaoliao/andriod10/index.php?cid=";
	protected final static String kAppName = "搞笑排行榜";

    protected final static String QQ_APP_ID = "";
    protected final static String QQ_NATIVE_ID = "";
    /**
     * Ad type named by the last first-page response; the value "qq" makes each successful load
     * request native ads.
     */
    protected String nativeAdType;

    /**
     * All rows shown so far; null until the first successful load, which onStart and
     * getInfoListMore both check.
     */
    JSONArray rowsArray;
    TextView navTitleTextView;
    String shareTitle = "";
    String shareUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Any exception here is only printed, so onCreate continues with channel unset.
        try {
            ApplicationInfo appInfo = getPackageManager().
                    getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
            Log.d("channel", channel);
        } catch (Exception e) {
            e.printStackTrace();
        }

        navTitleTextView = (TextView) this.findViewById(R.id.categoryTitle);

        Button rightBtn = (Button) this.findViewById(R.id.buttonFunnyRefresh);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                rightBarRefreshView();
            }
        });

        Button btnBackTag = (Button) this.findViewById(R.id.buttonBackTag);
        btnBackTag.setVisibility(View.INVISIBLE);

        myListView = (XListView) findViewById(R.id.lv_news);

        mainListAdapter = new MainListViewAdapter(this);
        // rowsArray is still unset here; getInfoList's success callback supplies the loaded array
        // and attaches the adapter to the list.
        mainListAdapter.rowsArray = rowsArray;

        // Enables pull-up loading; with this activity as listener, the list calls onRefresh and
        // onLoadMore.
        myListView.setPullLoadEnable(true);
        myListView.setXListViewListener(this);

        // The loading text stays until hideNetLoading replaces it with the category name or the
        // app name.
        navTitleTextView.setText("内容载入中...");
        curPage = 1;
        getInfoList();

        PushAgent.getInstance(this).onAppStart();

    }

    @Override
    public void onRefresh() {
        curPage = 1;
        getInfoList();
    }

    @Override
    public void onLoadMore() {
        getInfoListMore();
    }


    /**
     * Same as pull-down refresh, but also puts the loading text back in the title.
     */
    private void rightBarRefreshView() {
        navTitleTextView.setText("内容载入中...");
        curPage = 1;
        getInfoList();
    }

    /**
     * Called after either outcome of a first-page load: dismisses the HUD, restores the title from
     * the cateName extra (or the app name when there are no extras), and ends both list
     * indicators.
     */
    private void hideNetLoading() {
        SimpleHUD.dismiss();

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String cateName = bundle.getString("cateName");
            navTitleTextView.setText(cateName);
        } else {
            navTitleTextView.setText(MainActivity.kAppName);
        }

        myListView.stopRefresh();
        myListView.stopLoadMore();
        myListView.setRefreshTime("刚刚");
    }

    private void getInfoList() {
        HttpUtils http = new HttpUtils(Options.getAppUserAgent());
        // Identical GET URLs within 10 seconds can be answered from the xUtils HTTP cache, so
        // rapid refreshes may not reach the server.
        http.configCurrentHttpCacheExpiry(10 * 1000);

        // Example: with no extras and channel abc this is the base URL plus all&from=abc; with
        // cateId joke it becomes the base URL plus joke&from=abc.
        String getUrl = kGetXinyuUrl + "all&from=" + channel;

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String cateId = bundle.getString("cateId");
            getUrl = kGetXinyuUrl + cateId + "&from=" + channel;
            Log.d("getUrl", getUrl);
            mainListAdapter.ppType = cateId;
        }

        http.send(HttpRequest.HttpMethod.GET, getUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onStart() {
                        // The blocking HUD appears only while nothing has loaded yet; later
                        // reloads rely on the list's own indicator.
                        if (rowsArray == null) {
                            SimpleHUD.showLoadingMessage(MainActivity.this, "内容载入中...", true);
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.d("web onFailure");
                        hideNetLoading();
                        Toast.makeText(MainActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.d("onSuccess" + responseInfo.result.toString());
                        LogUtils.d("web onSuccess");
                        hideNetLoading();

                        try {
                            JSONObject jsonResult = new JSONObject(responseInfo.result);
                            // required field; a missing one counts as a malformed response
                            jsonResult.getString("totalRow");
                            // nativeAd and rows are required as well; any missing key throws into
                            // the catch below and the previous rows stay shown.
                            nativeAdType = jsonResult.getString("nativeAd");
                            // The new array replaces all rows, so a reload drops any pages added
                            // by load-more.
                            rowsArray = jsonResult.getJSONArray("rows");

                            LogUtils.d("rowsArray size:" + rowsArray.length());

                            mainListAdapter.rowsArray = rowsArray;

                            myListView.setAdapter(mainListAdapter);

                            if ("qq".equals(nativeAdType)) {
                                loadQqNativeAd();
                            }
                        } catch (JSONException e) {
                            Toast.makeText(MainActivity.this, "服务器维护中,请稍后再试!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
    }

    /**
     * Builds the next-page request from the last row's id and cTime plus the incremented page
     * number, and appends the returned rows to rowsArray.
     */
    private void  getInfoListMore() {
        // nothing loaded yet, so there is no last row to page from
        if (rowsArray == null) {
            myListView.stopLoadMore();
            return;
        }

        // An empty rowsArray makes lastIndex -1; get then throws JSONException, caught below, and
        // the request goes out with empty lastId and lastTime.
        int lastIndex = rowsArray.length() - 1;

        String moreLastId = "";
        String moreLastTime = "";

        try {
            JSONObject lastRowInfo = (JSONObject) rowsArray.get(lastIndex);
            moreLastId = lastRowInfo.getString("id");
            moreLastTime = lastRowInfo.getString("cTime");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Incremented before building the URL so the request carries the next page number. Each
        // failure path below undoes it.
        curPage++;

        // Example: last row id 120, cTime 1500 and curPage now 3 give the base URL plus
        // all&lastId=120&lastTime=1500&p=3&from= and the channel.
        String getLastUrl = kGetXinyuLastUrl + "all&lastId=" + moreLastId + "&lastTime=" + moreLastTime + "&p=" + curPage + "&from=" + channel;

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            String cateId = bundle.getString("cateId");
            getLastUrl = kGetXinyuLastUrl + cateId + "&lastId=" + moreLastId + "&lastTime=" + moreLastTime + "&p=" + curPage + "&from=" + channel;

        }

        LogUtils.d("getLastUrl:" + getLastUrl);

        HttpUtils http = new HttpUtils(Options.getAppUserAgent());
        http.send(HttpRequest.HttpMethod.GET, getLastUrl,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        LogUtils.d("web onFailure");
                        // Rolls back the increment so the next pull-up asks for the same page
                        // again.
                        curPage--;
                        myListView.stopLoadMore();
                        Toast.makeText(MainActivity.this, "网络连接失败!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        LogUtils.d("web loadmore onSuccess");

                        myListView.stopLoadMore();
                        // The literal body nodata, in any letter case, marks the end of the feed.
                        if (responseInfo.result.toString().equalsIgnoreCase("nodata")) {
                            curPage--;
                            Toast.makeText(MainActivity.this, "已经是最后一页了", Toast.LENGTH_SHORT).show();

                        } else {
                            try {
                                JSONArray jsonResult = new JSONArray(responseInfo.result);

                                for (int i = 0; i < jsonResult.length(); i++) {
                                    JSONObject oj = jsonResult.getJSONObject(i);
                                    // Appends in response order to the array the adapter already
                                    // holds; notifyDataSetChanged then redraws without resetting
                                    // the list position.
                                    rowsArray.put(oj);
                                }

                                mainListAdapter.rowsArray = rowsArray;
                                mainListAdapter.notifyDataSetChanged();

                                if ("qq".equals(nativeAdType)) {
                                    loadQqNativeAd();
                                }
                            } catch (JSONException e1) {
                                // A body that is not a JSON array also counts as the last page;
                                // rows put before a bad element stay appended.
                                curPage--;

                                Toast.makeText(MainActivity.this, "最后一页了!", Toast.LENGTH_SHORT).show();
                            }
                        }

                    }
                }

        );

    }

	/**
	 * Creates a new ad client on each call, replacing gdtnativead. A result with at least one ad
	 * replaces the adapter's ads; an empty result or a failure leaves the previous ads in place.
	 */
	protected void loadQqNativeAd() {
		Log.i("admsg:", "loadAd native：" + nativeAdType);

		gdtnativead = new GDTNativeAd(this, QQ_APP_ID, QQ_NATIVE_ID,
				new GDTNativeAd.GDTNativeAdListener() {

					@Override
					public void onGDTNativeAdLoaded(List<GDTNativeAdDataRef> ads) {
						if (ads.size() >= 1) {
							nativeQqAds = ads;
							mainListAdapter.nativeQqAds = nativeQqAds;
						}
					}

					@Override
					public void onGDTNativeAdFail(int errorCode) {

					}
				});
		gdtnativead.loadAd(1);

	}
}
