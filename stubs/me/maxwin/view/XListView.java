// Stand-in for the XListView library (not served by any registry reached here): a ListView with a
// pull-to-refresh header and a tap-to-load-more footer, built in code.
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.gaoxiao.R;

public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final String HEADER_IDLE = "下拉刷新";
	private static final String HEADER_READY = "松开刷新数据";
	private static final String HEADER_LOADING = "正在加载...";
	private static final String FOOTER_IDLE = "查看更多";
	private static final String FOOTER_LOADING = "正在加载...";

	private IXListViewListener listener;
	private boolean pullLoadEnable;
	private LinearLayout header;
	private TextView headerHint;
	private TextView headerTime;
	private TextView footerHint;
	private float lastY = -1;
	private float pulled;
	private int threshold;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		threshold = (int) (60 * context.getResources().getDisplayMetrics().density);

		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText(HEADER_IDLE);
		headerTime = new TextView(context);
		header.addView(headerHint);
		header.addView(headerTime);
		addHeaderView(header, null, false);

		footerHint = new TextView(context);
		footerHint.setId(R.id.xlistview_footer_hint_textview);
		footerHint.setGravity(Gravity.CENTER);
		footerHint.setPadding(0, threshold / 4, 0, threshold / 4);
		footerHint.setText(FOOTER_IDLE);
		footerHint.setVisibility(View.GONE);
		footerHint.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pullLoadEnable && listener != null) {
					footerHint.setText(FOOTER_LOADING);
					listener.onLoadMore();
				}
			}
		});
		addFooterView(footerHint, null, false);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		headerHint.setText(HEADER_IDLE);
	}

	public void stopLoadMore() {
		footerHint.setText(FOOTER_IDLE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText("最近更新: " + time);
	}

	/** Pulling down at the top opens the header; letting go past the threshold refreshes. */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulled = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (pulled > 0 || dy > 0)) {
				pulled = Math.max(0, pulled + dy);
				header.setPadding(0, (int) pulled / 2, 0, 0);
				headerHint.setText(pulled > threshold ? HEADER_READY : HEADER_IDLE);
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			header.setPadding(0, 0, 0, 0);
			if (ev.getAction() == MotionEvent.ACTION_UP && pulled > threshold && listener != null) {
				headerHint.setText(HEADER_LOADING);
				pulled = 0;
				listener.onRefresh();
				return true;
			}
			pulled = 0;
			break;
		}
		return super.onTouchEvent(ev);
	}
}
