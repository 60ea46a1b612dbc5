/*
 * Hosts the app's tab bar and runs one-time setup of push, analytics, update checks, sharing and
 * the image loader. Four tabs open MainActivity with a category id and name in the intent extras,
 * and a fifth opens MoreActivity with none; MainActivity picks its category from those extras
 * alone. A back press exits only when it comes within two seconds of the previous hint.
 */
package com.luck.gaoxiao;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;

import com.lidroid.xutils.util.LogUtils;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

public class MainTabActivity extends TabActivity {
	/**
	 * Time of the last back press that showed the exit hint; starting at 0 means the first press
	 * always shows it.
	 */
	private long exitTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_tab);

        PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();
        
        MobclickAgent.updateOnlineConfig(this);
        UmengUpdateAgent.update(this);
        // Updates are offered on any network, not only Wi-Fi.
        UmengUpdateAgent.setUpdateOnlyWifi(false);
        initShareSdk();
        
        // Runs before setTabs, so the image loader is configured before any tab content is added.
        initImageLoader(getApplicationContext());

        try {
            getTabHost().getTabWidget();

            setTabs();

            TabHost mTabHost = getTabHost();

            mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
                @Override
                public void onTabChanged(String tabId) {
                    LogUtils.d("change tabid:" + tabId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    public void onDestroy() {
        // Stops the SDK started by initShareSdk in onCreate, before the activity itself is torn
        // down.
        ShareSDK.stopSDK(this);
        super.onDestroy();
    }

    public void initShareSdk() {
        ShareSDK.initSDK(this);
    }
    
    private void setTabs() {
    	addTab("搞笑段子", R.drawable.xml_tab_joke, MainActivity.class, "joke");
        addTab("趣图大百科", R.drawable.xml_tab_qutu, MainActivity.class, "qutu");
        addTab("时尚潮流美女", R.drawable.xml_tab_mm, MainActivity.class, "mm");
        addTab("热门视频精选", R.drawable.xml_tab_video, MainActivity.class, "video");
        addTab("更多", R.drawable.xml_tab_more, MoreActivity.class, "more");
    }

    /**
     * The label doubles as the tab tag. ppType becomes the cateId extra MainActivity reads, and
     * the value "more" adds no extras, so MoreActivity gets none.
     */
    private void addTab(String label, int drawableId, Class<?> c, String ppType) {
        TabHost tabHost = getTabHost();

        Intent intent = new Intent(this, c);

        if (!ppType.equals("more")) {
            Bundle bundle = new Bundle();
            bundle.putString("cateId", ppType);
            bundle.putString("cateName", label);
            intent.putExtras(bundle);
        }

        TabHost.TabSpec tabSpec = tabHost.newTabSpec(label);

        // Inflated against the tab widget with attachToRoot false, so it gets layout params for
        // that widget while addTab does the attaching.
        View tabIndicator = LayoutInflater.from(this).inflate(R.layout.view_tab_indicator, getTabWidget(), false);
        ImageView icon = (ImageView) tabIndicator.findViewById(R.id.icon);
        icon.setImageResource(drawableId);

        tabSpec.setIndicator(tabIndicator);
        tabSpec.setContent(intent);

        tabHost.addTab(tabSpec);
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Every back key event is consumed here, key-up and repeats included, so default back
        // handling never runs; only a first key-down acts.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getRepeatCount() == 0) {
                LogUtils.d("dispatchKeyEvent onKeyDown");

                // Example: a press 1500 ms after the hint exits; a press 2500 ms after shows the
                // hint again and restarts the window.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    Toast.makeText(getApplicationContext(), "再按一次退出程序",
                            Toast.LENGTH_SHORT).show();
                    exitTime = System.currentTimeMillis();

                } else {
                    LogUtils.d("dispatchKeyEvent 退出代码 ");
                    finish();
                }
            }
            return true;

        } else {
            return super.dispatchKeyEvent(event);
        }
    }
    
    /**
     * Images are cached on disk without a size limit under gaoxiaoImgs/Cache, with file names
     * hashed by MD5. MoreActivity's cache clearing deletes files under the same directory name, so
     * the two strings must stay equal.
     */
    public void initImageLoader(Context context) {

    	File cacheDir = StorageUtils.getOwnCacheDirectory(context, "gaoxiaoImgs/Cache");

    	LogUtils.d("ImageLoader cacheDir:" + cacheDir.getPath());
    	
        // Three threads at below-normal priority; LIFO order loads the most recently requested
        // images first, and only one size per image is kept in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .discCache(new UnlimitedDiscCache(cacheDir))
                .build();
        ImageLoader.getInstance().init(config);
    }
}
