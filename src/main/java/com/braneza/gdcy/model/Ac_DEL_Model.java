/*
 * Sends user_key and activity_id to /activity/del while a progress dialog shows. The reply
 * callback runs the base callback, parses the body as ACTION_GDCY, and copies its status into
 * Status before notifying listeners. Status always reflects the last non-null reply. It is left
 * unchanged when the body is null or parsing throws.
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
 * Deletes one of my activities. The list is not changed here; the screen reloads it.
 */
public class Ac_DEL_Model extends BaseModel {

	/**
	 * It has no initializer, so it stays null until the first non-null reply is stored.
	 */
	public STATUS_GDCY Status;
	private Cz cz = LogFactory.createLog();

	public Ac_DEL_Model(Context context) {
		super(context);
	}

	public void send(String user_key, String activity_id) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The base callback runs before any parsing, so it sees every reply, including one
				// with a null body.
				Ac_DEL_Model.this.callback(url, jo, status);
				try {
					ACTION_GDCY response = new ACTION_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						Status = response.status;
						// Listeners are told for any non-null body, so they must read Status.
						Ac_DEL_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					// A parse failure is only logged, so listeners are not called for that reply
					// and Status keeps its old value.
					cz.e("错误+" + e);
				}
			}

		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", user_key);
		params.put("activity_id", activity_id);
		cb.url("/activity/del").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
}
