// Plain stand-in for ShareSDK's one-key share themes (a social sharing service, not rebuilt).
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
	CLASSIC
}
