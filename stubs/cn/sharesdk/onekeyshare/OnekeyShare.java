// Plain stand-in for ShareSDK's one-key share (a social sharing service, not rebuilt): the user
// picks a platform in a small dialog, and the share goes to Android's own share sheet.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import cn.sharesdk.framework.Platform;

public class OnekeyShare {
	static final String[] PLATFORMS = { "SinaWeibo", "Wechat", "QQ" };

	private String title;
	private String text;
	private String imageUrl;
	private String titleUrl;
	private String url;
	private String platform;
	private ShareContentCustomizeCallback callback;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setTitleUrl(String titleUrl) {
		this.titleUrl = titleUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * This setter and the empty ones for QQ auth, theme and dialog mode are ignored here; in
	 * ShareSDK, silent sharing skips the edit page and dialog mode shows that page as a dialog.
	 */
	public void setSilent(boolean silent) {
	}

	public void setShareFromQQAuthSupport(boolean support) {
	}

	public void setTheme(OnekeyShareTheme theme) {
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setDialogMode() {
	}

	public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
		this.callback = callback;
	}

	public void show(final Context context) {
		if (platform != null) {
			share(context, platform);
			return;
		}
		new AlertDialog.Builder(context).setTitle("分享到")
				.setItems(PLATFORMS, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						share(context, PLATFORMS[which]);
					}
				}).show();
	}

	private void share(Context context, String platformName) {
		Platform.ShareParams params = new Platform.ShareParams();
		params.setText(text);
		if (callback != null) {
			callback.onShare(new Platform(platformName), params);
		}
		String link = url != null ? url : titleUrl;
		String body = params.getText() == null ? "" : params.getText();
		if (link != null && !body.contains(link)) {
			body = body + " " + link;
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, body);
		Intent chooser = Intent.createChooser(send, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
