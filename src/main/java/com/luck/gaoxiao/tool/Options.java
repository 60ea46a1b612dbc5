package com.luck.gaoxiao.tool;

import android.graphics.Bitmap;
import android.os.Build;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class Options {

	/**
	 * The User-Agent of the feed requests: the app and the device's Android release and model.
	 */
	public static String getAppUserAgent() {
		return "gaoxiao/1.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")";
	}

	/**
	 * List pictures are cached in memory and on disk. RGB_565 uses half the memory of ARGB_8888.
	 */
	public static DisplayImageOptions getListOptions() {
		return new DisplayImageOptions.Builder()
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
		.bitmapConfig(Bitmap.Config.RGB_565)
		.build();
	}
}
