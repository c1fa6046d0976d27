/*
 * Holds one project record and converts it to and from JSON. fromJson copies each string field
 * from the key of the same name and then builds the comment list, with each entry filling itself
 * through P_C_L_GDCY.fromJson. toJson writes the same keys back and adds the comments as a JSON
 * array, so an object filled by fromJson produces the same key names again. Counts and flags such
 * as z_count and is_z stay as strings and are never parsed here.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProjectInfo_Date_GDCY extends Model {
	public String uid;
	
	public String project_name;
	public String project_logo;
	//项目所在地
	public String city;
	//投资领域
	public String project_field;
	public String project_field_ids;
	//所需资金
	public String project_money;
	//项目简介
	public String project_intro;
	//项目的核心竞争优势
	public String project_advantage;
	//项目当前进展
	public String project_progress;
	//联系人
	public String project_contact;
	//电话
	public String project_tel;
	//邮箱
	public String project_email;
	public String check;
	//收藏数
	public String z_count;
	//是否收藏
	public String is_z;
	
	/**
	 * Starts empty and is only ever appended to. fromJson adds to it without clearing, so calling
	 * fromJson twice on one object keeps the comments from both calls.
	 */
	public ArrayList<P_C_L_GDCY> comment_list = new ArrayList<P_C_L_GDCY>();

	/**
	 * A null argument changes nothing. Otherwise any key that is absent sets its field to an empty
	 * string, because optString falls back to that, and this overwrites any earlier value.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.uid = jsonObject.optString("uid");
			this.project_name = jsonObject.optString("project_name");
			this.project_logo = jsonObject.optString("project_logo");
			this.city = jsonObject.optString("city");
			this.project_field = jsonObject.optString("project_field");
			this.project_field_ids = jsonObject.optString("project_field_ids");
			this.project_money = jsonObject.optString("project_money");
			this.project_intro = jsonObject.optString("project_intro");
			this.project_advantage = jsonObject.optString("project_advantage");
			this.project_progress = jsonObject.optString("project_progress");
			this.project_contact = jsonObject.optString("project_contact");
			this.project_tel = jsonObject.optString("project_tel");
			this.project_email = jsonObject.optString("project_email");
			this.check = jsonObject.optString("check");
			this.z_count = jsonObject.optString("z_count");
			this.is_z = jsonObject.optString("is_z");

			// optJSONArray gives null when comment_list is missing or is not an array, and the
			// list is then left as it was.
			JSONArray subItemArray = jsonObject.optJSONArray("comment_list");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					// If an element is not an object, this throws. The loop stops there, and the
					// comments already added stay in the list.
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					P_C_L_GDCY subItem = new P_C_L_GDCY();
					subItem.fromJson(subItemObject);
					this.comment_list.add(subItem);
				}
			}
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();

		localItemObject.put("uid", this.uid);
		localItemObject.put("project_name", this.project_name);
		localItemObject.put("project_logo", this.project_logo);
		localItemObject.put("city", this.city);
		localItemObject.put("project_field", this.project_field);
		localItemObject.put("project_field_ids", this.project_field_ids);
		localItemObject.put("project_money", this.project_money);
		localItemObject.put("project_intro", this.project_intro);
		localItemObject.put("project_advantage", this.project_advantage);
		localItemObject.put("project_progress", this.project_progress);
		localItemObject.put("project_contact", this.project_contact);
		localItemObject.put("project_tel", this.project_tel);
		localItemObject.put("project_email", this.project_email);
		localItemObject.put("check", this.check);
		localItemObject.put("z_count", this.z_count);
		localItemObject.put("is_z", this.is_z);

		for (int i = 0; i < this.comment_list.size(); i++) {
			P_C_L_GDCY itemData = this.comment_list.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		// Always written, even when the list holds no comments; the value is then an empty array.
		localItemObject.put("comment_list", itemJSONArray);

		return localItemObject;
	}
}
