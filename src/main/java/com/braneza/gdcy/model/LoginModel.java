/*
 * Sends a username and password to /user/login. On a successful reply it keeps the returned
 * account in data and writes its key fields to the private "userInfo" shared preferences. The
 * preferences editor is made once in the constructor and reused for every login. Status holds the
 * last reply's status whenever that reply is non-null. Listeners are notified through
 * OnMessageResponse only after the preferences are committed, so they can read the stored values
 * straight away.
 */
package com.braneza.gdcy.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.LOGIN_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.braneza.gdcy.result.U_DATE_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginModel extends BaseModel {


	public U_DATE_GDCY data = new U_DATE_GDCY();

	private SharedPreferences.Editor editor;
	private SharedPreferences shared;

	public STATUS_GDCY Status;
	private Cz cz = LogFactory.createLog();

	public LoginModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();

	}

	public void login(String telephone_str, String password_str) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				LoginModel.this.callback(url, jo, status);

				try {
					LOGIN_GDCY Result = new LOGIN_GDCY();
					Result.fromJson(jo);
					if (jo != null) {

						Status = Result.status;
						if (Result.status.succeed == 1) {

							data = Result.data;
							// Stored keys are user_key, uid, uname, user_type and user_status; a
							// failed login leaves whatever an earlier login stored in place.
							editor.putString("user_key", data.user_key);
							editor.putString("uid", data.user_info.uid);
							editor.putString("uname", data.user_info.uname);
							editor.putString("user_type",
									data.user_info.user_type);
							editor.putString("user_status",
									data.user_info.user_status);
							// commit() writes synchronously, so the values are persisted before
							// OnMessageResponse runs.
							editor.commit();

						}
						LoginModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					cz.e(e);
					e.printStackTrace();
				}

			}
		};
		Map<String, String> params = new HashMap<String, String>();

		params.put("username", telephone_str);
		params.put("password", password_str);
		cb.url("/user/login").type(JSONObject.class).params(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);

	}

}
