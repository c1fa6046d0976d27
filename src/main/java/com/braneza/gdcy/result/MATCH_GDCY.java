/*
 * Reads the status object of a project reply into status; a null reply leaves status null.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /project/add, which carries only status.
 */
public class MATCH_GDCY extends Model {
	public STATUS_GDCY status;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS_GDCY status = new STATUS_GDCY();
			// A status object is made even when the key is absent or not an object.
			status.fromJson(jsonObject.optJSONObject("status"));
			this.status = status;
		}
	}

}
