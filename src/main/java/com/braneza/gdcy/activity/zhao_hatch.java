/*
 * Shows a pull-to-refresh, paged list of incubators filtered by city and field, and opens a detail
 * screen for the tapped row. Every list request goes through hatch_Model with the shared user_key,
 * field, city and page state, and answers come back to OnMessageResponse, which tells them apart
 * by URL suffix. City and field pickers, refresh, load-more and the custom-city screen each update
 * that state and then ask again from page 1, or from the next page. setContent binds the model's
 * Data to the adapter, and the model's okpage flag switches load-more on or off.
 */
package com.braneza.gdcy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.braneza.BeeFramework.view.AppraisalDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.adapter.hatch_adapter;
import com.braneza.gdcy.model.fieldModel;
import com.braneza.gdcy.model.hatch_Model;
import com.braneza.gdcy.result.field_DATA_GDCY;
import com.my.until.Cz;
import com.my.until.DrawableCenterTextView;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class zhao_hatch extends BaseActivity implements
		BusinessResponse, OnClickListener, IXListViewListener {

	private Cz logger = LogFactory.createLog();
	private DrawableCenterTextView get_city, get_field;
	private XListView xlistView;
	private String user_key = "";
	private int page = 1;
	private ImageButton go;
	private fieldModel fieldModel;
	private ArrayList<field_DATA_GDCY> fieldList;
	private String field = "";
	private String[] showsfield;
	private hatch_Model hatch_Model;
	private hatch_adapter hatch_adapter;
	private String city = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The session key is read before super.onCreate so that it is ready for the first list
		// request at the end of this method.
		user_key = Sessin_shared.get(this);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zhao_hatch);

		RelativeLayout head_title = (RelativeLayout) findViewById(R.id.head_title);
		TextView h_title = (TextView) head_title.findViewById(R.id.h_title);
		h_title.setText("孵化器");

		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);
		final String[] show_city = getResources().getStringArray(R.array.guangdong_province_item2);
		get_city = (DrawableCenterTextView) findViewById(R.id.get_city);
		get_city.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						zhao_hatch.this);
				builder.setItems(show_city,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The "other city" entry does not filter; it opens a screen whose
								// reply arrives in onActivityResult with request code 123.
								if (show_city[which].toString().equals("其它城市")) {
									Intent go = new Intent(zhao_hatch.this,
											AppraisalDialog.class);
									startActivityForResult(go, 123);
								} else {
									get_city.setText(show_city[which].toString());
									city = show_city[which].toString();
									// Any change of filter starts again at page 1. set() then
									// sends a placeholder label as an empty city string.
									page = 1;
									set();
									hatch_Model.get(user_key, field, city, page);
								}
							}
						});
				builder.show();
			}
		});
		get_field = (DrawableCenterTextView) findViewById(R.id.get_field);
		get_field.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				fieldModel.get();
			}
		});
		xlistView = (XListView) findViewById(R.id.xlistView);
		// 点击单个的item响应事件
		xlistView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent go = new Intent(zhao_hatch.this,
						fuhua.class);
				// The list position counts the XListView header row, so tapping the first
				// incubator gives position 1 and index 0.
				go.putExtra("hatch_id", hatch_Model.Data.get(arg2 - 1).id);
				startActivity(go);
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_left_out);
			}
		});

		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();
		xlistView.setXListViewListener(this, 0);
		fieldModel = new fieldModel(this);
		fieldModel.addResponseListener(this);
		hatch_Model = new hatch_Model(this);
		hatch_Model.addResponseListener(this);
		// The models are built and given listeners before this first call, so its answer reaches
		// OnMessageResponse.
		hatch_Model.get(user_key, field, city, page);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// 获取孵化器列表
		if (url.endsWith("/hatch/list")) {
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.setRefreshTime();
			// The session clean-up on error code 100 runs before the success check, so it happens
			// whether or not the request counted as succeeded.
			if (hatch_Model.Status.error_code == 100) {
				shared_remove.remove(this);
			}
			if (hatch_Model.Status.succeed == 1) {
				setContent();
			} else {
				// The page that failed is asked for again by the next load-more.
				if (page > 1) page--;
				Toast.makeText(this, hatch_Model.Status.error_desc,
						Toast.LENGTH_SHORT).show();
			}
		}
		// 获取领域信息
		if (url.endsWith("/field")) {
			if (fieldModel.Status.succeed == 1) {
				fieldList = fieldModel.fieldDate;
				// A placeholder entry with an empty id is put at index 0, so the dialog index
				// `which` matches fieldList one for one. Picking the placeholder sends an empty
				// field.
				field_DATA_GDCY add_d = new field_DATA_GDCY();
				add_d.id = "";
				add_d.subject = "孵化领域";
				fieldList.add(0, add_d);
				showsfield = new String[fieldList.size()];
				for (int j = 0; j < fieldList.size(); j++) {
					showsfield[j] = fieldList.get(j).subject;
				}
				showSkillChoiceItems();
			}
		}
	}

	private void showSkillChoiceItems() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(showsfield, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				get_field.setText(showsfield[which].toString());
				// The field id is taken from fieldList and not from the label, and it stays in use
				// for later refreshes and load-mores.
				field = fieldList.get(which).id;
				page = 1;
				set();
				hatch_Model.get(user_key, field, city, page);
			}
		});
		builder.show();
	}

	public void setContent() {
		if (hatch_adapter == null) {
			hatch_adapter = new hatch_adapter(this);
		}
		// The model's okpage flag decides whether another page can be pulled, so load-more turns
		// off after the last page.
		if (hatch_Model.okpage) {
			xlistView.setPullLoadEnable(true);
		} else {
			xlistView.setPullLoadEnable(false);
		}

		// On page 1 the adapter is set again, which redraws the list from the top. Later pages
		// keep the scroll position and only ask for a redraw. Both branches hand the adapter the
		// model's whole Data list.
		if (page == 1) {
			hatch_adapter.items = hatch_Model.Data;
			xlistView.setAdapter(hatch_adapter);
		} else {
			hatch_adapter.items = hatch_Model.Data;
			hatch_adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go:
			finish();
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_right_out);
			break;
		}
	}

	private void set() {
		// Turns the city picker's placeholder labels into an empty city. It is called after every
		// assignment to city, so such a label is never sent.
		if (city.equals("所在城市") || city.equals("所有城市")) {
			city = "";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The extras are read only when both the request code and the custom result code 1234
		// match, so a cancelled picker changes nothing.
		if (resultCode == 1234 && requestCode == 123) {
			Bundle extras = data.getExtras();
			String c = extras.getString("c");
			logger.d("其他地区名称=" + c);
			get_city.setText(c);
			city = c;
			page = 1;
			set();
			hatch_Model.get(user_key, field, city, page);
		}
	}

	@Override
	public void onRefresh(int id) {
		set();
		page = 1;
		hatch_Model.get(user_key, field, city, page);
	}

	@Override
	public void onLoadMore(int id) {
		set();
		// The page goes up before the request. If the answer fails, OnMessageResponse lowers it
		// again, so going from 2 to 3 and failing leaves page at 2.
		page++;
		hatch_Model.getMore(user_key, field, city, page);
	}

}
