package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /match_name: status plus the contest notice.
 */
public class name_GDCY extends Model {
	public STATUS_GDCY status;
	public name_DATE_GDCY data;

	/**
	 * status and data are set for any non-null object, even without their keys. data's fields
	 * then stay null.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS_GDCY status = new STATUS_GDCY();
			status.fromJson(jsonObject.optJSONObject("status"));
			this.status = status;

			name_DATE_GDCY data = new name_DATE_GDCY();
			data.fromJson(jsonObject.optJSONObject("data"));
			this.data = data;
		}
	}

}
