// Plain stand-in for GDT's native ad data (an ad service, not rebuilt).
package com.qq.e.gdtnativead;

import android.view.View;

public interface GDTNativeAdDataRef {
	String getTitle();

	String getDesc();

	String getIconUrl();

	String getImgUrl();

	void onExposured(View view);

	void onClicked();
}
