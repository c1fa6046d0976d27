package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The contest notice shown after a contest registration.
 */
public class name_DATE_GDCY extends Model {
	//大赛报名须知
	public String content;

	/**
	 * Missing keys become empty strings. A null object leaves the fields unchanged.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.content = jsonObject.optString("content");
		}
	}

}
