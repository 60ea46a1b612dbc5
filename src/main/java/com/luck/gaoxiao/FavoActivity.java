/*
 * Lists favorites saved in the local database in a pull-to-refresh list, ten at a time, by
 * descending id. getInfoList reloads the first page into rowsArray, and getInfoListMore appends
 * the next rows. The adapter draws each JSONObject in rowsArray by position. Each row's buttons
 * carry their position as a view tag. The click listeners copy that tag into clickRow. Then
 * cancelFavoWeibo deletes the favorite, showShare opens the share dialog, or the video button
 * starts WebviewActivity. rowsArray is the one list that paging, the adapter and all handlers
 * index into.
 */
package com.luck.gaoxiao;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.util.LogUtils;
import com.luck.gaoxiao.entities.Weibo;
import com.luck.gaoxiao.tool.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wangchen.simplehud.SimpleHUD;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.maxwin.view.XListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FavoActivity extends Activity implements XListView.IXListViewListener {
	TextView navTitleTextView;

	ArrayList<HashMap<String, String>> mylist;
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayImgOptions;

	/**
	 * One JSONObject per shown favorite, in display order. getInfoList and cancelFavoWeibo replace
	 * it, and getInfoListMore appends to it.
	 */
	JSONArray rowsArray;
	XListView myListView;
	MyListViewAdapter myListAdapter;
	/**
	 * Zero-based. The first page's query offset is pageSize * pageIndex; load-more reads on from
	 * the rows already shown, so rows deleted from the list are not skipped.
	 */
	int pageIndex;
	int pageSize = 10;
	/**
	 * True once the adapter is attached. setNewsListView attaches it only while this is false and
	 * afterwards just notifies it.
	 */
	boolean alreadyLoadListView;
	/**
	 * Set by a click listener just before cancelFavoWeibo or showShare reads the row.
	 */
	int clickRow;

	int runCount;
	String shareTitle = "";
	String shareUrl = "";

	protected static final String kShareUrl = "http://share.example/i.php?id=";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		navTitleTextView = (TextView) findViewById(R.id.categoryTitle);
		Button rightBtn = (Button) findViewById(R.id.buttonFunnyRefresh);
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				rightBarRefreshView();
			}
		});
		myListView = (XListView) findViewById(R.id.lv_news);
		myListAdapter = new MyListViewAdapter();
		// Shows the footer that triggers onLoadMore.
		myListView.setPullLoadEnable(true);
		myListView.setXListViewListener(this);

		displayImgOptions = Options.getListOptions();

		alreadyLoadListView = false;
		Button leftBtn = (Button) findViewById(R.id.buttonBackTag);
		leftBtn.setVisibility(View.VISIBLE);
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FavoActivity.this.finish();
			}
		});

		getInfoList();
	}

	/**
	 * Leaves alreadyLoadListView alone, so after the first load this only notifies the existing
	 * adapter.
	 */
	public void chnageTabThisView() {
		LogUtils.d("chnageTabThisView");
		getInfoList();
	}

	@Override
	protected void onResume() {
		LogUtils.d("on Resume");
		super.onResume();
	}

	@Override
	public void onRefresh() {
		// Clearing the flag makes setNewsListView call setAdapter again rather than only
		// notifying.
		alreadyLoadListView = false;
		getInfoList();
	}

	@Override
	public void onLoadMore() {
		getInfoListMore();
	}

	private void rightBarRefreshView() {
		LogUtils.d("doRefreshView");
		getInfoList();
	}

	private void hideNetLoading() {
		navTitleTextView.setText("收藏");
		// The database reads are synchronous, so the pull and footer indicators can be stopped up
		// front.
		myListView.stopRefresh();
		myListView.stopLoadMore();
		myListView.setRefreshTime("刚刚");
	}

	private void getInfoList() {
		hideNetLoading();

		// Replaced before the query, so an empty result or a DbException leaves the list showing
		// no rows.
		rowsArray = new JSONArray();
		try {
			DbUtils db = DbUtils.create(this);
			db.configAllowTransaction(true);
			db.configDebug(false);

			pageIndex = 0;
			List<Weibo> weibo_infos = db.findAll(Selector.from(Weibo.class)
					.orderBy("id", true).limit(pageSize)
					.offset(pageSize * pageIndex));

			// setNewsListView still runs so an emptied list is drawn, and the footer hint gets the
			// empty-state text.
			if (weibo_infos == null || weibo_infos.size() == 0) {
				setNewsListView();
				((TextView) findViewById(R.id.xlistview_footer_hint_textview))
						.setText("暂无收藏数据");
				return;
			}

			for (int i = 0; i < weibo_infos.size(); i++) {
				// The adapter and handlers later read uname, title, timeStr, cate_id, pic, pic_w,
				// pic_h and news_id from each object.
				rowsArray.put(weibo_infos.get(i).getJSONObject());
			}

			setNewsListView();

			((TextView) findViewById(R.id.xlistview_footer_hint_textview))
					.setText("查看更多");

		} catch (DbException e) {
		}
	}

	private void getInfoListMore() {
		myListView.stopLoadMore();
		// With nothing shown there is no first page to continue, so no query runs.
		if (rowsArray.length() == 0) {
			((TextView) findViewById(R.id.xlistview_footer_hint_textview))
					.setText("暂无收藏数据");
		} else {
			try {
				DbUtils db = DbUtils.create(this);
				db.configAllowTransaction(true);
				db.configDebug(true);

				// pageIndex moves forward before the query and stays there even if that page turns
				// out to be empty. The offset is the number of rows shown.
				pageIndex = pageIndex + 1;
				// Example: ten rows shown and one deleted leaves a length of 9, so this reads from
				// offset 9. The row that moved into that slot is loaded rather than skipped.
				List<Weibo> weibo_infos = db.findAll(Selector.from(Weibo.class)
						.orderBy("id", true).limit(pageSize)
						.offset(rowsArray.length()));
				if (weibo_infos.size() == 0) {
					Toast.makeText(this, "没有更多收藏了!", Toast.LENGTH_SHORT).show();
				} else {
					for (int i = 0; i < weibo_infos.size(); i++) {
						rowsArray.put(weibo_infos.get(i).getJSONObject());
					}
					myListAdapter.notifyDataSetChanged();
				}
			} catch (DbException e) {
				Toast.makeText(this, "没有更多收藏了!", Toast.LENGTH_SHORT).show();
			}

		}
	}

	private void setNewsListView() {
		if (rowsArray != null) {

			if (alreadyLoadListView == true) {
				myListAdapter.notifyDataSetChanged();
			} else {
				myListView.setAdapter(myListAdapter);
				alreadyLoadListView = true;
			}

		} else {
			System.out.println("no database");
		}
	}

	class MyListViewAdapter extends BaseAdapter {

		private static final String TAG = "MyListViewAdapter";

		@Override
		public int getCount() {
			// The count follows rowsArray, so replacing the array and notifying redraws the list.
			return rowsArray.length();
		}

		@Override
		public Object getItem(int position) {
			// Rows are not served through getItem; handlers read rowsArray by position.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Recycled views keep the visibility, sizes and tags of an earlier row, so each branch
			// below sets them again for this row.
			View view;
			// 判断是否是第一次调用getView方法
			if (convertView == null) {
				// 如果是就把指定的XML布局文件实例化成View对象
				LayoutInflater inflater = getLayoutInflater();
				view = inflater.inflate(R.layout.view_post_container, null);
			} else {
				// 否则就重用已有的View对象
				view = convertView;
			}

			try {
				JSONObject rowInfo = (JSONObject) rowsArray.get(position);

				TextView newsUserName = (TextView) view
						.findViewById(R.id.postHeader);

				TextView newsTitle = (TextView) view
						.findViewById(R.id.postTitle);

				TextView newsDate = (TextView) view.findViewById(R.id.postDate);
				ImageView newsImageView = (ImageView) view
						.findViewById(R.id.postImage);

				RelativeLayout postImageContainer = (RelativeLayout) view
						.findViewById(R.id.postImageContainer);

				RelativeLayout playVideoContainer = (RelativeLayout) view
						.findViewById(R.id.videoPlayBtnCon);

				newsUserName.setText(" " + rowInfo.getString("uname"));
				newsTitle.setText(rowInfo.getString("title"));

				newsDate.setText(rowInfo.getString("timeStr"));

				// Rows with cate_id "joke" have no picture, so the image area is hidden.
				if (rowInfo.getString("cate_id").equals("joke")) {
					postImageContainer.setVisibility(View.GONE);
				} else {
					postImageContainer.setVisibility(View.VISIBLE);

					int pic_w = Integer.parseInt(rowInfo.getString("pic_w"));
					int pic_h = Integer.parseInt(rowInfo.getString("pic_h"));

					DisplayMetrics dm = new DisplayMetrics();
					getWindowManager().getDefaultDisplay().getMetrics(dm);

					int screen_w = dm.widthPixels;

					// Example: on a 1080 px screen, a 500x300 picture gets 1026 px width and
					// round(1026/500*300) = 616 px height. A video gets 648 px width and
					// round(648/500*300) = 389 px height.
					int pic_w_new = (screen_w * 19) / 20;
					if (rowInfo.getString("cate_id").equals("video")) {
						pic_w_new = (screen_w * 3) / 5;
					}

					// keep the picture's aspect ratio at the new width
					int pic_h_new = Math.round((float) pic_w_new / pic_w
							* pic_h);

					// The container spans the screen, and the image inside it keeps the narrower
					// scaled width.
					postImageContainer.getLayoutParams().width = screen_w;
					postImageContainer.getLayoutParams().height = pic_h_new;

					imageLoader.displayImage(rowInfo.getString("pic"),
							newsImageView, displayImgOptions,
							new ImageLoadingListener() {
								@Override
								public void onLoadingStarted(String imageUri,
										View view) {
								}

								@Override
								public void onLoadingFailed(String imageUri,
										View view, FailReason failReason) {
								}

								@Override
								public void onLoadingComplete(String imageUri,
										View view, Bitmap loadedImage) {

								}

								@Override
								public void onLoadingCancelled(String imageUri,
										View view) {
								}
							});

					newsImageView.getLayoutParams().width = pic_w_new;
					newsImageView.getLayoutParams().height = pic_h_new;

					if (rowInfo.getString("cate_id").equals("video")) {
						playVideoContainer.setVisibility(View.VISIBLE);
						// The position tag is read by OnVideoButtonClickListener when the button
						// is tapped.
						playVideoContainer.setTag(position);

						OnVideoButtonClickListener videoListener = new OnVideoButtonClickListener();
						playVideoContainer.setOnClickListener(videoListener);
					} else {
						playVideoContainer.setVisibility(View.INVISIBLE);
					}

				}

				// set share actions

				OnShareButtonClickListener shareListener = new OnShareButtonClickListener();
				LinearLayout shareLayout = (LinearLayout) view
						.findViewById(R.id.buttonShareContainer);
				// Fresh listeners are attached for each call, and the tag holds this row's
				// position, so a recycled view acts on the row it now shows.
				shareLayout.setTag(position);
				shareLayout.setOnClickListener(shareListener);

				OnFavoButtonClickListener favoListener = new OnFavoButtonClickListener();
				LinearLayout favoLayout = (LinearLayout) view
						.findViewById(R.id.buttonFavoriteContainer);
				favoLayout.setTag(position);
				favoLayout.setOnClickListener(favoListener);

				TextView favoTextView = (TextView) view
						.findViewById(R.id.textFavorite);

				Button favoButton = (Button) view
						.findViewById(R.id.buttonFavorite);

				// Every row here is already a favorite, so the button always offers deletion.
				favoTextView.setText("删除");

				Drawable favoButtonDrawable = getResources().getDrawable(
						R.drawable.favo_del);
				favoButton.setBackgroundDrawable(favoButtonDrawable);

			} catch (JSONException e) {
				// On a JSON error the view is returned only partly filled.
				e.printStackTrace();
			}

			return view;
		}

	}

	protected class OnFavoButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The tag was set to the row position in getView.
			clickRow = (Integer) v.getTag();
			cancelFavoWeibo();
		}

	}

	private void cancelFavoWeibo() {
		DbUtils db = DbUtils.create(this);
		db.configAllowTransaction(true);
		db.configDebug(true);

		String tipMsg;
		try {
			tipMsg = "已取消收藏";

			// A bad index or missing key throws JSONException and sets the failure message.
			JSONObject rowInfo = (JSONObject) rowsArray.get(clickRow);
			String news_id = rowInfo.getString("news_id");

			try {
				// Deletes every stored row with this news_id, while the list drops only the tapped
				// row.
				db.delete(Weibo.class, WhereBuilder.b("news_id", "=", news_id));

				// Copies every row except clickRow into a new array. For example, removing index 2
				// from five rows leaves rows 0, 1, 3, 4.
				JSONArray newRowsArray = new JSONArray();
				if (rowsArray != null) {
					for (int i = 0; i < rowsArray.length(); ++i) {
						if (i == clickRow) {
							continue;
						}
						newRowsArray.put(rowsArray.get(i));
					}
				}

				rowsArray = newRowsArray;
				myListAdapter.notifyDataSetChanged();

			} catch (DbException e) {
				tipMsg = "取消收藏失败!";
			}

		} catch (JSONException e) {
			tipMsg = "取消收藏失败!";
		}

		// tipMsg keeps the success literal only when both try blocks passed; success stays silent
		// and any failure message is shown.
		if (tipMsg != "已取消收藏") {
			SimpleHUD.showErrorMessage(this, tipMsg);
		}

	}

	protected class OnShareButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			clickRow = (Integer) v.getTag();
			showShare(true, null, false);
		}

	}

	protected class OnVideoButtonClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			try {

				// Position set in getView for video rows.
				clickRow = (Integer) v.getTag();

				JSONObject rowInfo = (JSONObject) rowsArray.get(clickRow);

				Intent intent = new Intent(FavoActivity.this,
						WebviewActivity.class);

				Bundle bundle = new Bundle();
				// WebviewActivity receives the row's news_id under the key "id".
				bundle.putString("id", rowInfo.getString("news_id"));
				bundle.putString("title", rowInfo.getString("title"));
				bundle.putString("pic", rowInfo.getString("pic"));

				intent.putExtras(bundle);
				// WebviewActivity gets the row's title and pic as well, under the same keys
				// showShare in that screen reads.
				FavoActivity.this.startActivity(intent);

			} catch (JSONException e) {

			}
		}

	}

	private void showShare(boolean silent, String platform,
			boolean captureView) {

		shareTitle = "";
		String sharePicUrl = "";
		String shareId = "";
		String cateId = "";
		// On a JSON error the fields keep whatever was read before it, and the dialog still opens.
		try {
			JSONObject rowInfo = (JSONObject) rowsArray.get(clickRow);
			shareTitle = rowInfo.getString("title");
			shareId = rowInfo.getString("news_id");
			cateId = rowInfo.getString("cate_id");
			// Joke rows have no picture, so a fixed icon address is shared instead.
			if (rowInfo.getString("cate_id").equals("joke")) {
				sharePicUrl = "http://images.example/icons/xiaoliao.png";
			} else {
				sharePicUrl = rowInfo.getString("pic");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		// For example, news_id 42 with cate_id "video" gives kShareUrl followed by "42&cid=video".
		shareUrl = kShareUrl + shareId + "&cid=" + cateId;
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
				// Only for Sina Weibo, the text becomes the title, a space, then the share link.
				if ("SinaWeibo".equals(platform.getName())) {
					paramsToShare.setText(shareTitle + " " + shareUrl);
				}

			}
		});

		oks.show(this);
	}

}
