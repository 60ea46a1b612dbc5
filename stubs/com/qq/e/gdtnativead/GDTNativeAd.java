// Plain stand-in for GDT's native ad loader (an ad service, not rebuilt): it serves no ads, so
// every load answers onGDTNativeAdFail.
package com.qq.e.gdtnativead;

import android.content.Context;

import java.util.List;

public class GDTNativeAd {
	/** The error code of a load that found no ad. */
	public static final int NO_AD = 501;

	public interface GDTNativeAdListener {
		void onGDTNativeAdLoaded(List<GDTNativeAdDataRef> ads);

		void onGDTNativeAdFail(int errorCode);
	}

	private final GDTNativeAdListener listener;

	public GDTNativeAd(Context context, String appId, String posId, GDTNativeAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(int count) {
		listener.onGDTNativeAdFail(NO_AD);
	}
}
