/*
 * Holds one activity's details as strings and converts them to and from a JSON object whose keys
 * match the field names. fromJson copies each key, and toJson writes the same keys back.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class act_InfoDate_GDCY extends Model {
	//活动id
	public String uid;
	//活动封面
	public String pic;
	//活动标题
	public String name;
	//活动所在城市
	public String city;
	//活动开始时间
	public String time;
	//活动地址
	public String address;
	//活动单位
	public String company;
	//活动联系电话
	public String tel;
	//活动报名人数
	public String count;
	//活动内容
	public String content;
	// 是否报名
	//0：否
	//1：是
	public String reg;
	//总共报名多少人
	public String reg_count;


	/**
	 * A null argument leaves all fields unchanged. Otherwise each absent key sets its field to an
	 * empty string.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.uid = jsonObject.optString("uid");
			this.pic = jsonObject.optString("pic");
			this.name = jsonObject.optString("name");
			this.city = jsonObject.optString("city");
			this.time = jsonObject.optString("time");
			this.address = jsonObject.optString("address");
			this.company = jsonObject.optString("company");
			this.tel = jsonObject.optString("tel");
			// Both count and reg_count are kept as raw strings from their own keys. Nothing here
			// compares them or turns them into numbers.
			this.count = jsonObject.optString("count");
			this.content = jsonObject.optString("content");
			// Stays the raw "0" or "1" string; no boolean is derived from it.
			this.reg = jsonObject.optString("reg");
			this.reg_count = jsonObject.optString("reg_count");

		}
	}

	/**
	 * Fields that were never set are still null and are dropped from the output by put.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		localItemObject.put("uid", this.uid);
		localItemObject.put("pic", this.pic);
		localItemObject.put("name", this.name);
		localItemObject.put("city", this.city);
		localItemObject.put("time", this.time);
		localItemObject.put("address", this.address);
		localItemObject.put("company", this.company);
		localItemObject.put("tel", this.tel);
		localItemObject.put("count", this.count);
		localItemObject.put("content", this.content);
		localItemObject.put("reg", this.reg);
		localItemObject.put("reg_count", this.reg_count);


		return localItemObject;
	}
}
