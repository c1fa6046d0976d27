/*
 * Loads a paged investment list from /investment/list, filtered by investment field and city, into
 * Data. get() replaces the list with the returned page and resets okpage to true. getMore()
 * appends the next page and sets okpage false when a successful reply has no items, which tells
 * the caller that paging has run out. Each request sends user_key, investment_field, city and page
 * as form parameters, logs the city and page, and shows a "hold on" progress dialog while it runs.
 * Each non-null reply is parsed into investment_GDCY, its status kept in Status, and listeners are
 * then notified through OnMessageResponse.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.braneza.gdcy.result.investmentDate_GDCY;
import com.braneza.gdcy.result.investment_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Investment_Model extends BaseModel {
	/**
	 * True while further pages may exist; in getMore() a reply whose succeed is not 1 leaves it
	 * unchanged.
	 */
	public Boolean okpage = true;

	public ArrayList<investmentDate_GDCY> Data = new ArrayList<investmentDate_GDCY>();

	public STATUS_GDCY Status;
	private Cz cz = LogFactory.createLog();

	public Investment_Model(Context context) {
		super(context);

	}

	public void get(String ukey, String investment_field, String city, int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Investment_Model.this.callback(url, jo, status);
				try {
					investment_GDCY response = new investment_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						cz.d(jo);
						Status = response.status;
						if (response.status.succeed == 1) {
							ArrayList<investmentDate_GDCY> data = response.data;
							// Cleared before the size check, so a successful but empty page leaves
							// Data empty rather than still showing the earlier results.
							Data.clear();
							if (data != null && data.size() > 0) {
								Data.clear();
								Data.addAll(data);
							}

						}
						okpage = true;
						Investment_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					cz.e("错误+" + e);
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		cz.d("=========");
		cz.d("----city=" + city + "----page=" + page);
		cz.d("=========");

		params.put("user_key", ukey);
		params.put("investment_field", investment_field);
		params.put("city", city);
		params.put("page", String.valueOf(page));
		cb.url("/investment/list").type(JSONObject.class).params(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	public void getMore(String ukey, String investment_field, String city,
			int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Investment_Model.this.callback(url, jo, status);
				try {
					investment_GDCY response = new investment_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						cz.d(jo);
						Status = response.status;
						if (response.status.succeed == 1) {
							ArrayList<investmentDate_GDCY> data = response.data;
							// Example: after get() has loaded 10 items, a getMore() reply with 5
							// makes Data 15 long; a reply with none keeps 15 and sets okpage
							// false.
							if (data != null && data.size() > 0) {
								okpage = true;
								Data.addAll(data);
							} else {
								okpage = false;
							}

						}
						Investment_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					cz.e("错误+" + e);
				}
			}
		};
		cz.d("=========");
		cz.d("----city=" + city + "----page=" + page);
		cz.d("=========");
		Map<String, String> params = new HashMap<String, String>();

		params.put("user_key", ukey);
		params.put("investment_field", investment_field);
		params.put("city", city);
		params.put("page", String.valueOf(page));
		cb.url("/investment/list").type(JSONObject.class).params(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
}
