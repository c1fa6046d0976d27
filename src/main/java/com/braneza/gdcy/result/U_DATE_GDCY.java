/*
 * Pairs a user_key string with a nested USER_INFO_GDCY and hands the nested object's conversion to
 * that class in both directions.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class U_DATE_GDCY extends Model {
	public String user_key;
	public USER_INFO_GDCY user_info;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {

			this.user_key = jsonObject.optString("user_key");

			USER_INFO_GDCY user_info = new USER_INFO_GDCY();
			// Runs even when "user_info" is absent: the nested fromJson ignores the null, so
			// user_info becomes an object with null fields rather than staying null.
			user_info.fromJson(jsonObject.optJSONObject("user_info"));
			this.user_info = user_info;
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();



		localItemObject.put("user_key", this.user_key);
		if (this.user_info != null) {
			localItemObject.put("user_info", this.user_info.toJson());
		}
		return localItemObject;
	}
}
