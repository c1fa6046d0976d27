/*
 * Holds one person's id, content, name, picture, city and field as strings, read from and written
 * to JSON keys that match the field names.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class tutorDate_GDCY extends Model {

	public String id;
	public String content;
	public String name;
	public String pic;
	public String city;
	public String field;

	/**
	 * A null argument changes nothing. For any other input, all six fields are overwritten, and a
	 * missing key gives an empty string rather than null.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.id = jsonObject.optString("id");
			this.content = jsonObject.optString("content");
			this.name = jsonObject.optString("name");
			this.pic = jsonObject.optString("pic");
			this.city = jsonObject.optString("city");
			this.field = jsonObject.optString("field");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("id", this.id);
		localItemObject.put("content", this.content);
		localItemObject.put("name", this.name);
		localItemObject.put("pic", this.pic);
		localItemObject.put("city", this.city);
		localItemObject.put("field", this.field);

		return localItemObject;
	}
}
