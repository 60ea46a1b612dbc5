/*
 * Settings screen with five rows: feedback, clearing the image disk cache, help, favourites and
 * sharing the app. init gives each row a string tag and one shared listener, and the listener
 * picks the action by that tag. Cache clearing deletes files under the directory MainTabActivity
 * gives the image loader, and sharing opens a dialog with a fixed title, image and download link.
 */
package com.luck.gaoxiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.cola.loader.ColaProgress;
import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.fb.FeedbackAgent;
import com.wangchen.simplehud.SimpleHUD;

import java.io.File;

public class MoreActivity extends Activity {


    /**
     * Set on the first onCreate of this instance, so layout and init run once per instance.
     */
    public boolean _isCreated = false;

    ColaProgress showLoading;

    /**
     * Download page sent as the share link and appended to the Weibo text.
     */
    public static final String kShareFriendsUrl = "http://download.example/xiaoliao/down.php";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!_isCreated) {
            _isCreated = true;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_more);
            init();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void init() {
        // A failing lookup ends the whole setup in the catch, so rows after it get no listener.
        try {

            MoreActivity.OnButtonClickListener onClickListener = new MoreActivity.OnButtonClickListener();

            LinearLayout lyFeedback = (LinearLayout) findViewById(R.id.lyFeedback);
            lyFeedback.setTag("feed");
            lyFeedback.setOnClickListener(onClickListener);

            LinearLayout lyCleanCache = (LinearLayout) findViewById(R.id.lyCleanCache);
            lyCleanCache.setTag("clean");
            lyCleanCache.setOnClickListener(onClickListener);

            LinearLayout lyHelp = (LinearLayout) findViewById(R.id.lyHelp);
            lyHelp.setTag("help");
            lyHelp.setOnClickListener(onClickListener);

            LinearLayout lyFavo = (LinearLayout) findViewById(R.id.lyFavo);
            lyFavo.setTag("favo");
            lyFavo.setOnClickListener(onClickListener);

            LinearLayout lyShare = (LinearLayout) findViewById(R.id.lyShare);
            lyShare.setTag("share");
            lyShare.setOnClickListener(onClickListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes every file under path, recursing into subdirectories, but leaves the directories
     * themselves in place; a missing path or a plain file does nothing.
     */
    public void delAllFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return;
        }

        if (!file.isDirectory()) {
            return;
        }

        String[] tempList = file.list();
        File temp = null;

        for (int i = 0; i < tempList.length; i++) {

            // Adds a separator only when path lacks a trailing one: /a/ with x and /a with x both
            // give /a/x.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }

            if (temp.isFile()) {
                temp.delete();
            }

            if (temp.isDirectory()) {
                delAllFile(path + "/" + tempList[i]);
            }

        }

    }

    /**
     * Builds a share whose title and text are both the fixed slogan, with the download page as
     * link. With a null platform no platform is preset.
     */
    private void showShare(boolean silent, String platform, boolean captureView) {

        final String shareTitle = "【搞笑排行榜】每日笑点传递，面瘫患者福音，专治心塞等疑难杂症~";
        String sharePicUrl = "http://cdn.example/icons/xiaoliao.png";
        final String shareUrl = MoreActivity.kShareFriendsUrl;

        final OnekeyShare oks = new OnekeyShare();

        oks.setTitle(shareTitle);
        oks.setText(shareTitle);
        oks.setImageUrl(sharePicUrl);


        oks.setTitleUrl(shareUrl);
        oks.setUrl(shareUrl);

        oks.setSilent(silent);
        oks.setShareFromQQAuthSupport(false);

        oks.setTheme(OnekeyShareTheme.CLASSIC);


        if (platform != null) {
            oks.setPlatform(platform);
        }

        oks.setDialogMode();

        // For SinaWeibo only, the text is replaced by another slogan followed by the download
        // link; other platforms keep the shared title text.
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setText("【美图心语】一段美文，一幅插画，愉悦你的眼，温暖你的心！" + shareUrl);
                }
            }
        });

        oks.show(this);
    }


    protected class OnButtonClickListener implements View.OnClickListener {

        public void onClick(View v) {
            Log.d("xxx", "click tag " + v.getTag());

            try {

                if (v.getTag() == "clean") {

                    // The dialog is shown and dismissed within this one call, and delAllFile runs
                    // synchronously on the UI thread between them.
                    showLoading = ColaProgress.show(MoreActivity.this, "缓存清空中...", true, false, null);

                    // Same directory name as initImageLoader in MainTabActivity, so this removes
                    // the image loader's disk cache files; images already held in memory are
                    // untouched.
                    File cacheDir = StorageUtils.getOwnCacheDirectory(MoreActivity.this.getApplicationContext(), "gaoxiaoImgs/Cache");
                    String diskCachePath = cacheDir.getPath();

                    LogUtils.d("diskCachePath:" + diskCachePath);

                    delAllFile(diskCachePath);

                    showLoading.dismiss();
                    SimpleHUD.showSuccessMessage(MoreActivity.this, "缓存已清空~");

                } else if (v.getTag() == "feed") {
                    FeedbackAgent agent = new FeedbackAgent(MoreActivity.this);
                    agent.startFeedbackActivity();
                } else if (v.getTag() == "help") {
                    Intent helpIntent = new Intent(MoreActivity.this, HelpActivity.class);
                    startActivity(helpIntent);

                } else if (v.getTag() == "favo") {
                    Intent favoIntent = new Intent(MoreActivity.this, FavoActivity.class);
                    startActivity(favoIntent);
                } else if (v.getTag() == "share") {
                    // Shares in silent mode with no platform preset.
                    MoreActivity.this.showShare(true, null, false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
