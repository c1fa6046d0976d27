/*
 * Shows a pull-to-refresh, paged list of investors filtered by city and field, and opens an
 * investor profile for the tapped row. Investment_Model fetches each page using the shared
 * user_key, field, city and page state. OnMessageResponse tells the list reply and the field-list
 * reply apart by URL suffix. The field reply fills a picker dialog. The city picker, the
 * custom-city screen, refresh and load-more each change the state and request again; a new filter
 * resets page to 1. setContent binds the model's Data to the adapter and uses okpage to switch
 * load-more on or off.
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
import com.braneza.gdcy.adapter.investment_adapter;
import com.braneza.gdcy.model.Investment_Model;
import com.braneza.gdcy.model.fieldModel;
import com.braneza.gdcy.result.field_DATA_GDCY;
import com.my.until.Cz;
import com.my.until.DrawableCenterTextView;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class zhao_investment extends BaseActivity implements BusinessResponse,
		OnClickListener, IXListViewListener {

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
	private investment_adapter investment_adapter;
	private String city = "";
	private Investment_Model Investment_Model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The session key is read before super.onCreate, and every later request on this screen
		// uses it.
		user_key = Sessin_shared.get(this);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.zhao_investment);

		RelativeLayout head_title = (RelativeLayout) findViewById(R.id.head_title);
		TextView h_title = (TextView) head_title.findViewById(R.id.h_title);
		h_title.setText("投资人");

		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);
		final String[] show_city = getResources().getStringArray(R.array.guangdong_province_item2);
		// 搜索的所在城市
		get_city = (DrawableCenterTextView) findViewById(R.id.get_city);
		get_city.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						zhao_investment.this);
				builder.setItems(show_city,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The "other city" label sends the user to a separate input
								// screen, and the typed city comes back through onActivityResult.
								if (show_city[which].toString().equals("其它城市")) {
									Intent go = new Intent(zhao_investment.this,
											AppraisalDialog.class);
									startActivityForResult(go, 123);
								} else {
									get_city.setText(show_city[which].toString());
									city = show_city[which].toString();
									// Page is reset before the request, because setContent uses
									// page 1 to decide whether to set the adapter again or only
									// refresh it.
									page = 1;
									set();
									Investment_Model.get(user_key, field, city,
											page);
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
		xlistView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent go = new Intent(zhao_investment.this,
						touziren.class);
				// The position is lowered by one to skip the XListView header row. The extra "w"
				// is passed as the fixed value "1" together with the investor id.
				go.putExtra("uid", Investment_Model.Data.get(arg2 - 1).id);
				go.putExtra("w", "1");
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
		Investment_Model = new Investment_Model(this);
		Investment_Model.addResponseListener(this);
		// This first load runs with empty field and city strings and page 1, after both listeners
		// are registered.
		Investment_Model.get(user_key, field, city, page);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		// 获取投资人列表
		if (url.endsWith("/investment/list")) {
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.setRefreshTime();
			// The session clean-up on error code 100 runs whether or not the request counted as
			// succeeded.
			if (Investment_Model.Status.error_code == 100) {
				shared_remove.remove(this);
			}
			if (Investment_Model.Status.succeed == 1) {
				setContent();
			} else {
				// The page that failed is asked for again by the next load-more.
				if (page > 1) page--;
				Toast.makeText(this, Investment_Model.Status.error_desc,
						Toast.LENGTH_SHORT).show();
			}
		}
		// 获取领域信息
		if (url.endsWith("/field")) {
			if (fieldModel.Status.succeed == 1) {
				fieldList = fieldModel.fieldDate;
				field_DATA_GDCY add_d = new field_DATA_GDCY();
				// An entry with an empty id and a placeholder subject is put first, so showsfield
				// and fieldList stay index-aligned. For example, dialog row 2 is server field 1.
				add_d.id = "";
				add_d.subject = "所在领域";
				fieldList.add(0, add_d);
				showsfield = new String[fieldList.size()];
				for (int j = 0; j < fieldList.size(); j++) {
					showsfield[j] = fieldList.get(j).subject;
				}
				showSkillChoiceItems();
			}
		}
	}

	// 选择领域
	private void showSkillChoiceItems() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setItems(showsfield, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				get_field.setText(showsfield[which].toString());
				// The id, not the shown subject, becomes the filter sent with every later list
				// request.
				field = fieldList.get(which).id;
				page = 1;
				set();
				Investment_Model.get(user_key, field, city, page);
			}
		});
		builder.show();
	}

	public void setContent() {
		if (investment_adapter == null) {
			investment_adapter = new investment_adapter(this);
		}
		// okpage from the model switches load-more on or off after each successful page.
		if (Investment_Model.okpage) {
			xlistView.setPullLoadEnable(true);
		} else {
			xlistView.setPullLoadEnable(false);
		}

		// Page 1 sets the adapter again, which also resets the scroll position. Later pages keep
		// the same adapter and only notify it, because the model's whole Data list is handed over
		// each time.
		if (page == 1) {
			investment_adapter.items = Investment_Model.Data;
			xlistView.setAdapter(investment_adapter);
		} else {
			investment_adapter.items = Investment_Model.Data;
			investment_adapter.notifyDataSetChanged();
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

	@Override
	public void onRefresh(int id) {
		set();
		page = 1;
		// A refresh keeps the current field and city and only resets the page. Its answer stops
		// the refresh spinner in OnMessageResponse.
		Investment_Model.get(user_key, field, city, page);
	}

	private void set() {
		// Only these two placeholder labels are cleared to an empty city; any other text, custom
		// cities included, is sent as is.
		if (city.equals("所在城市") || city.equals("所有城市")) {
			city = "";
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is used only when resultCode is the custom 1234 that the city input screen returns
		// for request code 123.
		if (resultCode == 1234 && requestCode == 123) {
			Bundle extras = data.getExtras();
			String c = extras.getString("c");
			logger.d("其他地区名称=" + c);
			get_city.setText(c);
			city = c;
			page = 1;
			set();
			Investment_Model.get(user_key, field, city, page);
		}
	}

	@Override
	public void onLoadMore(int id) {
		set();
		// The page is raised before the request. A failed answer lowers it again in
		// OnMessageResponse, so the next load-more asks for the same page.
		page++;
		Investment_Model.getMore(user_key, field, city, page);
	}

}
