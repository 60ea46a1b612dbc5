// Plain stand-in for GDT's ad sizes (an ad service, not rebuilt).
package com.qq.e.ads;

public enum AdSize {
	BANNER
}
