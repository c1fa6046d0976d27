/*
 * Registers a user by posting phone number, password and name to "/user/reg", then caches the
 * returned identity on the device. The constructor opens the private "userInfo" preferences once
 * and keeps a single editor for them. When a reply has succeed equal to 1, the callback writes
 * user_key, uid, uname, user_type and user_status through that editor and commits. This happens
 * before listeners are notified, so the stored values are in place by the time OnMessageResponse
 * runs.
 */
package com.braneza.gdcy.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.REG_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.braneza.gdcy.result.U_DATE_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegModel extends BaseModel {
	
	public STATUS_GDCY Status;
	public U_DATE_GDCY datas;
	/**
	 * Preference file addressed by name, so any other code opening "userInfo" sees the same
	 * values.
	 */
	private SharedPreferences shared ;
	private SharedPreferences.Editor editor;
	private Cz cz = LogFactory.createLog();
	public RegModel(Context context) {
		super(context);
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
	}

	//上传注册信息
	public void up(String telephone_str, String password_str,
			String name_str) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				RegModel.this.callback(url, jo, status);
				try {
					REG_GDCY Result = new REG_GDCY();
					Result.fromJson(jo);
					if (jo != null) {
						// only the status part: the response carries the user key
						cz.d("jo status="+jo.opt("status"));
						Status=Result.status;
						if (Result.status.succeed==1) {
							datas=Result.data;
							///保存用戶信息
							editor.putString("user_key", datas.user_key);
							editor.putString("uid", datas.user_info.uid);
							editor.putString("uname", datas.user_info.uname);
							editor.putString("user_type", datas.user_info.user_type);
							editor.putString("user_status", datas.user_info.user_status);
							// commit writes synchronously, so the values are saved before the
							// response is passed on.
							editor.commit();
							
							
						}
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					cz.e(e);
					e.printStackTrace();
				}
			}
		};

		Map<String, String> params = new HashMap<String, String>();
		// The phone number is sent under the "username" key.
		params.put("username", telephone_str);
		params.put("password", password_str);
		params.put("name", name_str);
	
		cb.url("/user/reg").type(JSONObject.class).params(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	
}
