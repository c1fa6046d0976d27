/*
 * Holds a user's id, name, type and status as strings and converts them to and from a JSON object
 * with the same four keys.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class USER_INFO_GDCY extends Model {
	public String uid;
	public String uname;
	public String user_type;
	public String user_status;

	/**
	 * A null argument leaves every field as it was. Otherwise each missing key sets its field to
	 * an empty string and overwrites any earlier value.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {


			this.uid = jsonObject.optString("uid");
			this.uname = jsonObject.optString("uname");
			this.user_type = jsonObject.optString("user_type");
			this.user_status = jsonObject.optString("user_status");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("uid", this.uid);
		localItemObject.put("uname", this.uname);
		localItemObject.put("user_type", this.user_type);
		localItemObject.put("user_status", this.user_status);

		return localItemObject;
	}
}
