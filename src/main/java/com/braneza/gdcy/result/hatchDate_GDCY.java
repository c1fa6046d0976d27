/*
 * Holds one entry's id, content, title, picture, field and city as strings, read from and written
 * to JSON keys that match the field names.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class hatchDate_GDCY extends Model {
	//ID
	public String id;
	//内容
	public String content;
	//加速器的名称
	public String title;
	//加速器的封面
	public String pic;
	//加速器的领域
	public String field;
	//加速器的地点
	public String city;


	/**
	 * A null argument changes nothing. For any other input, each of the six fields is overwritten,
	 * and a key that is absent gives an empty string.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.id = jsonObject.optString("id");
			this.content = jsonObject.optString("content");
			this.title = jsonObject.optString("title");
			this.pic = jsonObject.optString("pic");
			this.field = jsonObject.optString("field");
			this.city = jsonObject.optString("city");
		}
	}

	/**
	 * Writes the six keys in a fixed order; fields still null from construction are omitted from
	 * the result.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("id", this.id);
		localItemObject.put("content", this.content);
		localItemObject.put("title", this.title);
		localItemObject.put("pic", this.pic);
		localItemObject.put("field", this.field);
		localItemObject.put("city", this.city);

		return localItemObject;
	}
}
