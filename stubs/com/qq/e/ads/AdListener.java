// Plain stand-in for GDT's banner ad listener (an ad service, not rebuilt).
package com.qq.e.ads;

public interface AdListener {
	void onAdReceiv();

	void onAdExposure();

	void onAdClicked();

	void onBannerClosed();

	void onNoAd();
}
