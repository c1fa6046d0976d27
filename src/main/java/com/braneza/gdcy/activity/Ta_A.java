/*
 * Shows a paged, pull-to-refresh list of the activities published by the user whose id comes in
 * the "uid" extra. onCreate asks ta_a_Model for page 1. onRefresh resets page to 1 and onLoadMore
 * raises it before asking again. Every reply to /user/activity_list comes back through
 * OnMessageResponse, which stops the list's spinners and then either fills the list through
 * setContent or shows the error text. The page field is shared by all these calls and is rolled
 * back when a later page fails.
 */
package com.braneza.gdcy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.gdcy.R;
import com.braneza.gdcy.adapter.Events_adapter;
import com.braneza.gdcy.model.ta_a_Model;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activities another user published ("他的活动"), opened from daoshi with the "uid" extra.
 * It is My_Events's first tab for that uid, read-only: a tap opens act_Details.
 */
public class Ta_A extends BaseActivity implements BusinessResponse, OnClickListener, IXListViewListener {

	private ImageButton go;
	private XListView xlistView;
	private Events_adapter Events_adapter;
	private ta_a_Model ta_a_Model;
	private Cz logger = LogFactory.createLog();

	/**
	 * Read from Sessin_shared in onCreate and sent with every request of this screen.
	 */
	private String user_key = "";
	/**
	 * Whose activities are listed; taken from the intent, so it is null when the "uid" extra is
	 * absent.
	 */
	private String uid;
	/**
	 * "1" asks /user/activity_list for the activities the user published.
	 */
	private String type = "1";
	/**
	 * 1-based number of the latest page asked for; setContent reads it to choose between attaching
	 * the adapter (1) and only redrawing it.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user_key = Sessin_shared.get(this);
		uid = getIntent().getStringExtra("uid");
		setContentView(R.layout.ta_a);

		RelativeLayout head_title = (RelativeLayout) findViewById(R.id.head_title);
		TextView h_title = (TextView) head_title.findViewById(R.id.h_title);
		h_title.setText("他的活动");
		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);

		xlistView = (XListView) findViewById(R.id.xlistView);
		xlistView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row 0 is the list's header, so row n shows Data[n-1].
				Intent go = new Intent(Ta_A.this, act_Details.class);
				go.putExtra("activity_id", ta_a_Model.Data.get(position - 1).id);
				startActivity(go);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		// Both pull directions start enabled; setContent later turns load-more off when the
		// model's okpage is false. The 0 given with the listener comes back as the id argument of
		// onRefresh and onLoadMore, which ignore it.
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 0);

		ta_a_Model = new ta_a_Model(this);
		ta_a_Model.addResponseListener(this);
		// First load; the result arrives later in OnMessageResponse, not as a return value.
		ta_a_Model.get(user_key, uid, type, page);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The spinners are stopped before the outcome is checked, so a failed request does not
		// leave the header or footer spinning.
		if (url.endsWith("/user/activity_list")) {
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.setRefreshTime();
			// Code 100 also calls shared_remove.remove; the succeed check below still runs after
			// it.
			if (ta_a_Model.Status.error_code == 100) {
				shared_remove.remove(this);
			}
			if (ta_a_Model.Status.succeed == 1) {
				setContent();
			} else {
				// The page that failed is asked for again by the next load-more.
				if (page > 1) page--;
				Toast.makeText(this, ta_a_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Runs only after a successful reply. The adapter is made once and reused; both branches point
	 * its items at ta_a_Model.Data, but only page 1 attaches it to the list, and later pages just
	 * ask it to redraw.
	 */
	public void setContent() {
		if (Events_adapter == null) {
			Events_adapter = new Events_adapter(this);
		}
		// With okpage false the footer's load-more is switched off, so onLoadMore can no longer be
		// triggered from the list.
		if (ta_a_Model.okpage) {
			xlistView.setPullLoadEnable(true);
		} else {
			xlistView.setPullLoadEnable(false);
		}
		if (page == 1) {
			Events_adapter.items = ta_a_Model.Data;
			xlistView.setAdapter(Events_adapter);
		} else {
			Events_adapter.items = ta_a_Model.Data;
			Events_adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		// A refresh always restarts at page 1 and goes through get, while load-more goes through
		// getMore.
		page = 1;
		ta_a_Model.get(user_key, uid, type, page);
	}

	@Override
	public void onLoadMore(int id) {
		page++;
		ta_a_Model.getMore(user_key, uid, type, page);
	}
}
