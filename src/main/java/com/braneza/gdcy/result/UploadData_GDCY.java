/*
 * Holds a single image string, read from and written to the "image" key. A missing key on input
 * gives an empty string.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadData_GDCY extends Model {
	public String image;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.image = jsonObject.optString("image");

		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("image", this.image);

		return localItemObject;
	}
}
