package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One row of a user's projects. All fields are text.
 */
public class My_p_DATE_GDCY extends Model {
	//项目id
	public String id;
	//项目名称
	public String title;
	//项目图片
	public String pic;
	//项目简介
	public String content;

	/**
	 * Missing keys become empty strings. A null object leaves the fields unchanged.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.id = jsonObject.optString("id");
			this.title = jsonObject.optString("title");
			this.pic = jsonObject.optString("pic");
			this.content = jsonObject.optString("content");
		}
	}

}
