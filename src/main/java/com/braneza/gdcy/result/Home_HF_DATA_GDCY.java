package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The id the server gave a new reply, kept as text.
 */
public class Home_HF_DATA_GDCY extends Model {
	//新回复的id
	public String id;

	/**
	 * Missing keys become empty strings. A null object leaves the fields unchanged.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.id = jsonObject.optString("id");
		}
	}

}
