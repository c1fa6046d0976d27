package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.ResetPass_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a new password for a phone number at /user/reset_pass. No user_key is sent; only Status
 * is kept from the reply.
 */
public class ResetPass_Model extends BaseModel {

	public STATUS_GDCY Status;
	private Cz cz = LogFactory.createLog();

	public ResetPass_Model(Context context) {
		super(context);
	}

	//重设密码
	public void up(String telephone_str, String password_str) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ResetPass_Model.this.callback(url, jo, status);
				try {
					ResetPass_GDCY Result = new ResetPass_GDCY();
					Result.fromJson(jo);
					if (jo != null) {
						// Status is kept even when succeed is not 1, so callers can read the
						// failure.
						Status=Result.status;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					cz.e(e);
					e.printStackTrace();
				}
			}
		};

		// The telephone number goes out under "username", as for /user/login and /user/reg.
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", telephone_str);
		params.put("password", password_str);
	
		cb.url("/user/reset_pass").type(JSONObject.class).params(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	
}
