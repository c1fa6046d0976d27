/*
 * Holds one activity row from a reply's JSON; act_GDCY makes one for each element of its data
 * array and fills it with fromJson.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity row. All fields are text.
 */
public class actDate_GDCY extends Model {
	//活动id
	public String id;
	//活动标题
	public String name;
	//活动封面
	public String pic;
	//活动所在城市
	public String city;
	//活动开始时间
	public String time;

	/**
	 * A null object leaves every field null. A missing key gives an empty string, and a number is
	 * turned into text by optString.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.id = jsonObject.optString("id");
			this.name = jsonObject.optString("name");
			this.pic = jsonObject.optString("pic");
			this.city = jsonObject.optString("city");
			this.time = jsonObject.optString("time");
		}
	}

}
