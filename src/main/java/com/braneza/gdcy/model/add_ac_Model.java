/*
 * Publishes a new activity by posting ten fields to "/activity/add": user key, name, logo, city,
 * count, time, address, company, phone and description. The callback only records the reply status
 * and notifies listeners. No result data is kept, so callers read Status to tell success from
 * failure.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.ADD_ac_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class add_ac_Model extends BaseModel {

	/**
	 * Status of the last non-null reply; null until one arrives.
	 */
	public STATUS_GDCY Status;
	private Cz cz = LogFactory.createLog();

	public add_ac_Model(Context context) {
		super(context);
	}

	// ...上传
	public void sent(String user_key, String activity_name,
			String activity_logo, String city, String activity_count,
			String activity_time, String activity_address,
			String activity_company, String activity_tel, String activity_content) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				add_ac_Model.this.callback(url, jo, status);
				try {
					ADD_ac_GDCY mADD_ac_GDCY = new ADD_ac_GDCY();
					// A parsing failure is caught below and only logged, so Status keeps its
					// previous value and OnMessageResponse is not called.
					mADD_ac_GDCY.fromJson(jo);
					if (jo != null) {
						cz.d(jo);
						Status = mADD_ac_GDCY.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					cz.e("错误+" + e);
				}
			}
		};

		cz.d("activity_logo="+activity_logo);
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", user_key);
		params.put("activity_name", activity_name);
		
		params.put("activity_logo",  activity_logo);
		params.put("city", city);
		params.put("activity_count", activity_count);
		params.put("activity_time", activity_time);
		params.put("activity_address", activity_address);
		params.put("activity_company", activity_company);
		params.put("activity_tel", activity_tel);
		params.put("activity_content", activity_content);

		cb.url("/activity/add").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// The request runs asynchronously behind a "hold on" dialog; Status is set only when the
		// callback fires, not by the time sent returns.
		aq.progress(pd.mDialog).ajax(cb);
	}

}
