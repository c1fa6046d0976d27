/*
 * Holds an id and subject pair as strings, read from and written to the "id" and "subject" keys.
 * Keys missing on input become empty strings, and a null input changes nothing.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class SKILL_DATA_GDCY extends Model {
	public String id;
	public String subject;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.id = jsonObject.optString("id");
			this.subject = jsonObject.optString("subject");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("id", this.id);
		localItemObject.put("subject", this.subject);

		return localItemObject;
	}
}
