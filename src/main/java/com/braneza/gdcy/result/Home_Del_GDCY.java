/*
 * Reads the status object of a delete reply into status; a null reply leaves status null.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /message/del and /message/comment_del, which carries only status.
 */
public class Home_Del_GDCY extends Model {
	public STATUS_GDCY status;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS_GDCY status = new STATUS_GDCY();
			// optJSONObject yields null for a missing or non-object key, and a status object is
			// still made.
			status.fromJson(jsonObject.optJSONObject("status"));
			this.status = status;
		}
	}

}
