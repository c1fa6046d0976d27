/*
 * Holds a user id, a full name and an account type as strings, copied from and written to the JSON
 * keys of the same names.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class REG_INFO_GDCY extends Model {
	// 用户id
	public String uid;
	// 用户全名
	public String uname;
	// 开通账户类型
	// 0:创业者账号
	// 1:投资人账号
	// 2:加速器账号
	public String user_type;


	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {


			this.uid = jsonObject.optString("uid");
			this.uname = jsonObject.optString("uname");
			// Kept as the raw string, for example "1", and not checked against the three codes
			// listed above.
			this.user_type = jsonObject.optString("user_type");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();


		localItemObject.put("uid", this.uid);
		localItemObject.put("uname", this.uname);
		localItemObject.put("user_type", this.user_type);

		return localItemObject;
	}
}
