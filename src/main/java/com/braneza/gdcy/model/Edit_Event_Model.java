/*
 * Sends the edited fields of one activity to /activity/edit. When a reply with a JSON body
 * arrives, it records the reply's status and passes the reply to the listeners through
 * OnMessageResponse. The request runs behind a "hold on" dialog that the user cannot dismiss.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.ACTION_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves changes to one of my activities at /activity/edit. Only the returned status is kept, and
 * listeners read Status.succeed to learn the outcome.
 */
public class Edit_Event_Model extends BaseModel {

	/**
	 * Stays null until the first reply with a body arrives. A later request that yields no JSON
	 * leaves the previous value in place.
	 */
	public STATUS_GDCY Status;
	private Cz cz = LogFactory.createLog();

	public Edit_Event_Model(Context context) {
		super(context);
	}

	// ...修改
	public void sent(String user_key, String activity_id, String activity_name,
			String activity_logo, String city, String activity_count,
			String activity_time, String activity_address,
			String activity_company, String activity_tel, String activity_content) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base model gets every reply first, including ones without a body, before
				// this model reads it.
				Edit_Event_Model.this.callback(url, jo, status);
				try {
					ACTION_GDCY response = new ACTION_GDCY();
					response.fromJson(jo);
					// A null jo means no JSON came back. In that case Status is not touched and
					// the listeners are not told.
					if (jo != null) {
						cz.d(jo);
						Status = response.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					// A parse failure also skips OnMessageResponse, so the screen hears nothing
					// about this save.
					cz.e("错误+" + e);
				}
			}
		};

		cz.d("activity_logo="+activity_logo);
		// The keys are those of /activity/add (see add_ac_Model) plus activity_id. An empty
		// activity_logo keeps the stored picture.
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", user_key);
		params.put("activity_id", activity_id);
		params.put("activity_name", activity_name);
		params.put("activity_logo",  activity_logo);
		params.put("city", city);
		params.put("activity_count", activity_count);
		params.put("activity_time", activity_time);
		params.put("activity_address", activity_address);
		params.put("activity_company", activity_company);
		params.put("activity_tel", activity_tel);
		params.put("activity_content", activity_content);

		cb.url("/activity/edit").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// AQuery shows pd.mDialog while the request runs, and the reply is delivered to cb above.
		aq.progress(pd.mDialog).ajax(cb);
	}

}
