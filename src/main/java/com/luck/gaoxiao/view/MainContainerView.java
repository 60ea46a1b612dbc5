/*
 * Binds one feed post, held as a JSON row in rowInfo, into the inflated post layout, and wires its
 * share, favorite and video-play actions. Callers set rowInfo and ppType and then call doViews.
 * The listeners it installs read rowInfo again at click time, so the row must stay set while the
 * view is shown. Sharing opens the OnekeyShare dialog, favoriting stores a Weibo record through
 * xUtils DbUtils and reports the result in a SimpleHUD message, and a video tap starts
 * WebviewActivity.
 */
package com.luck.gaoxiao.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.luck.gaoxiao.MainActivity;
import com.luck.gaoxiao.R;
import com.luck.gaoxiao.WebviewActivity;
import com.luck.gaoxiao.entities.Weibo;
import com.luck.gaoxiao.tool.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wangchen.simplehud.SimpleHUD;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class MainContainerView extends LinearLayout {

	/**
	 * Typed as MainActivity because both constructors take one; it serves as the context for
	 * inflation, display metrics, starting activities, the database and HUD messages.
	 */
	protected MainActivity _context = null;
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayImgOptions;

	/**
	 * A key missing from the row makes getString throw JSONException, which each caller handles on
	 * its own.
	 */
	public JSONObject rowInfo;
	/**
	 * Compared with "joke" and "video"; any other value is laid out as a picture post. It must be
	 * non-null before doViews or showShare, since equals is called on it.
	 */
	public String ppType;
	/**
	 * These are fields rather than locals so that the share callback, which runs later, sees the
	 * values from the latest showShare call.
	 */
	String shareTitle = "";
	String shareUrl = "";
	
    /**
     * Base of the shared link; showShare appends the post id, then "&cid=" and ppType.
     */
    protected static final String kShareUrl= "http://share.example/i.php?id=";
    

	public MainContainerView(MainActivity context) {
		super(context);
		_context = context;
		init();
	}

	public MainContainerView(MainActivity context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		init();
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_post_container, this);
		
		displayImgOptions = Options.getListOptions();
	}

	/**
	 * A JSONException from any getString stops the method at that point, leaving later text and
	 * listeners unset. A non-numeric pic_w or pic_h throws NumberFormatException, which this catch
	 * does not handle.
	 */
	public void doViews() { 
		try {
			TextView newsUserName = (TextView) findViewById(R.id.postHeader);
			TextView newsTitle = (TextView) findViewById(R.id.postTitle);
			TextView newsDate = (TextView) findViewById(R.id.postDate);
			ImageView newsImageView = (ImageView) findViewById(R.id.postImage);
			RelativeLayout postImageContainer = (RelativeLayout) findViewById(R.id.postImageContainer);
			
			newsUserName.setText(" " + rowInfo.getString("uname"));
			newsTitle.setText(rowInfo.getString("title"));
			newsDate.setText(rowInfo.getString("timeStr"));
            
			if (ppType.equals("joke")) {
				postImageContainer.setVisibility(View.GONE);
			} else {
				
				int pic_w = Integer.parseInt(rowInfo.getString("pic_w"));
	            int pic_h = Integer.parseInt(rowInfo.getString("pic_h"));

	            int screen_w = _context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        	    // Pictures get 95% of the screen width and videos 60%; on a 1080-px screen that is
        	    // 1026 or 648 pixels.
        	    int pic_w_new = screen_w * 19 / 20;
        	    
        	    if (ppType.equals("video")) {
        	    	pic_w_new = screen_w * 3 / 5;
        	    }
        	    
        	    // keep the picture's aspect ratio at the new width
        	    int pic_h_new = Math.round(((float) pic_w_new / pic_w) * pic_h);
	        	   
	        	// The container spans the full screen width and takes the scaled height. For
	        	// example, a 500x400 picture on a 1080-px screen gets round(1026/500*400) = 821;
	        	// as a video it gets round(648/500*400) = 518.
	        	postImageContainer.getLayoutParams().width = screen_w;
	            postImageContainer.getLayoutParams().height = pic_h_new;
            
	            // Loading goes through the shared ImageLoader singleton, and every listener
	            // callback is empty, so nothing here reacts to the load result.
	            imageLoader.displayImage(rowInfo.getString("pic"), newsImageView, displayImgOptions, new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					}
				});

				// Width and height are written into the existing layout params, so the inflated
				// layout must already give postImage a params object.
				newsImageView.getLayoutParams().width = pic_w_new;
				newsImageView.getLayoutParams().height = pic_h_new;
			}
			
			OnShareButtonClickListener shareListener  = new OnShareButtonClickListener();
			LinearLayout shareButtonCon = (LinearLayout) findViewById(R.id.buttonShareContainer);
			shareButtonCon.setOnClickListener(shareListener);
			
			OnFavoButtonClickListener favoListener  = new OnFavoButtonClickListener();
			LinearLayout favoriteButtonCon = (LinearLayout) findViewById(R.id.buttonFavoriteContainer);
			favoriteButtonCon.setOnClickListener(favoListener);
			
			// For videos, a tap on the picture opens WebviewActivity instead of doing nothing.
			if (ppType.equals("video")) {
				// Shown only for video posts; this method never sets it back to hidden.
				RelativeLayout playVideoContainer = (RelativeLayout) findViewById(R.id.videoPlayBtnCon);
				playVideoContainer.setVisibility(View.VISIBLE);

				OnVideoButtonClickListener videoListener  = new OnVideoButtonClickListener();
				newsImageView.setOnClickListener(videoListener);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
		
	protected class OnShareButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View v) { 
			// Called silently with no preset platform.
			showShare(true, null, false);
		}
	}
	
	protected class OnVideoButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			try {
				// The extras carry the post's id, title and pic as read at tap time.
				Intent intent = new Intent(_context,  WebviewActivity.class);
				Bundle bundle = new Bundle();
				// WebviewActivity receives the post id as the string extra "id".
				bundle.putString("id", rowInfo.getString("id"));
				bundle.putString("title", rowInfo.getString("title"));
				bundle.putString("pic", rowInfo.getString("pic"));
				intent.putExtras(bundle);
				_context.startActivity(intent);
			} catch (JSONException e) {
				
			}

		}
	}

	protected class OnFavoButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			favoWeibo();
		}
	}

	/**
	 * Builds a Weibo record from the row, stamps it with the current time, and saves it only when
	 * no stored record has the same news_id. It then shows a success or error HUD message.
	 */
	private void favoWeibo() {
        DbUtils db = DbUtils.create(_context);
        db.configAllowTransaction(true);
        db.configDebug(false);

        String msg = "";
        Weibo weibo = new Weibo();


        try {
        	// Success is assumed first; a duplicate, a database failure or a missing JSON key
        	// replaces it.
        	msg = "收藏成功!";
            
            // timeStr records when the post was favorited, not the row's own timeStr, as a
            // two-digit month and day with 24-hour time.
            SimpleDateFormat sDateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
            String curDateTime = sDateFormat.format(new Date());
            
            weibo.news_id = rowInfo.getString("id");
            weibo.title = rowInfo.getString("title");
    		weibo.pic = rowInfo.getString("pic");
    		weibo.pic_w = rowInfo.getString("pic_w");
    		weibo.pic_h = rowInfo.getString("pic_h");
    		weibo.pic_t = rowInfo.getString("pic_t");
    		weibo.cate_id = rowInfo.getString("cate_id");
    		weibo.uname = rowInfo.getString("uname");
    		weibo.userPic = rowInfo.getString("userPic");
    		weibo.cTime = rowInfo.getString("cTime");
    		weibo.timeStr = curDateTime;
    		  
        	try {
        		// save only if this post is not stored yet
        		Weibo wo = db.findFirst(Selector.from(Weibo.class).where("news_id", "=", rowInfo.getString("id")));
            	if(wo != null) {
            		msg = "已经收藏过了!";
            	} else {
                	// A failing save throws DbException, which turns the message into the failure
                	// text.
                	db.save(weibo);
            	}
        	} catch (DbException e) {
    			msg = "收藏失败!";
        	}
        } catch (JSONException e) {
			msg = "收藏失败!";
		}

		// Only the unchanged success message gives a success HUD; the duplicate message and the
		// failure message both show as errors.
		if (msg == "收藏成功!") {
			SimpleHUD.showSuccessMessage(_context, msg);
		} else {
	        SimpleHUD.showErrorMessage(_context, msg);
		}
	}

	/**
	 * If reading the row fails, shareTitle keeps its previous value and shareId stays empty, so
	 * the link ends in "id=&cid=" plus ppType.
	 */
	private void showShare(boolean silent, String platform, boolean captureView) {

    	String sharePicUrl = ""; 
    	String shareId = "";
    	
    	try {
    		shareTitle = rowInfo.getString("title");
			shareId = rowInfo.getString("id");
			
			// Joke posts show no picture in doViews, so a fixed icon URL is shared in its place.
			if (ppType.equals("joke")) {
				sharePicUrl = "http://static.example/icons/share.png";
			} else {
				sharePicUrl = rowInfo.getString("pic");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	    // For example, id 42 with ppType "video" gives kShareUrl + "42&cid=video".
	    shareUrl = kShareUrl + shareId + "&cid=" + ppType;

        final OnekeyShare oks = new OnekeyShare();
        oks.setTitle(shareTitle);
	    oks.setText(shareTitle);
	    oks.setImageUrl(sharePicUrl);

        oks.setTitleUrl(shareUrl);
        oks.setUrl(shareUrl);
        oks.setSilent(silent);

        oks.setShareFromQQAuthSupport(false);
        oks.setTheme(OnekeyShareTheme.CLASSIC);

        // From the share button platform is null, so no platform is preset.
        if (platform != null) {
			oks.setPlatform(platform);
		}

        oks.setDialogMode();
        // The callback receives the chosen platform and reads the shareTitle and shareUrl fields
        // when it runs.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
		    public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
		      // Sina Weibo gets the link appended to the text
		      if ("SinaWeibo".equals(platform.getName())) {
		    	  paramsToShare.setText(shareTitle + " " + shareUrl);
		      }
		    }
		});
        
        oks.show(_context);
	}

}
