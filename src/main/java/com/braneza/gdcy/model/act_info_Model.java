/*
 * Asks /activity/info for one activity by user_key and activity_id, with a "hold on" progress
 * dialog shown while the request runs. The reply is parsed into act_info_GDCY. Status and data are
 * public fields that listeners read once OnMessageResponse fires.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.braneza.gdcy.result.act_InfoDate_GDCY;
import com.braneza.gdcy.result.act_info_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads one activity's details. data is replaced only when succeed is 1.
 */
public class act_info_Model extends BaseModel {

	public STATUS_GDCY Status;
	public act_InfoDate_GDCY data;
	private Cz cz = LogFactory.createLog();

	public act_info_Model(Context context) {
		super(context);
	}

	//获取活动信息
	public void get(String user_key, String activity_id) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Forwarded to the model's own callback before any parsing, so that step runs even
				// for a null body or a parse failure.
				act_info_Model.this.callback(url, jo, status);
				try {
					act_info_GDCY response = new act_info_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						cz.d(jo);
						Status = response.status;
						// On failure data keeps the previously loaded activity, so a screen that
						// reads data after a failed reload still sees the old values.
						if (response.status.succeed == 1) {
							data = response.data;
						}
						// Listeners hear about every non-null response, whether succeed is 1 or
						// not, so they must check Status themselves.
						act_info_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					// A parse error is only logged, and listeners are not called for that reply.
					cz.e("错误+" + e);
				}
			}

		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", user_key);
		params.put("activity_id", activity_id);
		cb.url("/activity/info").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

}
