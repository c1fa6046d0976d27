/*
 * Requests the hatch list from /hatch/list, filtered by field and city, through two entry points
 * that share the Data list. get() loads a page and replaces Data, while getMore() appends the page
 * it receives. Both send user_key, field, city and page as strings and show a progress dialog.
 * okpage records whether more pages may follow: get() sets it to true, and getMore() sets it to
 * false when a successful page comes back empty. Callers read Status, Data and okpage after
 * OnMessageResponse.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.braneza.gdcy.result.hatchDate_GDCY;
import com.braneza.gdcy.result.hatch_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class hatch_Model extends BaseModel {

	public STATUS_GDCY Status;
	/**
	 * False means the last successful getMore() reply contained no rows.
	 */
	public Boolean okpage=true;
	public ArrayList<hatchDate_GDCY> Data = new ArrayList<hatchDate_GDCY>();
	
	private Cz logger = LogFactory.createLog();

	public hatch_Model(Context context) {
		super(context);
	}

	public void get(String ukey, String investment_field, String city, int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				hatch_Model.this.callback(url, jo, status);
				try {
					hatch_GDCY response = new hatch_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						logger.d(jo);
						Status = response.status;
						if (response.status.succeed == 1) {
							ArrayList<hatchDate_GDCY> data = response.data;
							// Any successful reply resets the list, so a reply with no rows shows
							// an empty list.
							Data.clear();
							if (data != null && data.size() > 0) {
								Data.clear();
								Data.addAll(data);
							}
						}
						// This is set even when succeed is not 1, so a fresh load always
						// re-enables loading more.
						okpage=true;
						hatch_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					logger.e("错误+" + e);
				}
			}

		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", ukey);
		params.put("field", investment_field);
		params.put("city", city);
		params.put("page", String.valueOf(page));
		cb.url("/hatch/list").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	/**
	 * Data is not cleared here. The caller passes the next page number, for example 2 after page
	 * 1, and that page's rows are appended after the existing ones.
	 */
	public void getMore(String ukey, String investment_field, String city, int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				hatch_Model.this.callback(url, jo, status);
				try {
					hatch_GDCY response = new hatch_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						logger.d(jo);
						Status = response.status;
						if (response.status.succeed == 1) {
							ArrayList<hatchDate_GDCY> data = response.data;
							if (data != null && data.size() > 0) {
								okpage=true;
								Data.addAll(data);
							}else{
								// A failed status leaves okpage unchanged; only an empty
								// successful page sets it to false.
								okpage=false;
							}
						}
						hatch_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					logger.e("错误+" + e);
				}
			}

		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", ukey);
		params.put("field", investment_field);
		params.put("city", city);
		params.put("page", String.valueOf(page));
		cb.url("/hatch/list").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
}
