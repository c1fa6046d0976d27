/*
 * Loads the collected projects of the m_uid user page by page into an XListView. my_c_Model
 * fetches and holds the rows, and this screen listens for its replies. page is the last page asked
 * for: refresh sets it back to 1 and reloads, load-more raises it and fetches more, and a failed
 * load lowers it again. setContent binds the adapter anew for page 1 and only notifies it for
 * later pages. It turns load-more off when the model's okpage is false.
 */
package com.braneza.gdcy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.braneza.gdcy.adapter.My_C_adapter;
import com.braneza.gdcy.model.my_c_Model;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The projects a user collected, opened from daoshi with the "m_uid" extra. It is Collect's first
 * tab for that uid: a tap opens Project_Details.
 */
public class My_Collect extends BaseActivity implements BusinessResponse, OnClickListener, IXListViewListener {

	private ImageButton go;
	private XListView xlistView;
	private My_C_adapter My_C_adapter;
	private my_c_Model my_c_Model;
	private SharedPreferences shared;
	private Cz logger = LogFactory.createLog();

	/**
	 * Session key from Sessin_shared, sent with every request.
	 */
	private String user_key = "";
	private String m_uid;
	private String uid = "";
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user_key = Sessin_shared.get(this);
		m_uid = getIntent().getStringExtra("m_uid");
		shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		// Compared with m_uid only to choose the heading; every request uses m_uid.
		uid = shared.getString("uid", "");
		setContentView(R.layout.my_collect);

		RelativeLayout head_title = (RelativeLayout) findViewById(R.id.head_title);
		TextView h_title = (TextView) head_title.findViewById(R.id.h_title);
		// The heading depends on whether the list belongs to the stored uid, as in Message_List.
		if (uid.equals(m_uid)) {
			h_title.setText("我的收藏");
		} else {
			h_title.setText("他的收藏");
		}
		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);

		xlistView = (XListView) findViewById(R.id.xlistView);
		xlistView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent go = new Intent(My_Collect.this, Project_Details.class);
				// position counts the list's header row, so the first project arrives as 1 and
				// maps to Data index 0.
				go.putExtra("project_id", my_c_Model.Data.get(position - 1).id);
				startActivity(go);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		// The id 0 given here comes back to onRefresh and onLoadMore, which do not use it.
		xlistView.setXListViewListener(this, 0);

		my_c_Model = new my_c_Model(this);
		my_c_Model.addResponseListener(this);
		my_c_Model.get(user_key, m_uid, page);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the collection reply is handled, and both loading indicators stop whether it
		// succeeded or failed.
		if (url.endsWith("/user/collect_list")) {
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.setRefreshTime();
			// On error code 100 shared_remove.remove runs first; the failure is then handled like
			// any other.
			if (my_c_Model.Status.error_code == 100) {
				shared_remove.remove(this);
			}
			if (my_c_Model.Status.succeed == 1) {
				setContent();
			} else {
				// The page that failed is asked for again by the next load-more.
				if (page > 1) page--;
				Toast.makeText(this, my_c_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void setContent() {
		// The adapter is made once and then reused for every page.
		if (My_C_adapter == null) {
			My_C_adapter = new My_C_adapter(this);
		}
		if (my_c_Model.okpage) {
			xlistView.setPullLoadEnable(true);
		} else {
			xlistView.setPullLoadEnable(false);
		}
		// Page 1 sets the adapter anew, which shows the list from the top. Later pages only notify
		// it, so the scroll position stays. Both branches give it the model's whole Data list.
		if (page == 1) {
			My_C_adapter.items = my_c_Model.Data;
			xlistView.setAdapter(My_C_adapter);
		} else {
			My_C_adapter.items = my_c_Model.Data;
			My_C_adapter.notifyDataSetChanged();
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
		// Refresh always starts again at page 1 and uses get, while load-more uses getMore.
		page = 1;
		my_c_Model.get(user_key, m_uid, page);
	}

	@Override
	public void onLoadMore(int id) {
		// page is raised before the request is sent, so a failed reply has to undo it: a failed
		// load of page 2 sets page back to 1.
		page++;
		my_c_Model.getMore(user_key, m_uid, page);
	}
}
