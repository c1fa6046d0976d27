/*
 * Submits a new project to /project/add and keeps only the reply's status in Status; no project
 * data is read back. The thirteen arguments are mapped onto the server's field names and sent with
 * a "hold on" progress dialog. A non-null reply triggers OnMessageResponse whatever its succeed
 * value.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.MATCH_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Match_Model extends BaseModel {



	public STATUS_GDCY Status;
	private Cz cz = LogFactory.createLog();

	public Match_Model(Context context) {
		super(context);

	}

	/**
	 * The arguments are not in the order the form lists them, and several are renamed: p_name goes
	 * out as project_name, pic as project_logo, content as project_intro and quota_id as
	 * show_investment_quota_id.
	 */
	public void sent(String user_key, String p_name,String pic, String city,String tel,String field, String benefits, String quota_id, String progress,String contact,String email,String content,String is_match) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Match_Model.this.callback(url, jo, status);
				try {
					MATCH_GDCY response = new MATCH_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						cz.d(jo);
						Status = response.status;
						// Listeners must check Status.succeed themselves, since this also runs for
						// failed submissions.
						Match_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					cz.e("错误+" + e);
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();

		params.put("user_key", user_key);
		params.put("project_name", p_name);
		params.put("project_logo", pic);
		params.put("project_contact", contact);
		params.put("tel", tel);
		params.put("project_email", email);
		params.put("city", city);
		params.put("project_field", field);
		params.put("benefits", benefits);
		params.put("show_investment_quota_id", quota_id);
		params.put("progress", progress);
		params.put("project_intro", content);
		params.put("is_match", is_match);
		cb.url("/project/add").type(JSONObject.class).params(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
}
