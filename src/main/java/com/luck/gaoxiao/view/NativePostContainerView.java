/*
 * Shows one GDT native ad in a post-style card. The caller fills adTitle, adDesc, adIcon, adImage
 * and adInfo, then calls doAdViews. That method writes the texts, loads the large image at a fixed
 * 16:9 size and the icon with rounded corners, and makes a tap anywhere on the card report the
 * click through adInfo. No JSON or post type is involved: every value comes from the public
 * fields.
 */
package com.luck.gaoxiao.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luck.gaoxiao.R;
import com.luck.gaoxiao.tool.Options;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.qq.e.gdtnativead.GDTNativeAdDataRef;

public class NativePostContainerView extends LinearLayout {

	protected Context _context = null;
	
	/**
	 * Must be non-null when the card is tapped, because the click handler calls onClicked on it;
	 * doAdViews itself does not read it.
	 */
	public GDTNativeAdDataRef adInfo;

	/**
	 * adTitle fills the header slot and adDesc fills the post title slot; both default to empty
	 * strings.
	 */
	public String adTitle = "";
	public String adDesc = "";
	public String adIcon = "";
	public String adImage = "";
	
	ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions displayImgOptions;
	DisplayImageOptions displayImgOptionsIcon;
	AnimationDrawable spinner = null;
	

	public NativePostContainerView(Context context) {
		super(context);
		_context = context;
		init(context);
	}

	public NativePostContainerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		_context = context;
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_native_container, this);

		// For the icon, the tab_user drawable stands in while loading, for an empty URI and on
		// failure. Images are cached in memory and on disk, stretched exactly to the view, decoded
		// as RGB_565 and drawn with corners of radius 15.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.tab_user)
		.showImageForEmptyUri(R.drawable.tab_user)
		.showImageOnFail(R.drawable.tab_user)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.considerExifParams(true)
		.resetViewBeforeLoading(true)
		.displayer(new RoundedBitmapDisplayer(15))
		.build();
		
		displayImgOptionsIcon = options;
		// The large ad image uses the shared list options, the same as post pictures.
		displayImgOptions = Options.getListOptions();
	}

	public void doAdViews() {
		ImageView iconImageView = (ImageView) findViewById(R.id.userIcon);
		TextView newsUserName = (TextView) findViewById(R.id.postHeader);
		TextView newsTitle = (TextView) findViewById(R.id.postTitle);
		ImageView newsImageView = (ImageView) findViewById(R.id.postImage);
		RelativeLayout postImageContainer = (RelativeLayout) findViewById(R.id.postImageContainer);
		
		newsUserName.setText(adTitle);
		newsTitle.setText(adDesc);
		
		int pic_w = 1280;
	    int pic_h = 720;

	    int screen_w = _context.getApplicationContext().getResources().getDisplayMetrics().widthPixels;
	    int pic_w_new = screen_w * 19 / 20;
	    
	    // ad images are laid out with a fixed 1280x720 aspect ratio
	    int pic_h_new = Math.round(((float) pic_w_new / pic_w) * pic_h);
	   
	    // On a 1080-px screen the width is 1026 and the height is round(1026/1280*720) = 577.
	    postImageContainer.getLayoutParams().width = screen_w;
	    postImageContainer.getLayoutParams().height = pic_h_new;

	    imageLoader.displayImage(adImage, newsImageView, displayImgOptions, new ImageLoadingListener() {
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

		// Sized through the existing layout params, so the inflated layout must give postImage
		// one.
		newsImageView.getLayoutParams().width = pic_w_new;
		newsImageView.getLayoutParams().height = pic_h_new;
		
		// The icon goes into the userIcon view with the rounded options, and its listener ignores
		// every result.
		imageLoader.displayImage(adIcon, iconImageView, displayImgOptionsIcon, new ImageLoadingListener() {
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
		
		OnDownButtonClickListener downListener  = new OnDownButtonClickListener();
		// The whole card, not a single button, forwards taps to the ad.
		LinearLayout totalLayout = (LinearLayout) findViewById(R.id.totalView);
		totalLayout.setOnClickListener(downListener);
	}
	
	protected class OnDownButtonClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			Log.d("xxx", "OnDownButtonClickListener");
			adInfo.onClicked();
		}
	}
	
}
