package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.braneza.gdcy.result.act_reg_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Signs me up for an activity at /activity/reg. Only Status is kept; the screen reloads the
 * activity to show reg and reg_count.
 */
public class act_reg_Model extends BaseModel {

	public STATUS_GDCY Status;
	private Cz cz = LogFactory.createLog();

	public act_reg_Model(Context context) {
		super(context);
	}

	//活动报名
	public void send(String user_key, String activity_id) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				act_reg_Model.this.callback(url, jo, status);
				try {
					act_reg_GDCY response = new act_reg_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						Status = response.status;
						// Listeners are told for any non-null body, so they must read Status.
						act_reg_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					cz.e("错误+" + e);
				}
			}

		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", user_key);
		params.put("activity_id", activity_id);
		cb.url("/activity/reg").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
}
