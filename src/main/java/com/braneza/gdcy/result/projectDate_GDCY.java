/*
 * Holds one entry's id, content, ex, title and picture as strings and converts them to and from a
 * JSON object with the same five keys.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class projectDate_GDCY extends Model {
	public String id;
	public String content;
	public String ex;
	public String title;
	public String pic;
	/**
	 * A null argument leaves every field unchanged. Otherwise each absent key sets its field to an
	 * empty string through optString.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.id = jsonObject.optString("id");
			this.content = jsonObject.optString("content");
			this.ex = jsonObject.optString("ex");
			this.title = jsonObject.optString("title");
			this.pic = jsonObject.optString("pic");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("id", this.id);
		localItemObject.put("content", this.content);
		localItemObject.put("ex", this.ex);
		localItemObject.put("title", this.title);
		localItemObject.put("pic", this.pic);

		return localItemObject;
	}
}
