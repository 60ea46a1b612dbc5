// Plain stand-in for GDT's banner ad request (an ad service, not rebuilt).
package com.qq.e.ads;

public class AdRequest {
	private int refresh;
	private boolean showCloseBtn;

	public void setRefresh(int seconds) {
		refresh = seconds;
	}

	public void setShowCloseBtn(boolean show) {
		showCloseBtn = show;
	}
}
