/*
 * Copies the four text fields of one collected incubator; a null object leaves all four null.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One collected incubator. All fields are text.
 */
public class My_c_hatch_DATE_GDCY extends Model {
	//孵化器id
	public String id;
	//孵化器名称
	public String title;
	//孵化器封面
	public String pic;
	//孵化器地点
	public String city;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			// A missing key gives an empty string, so the row still builds with blank fields; a
			// numeric id such as 12 becomes "12".
			this.id = jsonObject.optString("id");
			this.title = jsonObject.optString("title");
			this.pic = jsonObject.optString("pic");
			this.city = jsonObject.optString("city");
		}
	}

}
