/*
 * Copies the four text fields of one news row from JSON; a null object leaves every field null.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news row. All fields are text.
 */
public class InfoDate_GDCY extends Model {
	//资讯id
	public String id;
	//标题
	public String title;
	//图片
	public String pic;
	//发布时间
	public String time;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// optString gives an empty string for a missing key and text for a number, so an id of
			// 42 becomes "42".
			this.id = jsonObject.optString("id");
			this.title = jsonObject.optString("title");
			this.pic = jsonObject.optString("pic");
			this.time = jsonObject.optString("time");
		}
	}

}
