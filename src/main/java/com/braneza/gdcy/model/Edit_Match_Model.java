/*
 * Sends the edited fields of one project to /project/edit. For a reply with a JSON body, it stores
 * the status and hands the reply to the listeners through OnMessageResponse. Several arguments go
 * out under other keys: p_name as project_name, pic as project_logo, quota_id as
 * show_investment_quota_id and content as project_intro.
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
 * Saves changes to one of my projects at /project/edit. Only Status is kept from the reply.
 */
public class Edit_Match_Model extends BaseModel {



	/**
	 * Null until a reply with a body arrives. A reply without one leaves the earlier status in
	 * place.
	 */
	public STATUS_GDCY Status;
	private Cz cz = LogFactory.createLog();

	public Edit_Match_Model(Context context) {
		super(context);

	}

	/**
	 * The keys are those of /project/add (see Match_Model) plus project_id; is_match is not sent.
	 * An empty pic keeps the stored logo.
	 */
	public void sent(String user_key, String project_id, String p_name,String pic, String city,String tel,String field, String benefits, String quota_id, String progress,String contact,String email,String content) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Edit_Match_Model.this.callback(url, jo, status);
				try {
					ACTION_GDCY response = new ACTION_GDCY();
					response.fromJson(jo);
					// Without a JSON body, neither Status nor the listeners are updated.
					if (jo != null) {
						cz.d(jo);
						Status = response.status;
						Edit_Match_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					// A parse error is only logged, and no listener hears of this save.
					cz.e("错误+" + e);
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();

		params.put("user_key", user_key);
		params.put("project_id", project_id);
		params.put("project_name", p_name);
		params.put("project_logo", pic);
		params.put("project_contact", contact);
		params.put("tel", tel);
		params.put("project_email", email);
		params.put("city", city);
		params.put("project_field", field);
		params.put("benefits", benefits);
		// The quota is sent by its id, not by its text.
		params.put("show_investment_quota_id", quota_id);
		params.put("progress", progress);
		params.put("project_intro", content);
		cb.url("/project/edit").type(JSONObject.class).params(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		// AQuery shows the dialog during the request and delivers the reply to cb.
		aq.progress(pd.mDialog).ajax(cb);
	}
}
