package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /user/login: status plus the session key and account.
 */
public class LOGIN_GDCY extends Model {
	public STATUS_GDCY status;
	public U_DATE_GDCY data;

	/**
	 * status and data are set for any non-null object, even without their keys. data's fields
	 * then stay null.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS_GDCY status = new STATUS_GDCY();
			status.fromJson(jsonObject.optJSONObject("status"));
			this.status = status;

			U_DATE_GDCY data = new U_DATE_GDCY();
			data.fromJson(jsonObject.optJSONObject("data"));
			this.data = data;
		}
	}

}
