/*
 * Lists the projects of the user whose id arrives in the m_uid extra, paging through my_p_Model
 * with pull-to-refresh and load-more. When m_uid equals the uid stored in the userInfo
 * preferences, the screen acts for the owner: the top-right button shows, taps open Edit_Partner
 * and long presses offer deletion through p_DEL_Model. Otherwise taps open Project_Details. Both
 * models report to OnMessageResponse, which fills the list through setContent or, after a delete,
 * refetches from page 1. One page counter is shared by refresh, load-more and the reply handler.
 */
package com.braneza.gdcy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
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
import com.braneza.gdcy.adapter.My_P_adapter;
import com.braneza.gdcy.model.my_p_Model;
import com.braneza.gdcy.model.p_DEL_Model;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;

import org.json.JSONException;
import org.json.JSONObject;

public class My_Project extends BaseActivity implements BusinessResponse,
		OnClickListener, IXListViewListener {

	private ImageButton go;
	private My_P_adapter My_P_adapter;
	private my_p_Model my_p_Model;
	private XListView xlistView;
	private Cz logger = LogFactory.createLog();

	/**
	 * Last page requested; load-more raises it before the request and a failed reply lowers it
	 * again.
	 */
	private int page = 1;
	private String user_key = "";
	private SharedPreferences shared;

	private SharedPreferences.Editor editor;
	private String uid = "";
	private Intent intent;
	/**
	 * Id of the user whose projects are listed; it keeps its initial value when the extra is
	 * absent.
	 */
	private String m_uid = "";
	private AlertDialog.Builder builder_del;
	private p_DEL_Model p_DEL_Model;
	private String need_match = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = this.getIntent();
		try {
			if (intent.getStringExtra("m_uid") != null)
				m_uid = intent.getStringExtra("m_uid");
		} catch (Exception ex) {

		}
		user_key = Sessin_shared.get(My_Project.this);
		shared = this.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		uid = shared.getString("uid", "");

		this.setContentView(R.layout.my_project);

		RelativeLayout head_title = (RelativeLayout) findViewById(R.id.head_title);

		Button right = (Button) head_title.findViewById(R.id.right);
		// The contest sign-up button needs both the need_match and t extras; if either is missing,
		// the button creates a plain project instead.
		if (intent.getStringExtra("need_match") == null
				|| intent.getStringExtra("t") == null) {
			right.setText("新建");
			right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent go = new Intent(My_Project.this, Partner.class);
					go.putExtra("title", "发布项目");
					startActivity(go);
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);

				}
			});
		} else {
			need_match = intent.getStringExtra("need_match");
			right.setText("大赛报名");
			right.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent go = new Intent(My_Project.this, Partner.class);
					// The caller's t extra is forwarded as the title of the Partner screen.
					go.putExtra("title", intent.getStringExtra("t"));
					go.putExtra("is_match", "1");
					startActivity(go);
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);

				}
			});
		}

		TextView h_title = (TextView) head_title.findViewById(R.id.h_title);

		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);

		xlistView = (XListView) findViewById(R.id.xlistView);
		// Owner mode needs an exact match of m_uid and the stored uid; otherwise the button is
		// hidden and rows only open details.
		if (m_uid.equals(uid)) {
			h_title.setText("我的项目");
			right.setVisibility(View.VISIBLE);
			xlistView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent go = new Intent(My_Project.this,
							Edit_Partner.class);

					go.putExtra("project_id",
							my_p_Model.Data.get(position - 1).id);
					startActivity(go);
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				}

			});
			delStr[0] = "删除该项目";
			delStr[1] = "取消";

			// The builder is reused, and each long press sets the items again with a fresh
			// listener that captures that row.
			builder_del = new AlertDialog.Builder(this);

			xlistView
					.setOnItemLongClickListener(new OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, final int position, long id) {

							builder_del.setItems(delStr,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											switch (which) {
											case 0:
												// 删除
												p_DEL_Model
														.send(user_key,
																my_p_Model.Data
																		.get(position - 1).id);

												break;
											default:
												break;
											}
										}
									});
							builder_del.show();
							return true;
						}
					});

		} else {
			h_title.setText("他的项目");
			right.setVisibility(View.GONE);
			xlistView.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent go = new Intent(My_Project.this,
							Project_Details.class);

					go.putExtra("project_id",
							my_p_Model.Data.get(position - 1).id);
					startActivity(go);
					overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);

				}

			});

		}

		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 0);

		my_p_Model = new my_p_Model(this);
		my_p_Model.addResponseListener(this);

		p_DEL_Model = new p_DEL_Model(this);
		p_DEL_Model.addResponseListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// The fetch runs here rather than in onCreate so the list reloads on first show and on
		// every return from the edit, details or create screens, from page 1.
		page = 1;
		my_p_Model.get(user_key, m_uid, page);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {

		// Both spinners stop before the result is checked, so they also stop when the request
		// fails.
		if (url.endsWith("/user/project_list")) {

			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.setRefreshTime();

			// An error_code of 100 calls shared_remove.remove whether or not the succeed check
			// passes.
			if (my_p_Model.Status.error_code == 100) {
				shared_remove.remove(My_Project.this);
			}
			if (my_p_Model.Status.succeed == 1) {
				setContent();
			} else {
				// The page that failed is asked for again by the next load-more.
				if (page > 1) page--;
				Toast.makeText(this, my_p_Model.Status.error_desc,
						Toast.LENGTH_SHORT).show();
			}

		}

		if (url.endsWith("/project/del")) {
			if (p_DEL_Model.Status.error_code == 100) {
				shared_remove.remove(My_Project.this);
			}
			if (p_DEL_Model.Status.succeed == 1) {
				// After a delete the list is refetched from page 1.
				page = 1;
				my_p_Model.get(user_key, m_uid, page);
			} else {
				Toast.makeText(this, p_DEL_Model.Status.error_desc,
						Toast.LENGTH_SHORT).show();
			}

		}

	}

	/**
	 * Creates the adapter once. Page 1 sets it on the list to redraw from the top, while later
	 * pages only notify so the scroll position is kept. okpage decides whether load-more stays
	 * enabled.
	 */
	public void setContent() {
		if (My_P_adapter == null) {
			My_P_adapter = new My_P_adapter(this);

		}

		if (my_p_Model.okpage) {
			xlistView.setPullLoadEnable(true);
		} else {
			xlistView.setPullLoadEnable(false);
		}

		if (page == 1) {
			My_P_adapter.items = my_p_Model.Data;
			xlistView.setAdapter(My_P_adapter);

		} else {
			My_P_adapter.items = my_p_Model.Data;
			My_P_adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go:
			My_Project.this.finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		} // end switch
	}

	@Override
	public void onRefresh(int id) {
		// The id argument is ignored because this screen has only one list.
		page = 1;
		my_p_Model.get(user_key, m_uid, page);
	}

	@Override
	public void onLoadMore(int id) {
		// Example: after page 2 loads, load-more sets page to 3 and calls getMore, and a failed
		// reply puts it back to 2.
		page++;
		my_p_Model.getMore(user_key, m_uid, page);
	}

	/**
	 * Delete dialog labels, filled only in owner mode; index 0 sends the delete.
	 */
	private String[] delStr = new String[2];
}
