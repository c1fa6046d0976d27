/*
 * Checks for an app update by posting id "1" to "/app_up" and reading the reply's status and data
 * objects by hand. The results land in static fields, so any screen can read code, version,
 * version_url and version_content once the callback has run.
 */
package com.braneza.gdcy.model;

import android.content.Context;
import android.util.Log;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Update_Model extends BaseModel {

	public Update_Model(Context context) {
		super(context);
	}
	/**
	 * 1 after a check that succeeded and read all three fields, otherwise 0; reset to 0 at the
	 * start of every callback.
	 */
	public static int code = 0;
	public static String version;
	public static String version_url;
	public static String version_content;
	

	// 检测更新
	public void getupdate() {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {

				try {
					code = 0;
					// 当请求结果不为空时，请求成功
						if (jo != null) {
							Log.d("cz", "检测跟新");
							// status and data are parsed again from their string form. A missing
							// key throws JSONException, which is only printed, leaves code at 0
							// and skips OnMessageResponse.
							JSONObject st = new JSONObject(jo.get("status").toString());
							if (st.getInt("succeed") == 1) {
								JSONObject da = new JSONObject(jo.get("data").toString());
								version = da.getString("version");
								version_url = da.getString("version_url");
								version_content = da.getString("version_content");
								// Set only after all three strings were read, so a failure partway
								// through still leaves code at 0.
								code = 1;
							} else {
								code = 0;
							}

							OnMessageResponse(url, jo, status);
						}
				} catch (JSONException e) {

					System.out.println("错误=" + e);
				}

			}
		};

		Map<String, String> params = new HashMap<String, String>();
		params.put("id", "1");
		cb.url("/app_up").type(JSONObject.class).params(params);
		new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(null).ajax(cb);
	}

}
