// Stand-in for the bundled maxwin XListView: a ListView that refreshes when pulled down at its
// top and loads more from a row at its foot. Its own header row sits at position 0.
package com.external.maxwin.view;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	public interface IXListViewListener {
		public void onRefresh(int id);

		public void onLoadMore(int id);
	}

	private static final int PULL_DISTANCE = 80;

	private IXListViewListener listener;
	private int id;
	private boolean pullRefresh = true;
	private boolean pullLoad;
	private boolean refreshing;
	private boolean loading;
	private float downY = -1;
	private String refreshTime = "";
	private TextView headerText;
	private TextView footerText;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout header = new LinearLayout(context);
		headerText = row(context);
		headerText.setVisibility(View.GONE);
		header.addView(headerText);
		addHeaderView(header, null, false);
		LinearLayout footer = new LinearLayout(context);
		footerText = row(context);
		footerText.setText("查看更多");
		footerText.setVisibility(View.GONE);
		footerText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footer.addView(footerText);
		addFooterView(footer, null, false);
	}

	private TextView row(Context context) {
		TextView text = new TextView(context);
		text.setGravity(Gravity.CENTER);
		text.setPadding(0, 20, 0, 20);
		text.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return text;
	}

	public void setXListViewListener(IXListViewListener listener, int id) {
		this.listener = listener;
		this.id = id;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		// Enabling it ends a load-more: the profile, incubator and article pages never call
		// stopLoadMore.
		if (enable) stopLoadMore();
		footerText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime() {
		refreshTime = DateFormat.format("HH:mm", System.currentTimeMillis())
				.toString();
	}

	public void stopRefresh() {
		refreshing = false;
		headerText.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footerText.setText("查看更多");
	}

	private void startLoadMore() {
		if (pullLoad && !loading && listener != null) {
			loading = true;
			footerText.setText("正在加载...");
			listener.onLoadMore(id);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			float pulled = downY < 0 ? 0 : ev.getRawY() - downY;
			downY = -1;
			if (pulled > PULL_DISTANCE && getFirstVisiblePosition() == 0 && pullRefresh
					&& !refreshing && listener != null) {
				refreshing = true;
				headerText.setText("正在刷新... " + refreshTime);
				headerText.setVisibility(View.VISIBLE);
				listener.onRefresh(id);
			} else if (-pulled > PULL_DISTANCE
					&& getLastVisiblePosition() == getCount() - 1) {
				startLoadMore();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
