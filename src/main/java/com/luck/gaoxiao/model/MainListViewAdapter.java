/*
 * Builds list rows from a JSONArray of row objects that the caller assigns. Rows whose "id" is
 * "10000000" are ad slots: they show the first loaded native ad, or an empty placeholder when no
 * ads are set. Other rows reuse a recycled MainContainerView when possible and fill it from the
 * row's JSON and the ranking type. Ad and placeholder views are tagged "native" so they are never
 * reused as content rows.
 */
package com.luck.gaoxiao.model;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.luck.gaoxiao.MainActivity;
import com.luck.gaoxiao.view.MainContainerView;
import com.luck.gaoxiao.view.NativePostContainerView;
import com.luck.gaoxiao.view.NullPostContainerView;
import com.qq.e.gdtnativead.GDTNativeAdDataRef;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainListViewAdapter extends BaseAdapter {

    public MainListViewAdapter(Context context) {
        // The context must be a MainActivity, or this cast throws.
        _context = (MainActivity) context;
    }

    /**
     * Must be set before the list asks for its size, since getCount reads its length directly.
     */
    public JSONArray rowsArray;
    public String ppType;

    @Override
    public int getCount() {
        return rowsArray.length();
    }

    @Override
    public Object getItem(int position) {
        // Items are not looked up through the adapter; getView reads rowsArray itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    private MainActivity _context = null;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout ret = null;
        try {

            JSONObject rowInfo = (JSONObject) rowsArray.get(position);

            // A row without "id", like an index past the end of the array, throws a JSONException,
            // which makes getView return null.
            if (rowInfo.getString("id").equals("10000000")) {
                // Ad cell
                NativePostContainerView adView = null;
                NullPostContainerView nullView = null;
                Log.i("msg:", "native_ad cell");
                if (nativeQqAds != null) {

                    Log.i("msg:", "native_ad cell info");
                    // Only the first ad is used, so every ad slot shows the same ad.
                    GDTNativeAdDataRef adInfo = nativeQqAds.get(0);
                    String adTitle = adInfo.getTitle();
                    String adDesc = adInfo.getDesc();
                    String adIcon = adInfo.getIconUrl();
                    String adImage = adInfo.getImgUrl();

                    // Ad cells are built new on each call and never taken from convertView.
                    adView = new NativePostContainerView(_context);
                    adView.adTitle = adTitle;
                    adView.adDesc = adDesc;
                    adView.adIcon = adIcon;
                    adView.adImage = adImage;
                    adView.adInfo = adInfo;

                    adView.doAdViews();

                    // Exposure is reported on every getView call for this row, not once per ad.
                    adInfo.onExposured(adView);

                    adView.setTag("native");

                    ret = adView;
                } else {
                    Log.i("msg:", "native_ad cell null");
                    nullView = new NullPostContainerView(_context);
                    nullView.setTag("native");

                    ret = nullView;
                }
            } else {

                MainContainerView rowView = null;

                if (convertView == null) {

                    rowView = new MainContainerView(_context);

                    Log.d("xxx", "new cell");
                } else {
                    String flag = (String) convertView.getTag();
                    // A view tagged "native" belongs to an ad slot, so a new content view is built
                    // instead of reusing it.
                    if (flag != null && flag.equals("native")) {

                        rowView = new MainContainerView(_context);

                        Log.d("xxx", "new cell");
                    } else {

                        rowView = (MainContainerView) convertView;

                        Log.d("xxx", "old cell");
                    }
                }

                // Both fields must be set before doViews, which builds the row from them.
                rowView.rowInfo = rowInfo;
                rowView.ppType = ppType; // 页面中的排行类型

                rowView.doViews();

                ret = rowView;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return ret;
    }

    /**
     * Stays null until the caller sets it; while it is null, ad slots show the placeholder.
     */
    public List<GDTNativeAdDataRef> nativeQqAds = null;
}
