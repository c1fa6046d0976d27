/*
 * Holds one user profile as strings plus a list of comments, and converts it to and from JSON.
 * fromJson reads each field from the key of the same name and then fills comment_list, with each
 * entry filling itself through P_C_L_GDCY.fromJson. toJson writes the same 32 string keys and then
 * the comments as an array. Coded values are paired with their text forms, as in skills and
 * skills_str, and are stored side by side as received; no mapping between them happens here.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class User_Date_GDCY extends Model {
	public String uid;
	
	//用户全名
	public String name;
	//用户头像
	public String pic;
	//性别
	//默认0   0：女    1：男
	public String sex;
	//所在城市
	public String city;
	//技能ids（多个用逗号隔开）
	public String skills;
	//技能ids的汉字
	public String skills_str;
	//投资状态
	//0:关注
	//1:内投
	//2:不投
	public String investment_status;
	//投资状态
	public String investment_status_str;
	//投资领域
	public String investment_field;
	/**
	 * Read and written under its own key. Nothing here links it to investment_field, so the two
	 * hold whatever the input gave.
	 */
	public String investment_field_str;
	//投资额度
	public String investment_quota_str;
	//投资阶段
	public String investment_stage_str;
	//投资案例
	public String investment_case;
	//投资项目
	public String investment_project;
	//联系方式
	public String tel;
	//电邮
	public String email;
	//公司
	public String company;
	//职位
	public String job;
	//消息数
	public String m_count;
	//项目数
	public String p_count;
	//收藏项目数
	public String g_p_count;
	//收藏活动数
	public String a_count;
	//个人简介
	public String content;
	//注册时间
	public String time;
	//用户类型
	public String user_type;
	//是否合作人
	public String is_partner;
	//用户状态
	public String user_status;
	//是否匹配
	public String is_match;
	/**
	 * Copied as is under the key "check"; nothing in this class reads or tests it.
	 */
	public String check;
	//收藏数
	public String z_count;
	//是否收藏
	public String is_z;

	/**
	 * Only ever appended to. fromJson does not clear it first, so a second call on the same object
	 * adds the new comments after the old ones.
	 */
	public ArrayList<P_C_L_GDCY> comment_list = new ArrayList<P_C_L_GDCY>();

	/**
	 * A null argument changes nothing. For a non-null object, every scalar field is overwritten,
	 * and a key that is absent sets its field to an empty string through optString.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.uid = jsonObject.optString("uid");
			this.name = jsonObject.optString("name");
			this.pic = jsonObject.optString("pic");
			this.sex = jsonObject.optString("sex");
			this.city = jsonObject.optString("city");
			this.skills = jsonObject.optString("skills");
			this.skills_str = jsonObject.optString("skills_str");
			// The code and its text form come from separate keys, and neither is derived from the
			// other. An input such as "1" with a mismatched text is kept exactly as given.
			this.investment_status = jsonObject.optString("investment_status");
			this.investment_status_str = jsonObject.optString("investment_status_str");
			this.investment_field = jsonObject.optString("investment_field");
			this.investment_field_str = jsonObject.optString("investment_field_str");
			this.investment_quota_str = jsonObject.optString("investment_quota_str");
			this.investment_stage_str = jsonObject.optString("investment_stage_str");
			this.investment_case = jsonObject.optString("investment_case");
			this.investment_project = jsonObject.optString("investment_project");
			this.tel = jsonObject.optString("tel");
			this.email = jsonObject.optString("email");
			this.company = jsonObject.optString("company");
			this.job = jsonObject.optString("job");
			// These counts stay strings, so a missing key gives "" rather than "0", and any caller
			// that does arithmetic must parse them itself.
			this.m_count = jsonObject.optString("m_count");
			this.p_count = jsonObject.optString("p_count");
			this.g_p_count = jsonObject.optString("g_p_count");
			this.a_count = jsonObject.optString("a_count");
			this.content = jsonObject.optString("content");
			this.time = jsonObject.optString("time");
			this.user_type = jsonObject.optString("user_type");
			this.is_partner = jsonObject.optString("is_partner");
			this.user_status = jsonObject.optString("user_status");
			this.is_match = jsonObject.optString("is_match");
			this.check = jsonObject.optString("check");
			this.z_count = jsonObject.optString("z_count");
			this.is_z = jsonObject.optString("is_z");

			// optJSONArray gives null for a missing or non-array comment_list, and the loop is
			// then skipped.
			JSONArray subItemArray = jsonObject.optJSONArray("comment_list");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					// Throws if an element is not an object. Comments read before it remain in the
					// list and the later scalar fields are already set.
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					P_C_L_GDCY subItem = new P_C_L_GDCY();
					subItem.fromJson(subItemObject);
					this.comment_list.add(subItem);
				}
			}
		}
	}

	/**
	 * Builds a fresh object on each call. A field that is still null, such as on an object never
	 * filled by fromJson, is left out, because put with a null value removes the key.
	 */
	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();
		JSONArray itemJSONArray = new JSONArray();

		localItemObject.put("uid", this.uid);
		localItemObject.put("name", this.name);
		localItemObject.put("pic", this.pic);
		localItemObject.put("sex", this.sex);
		localItemObject.put("city", this.city);
		localItemObject.put("skills", this.skills);
		localItemObject.put("skills_str", this.skills_str);
		localItemObject.put("investment_status", this.investment_status);
		localItemObject.put("investment_status_str", this.investment_status_str);
		localItemObject.put("investment_field", this.investment_field);
		localItemObject.put("investment_field_str", this.investment_field_str);
		localItemObject.put("investment_quota_str", this.investment_quota_str);
		localItemObject.put("investment_stage_str", this.investment_stage_str);
		localItemObject.put("investment_case", this.investment_case);
		localItemObject.put("investment_project", this.investment_project);
		localItemObject.put("tel", this.tel);
		localItemObject.put("email", this.email);
		localItemObject.put("company", this.company);
		localItemObject.put("job", this.job);
		localItemObject.put("m_count", this.m_count);
		localItemObject.put("p_count", this.p_count);
		localItemObject.put("g_p_count", this.g_p_count);
		localItemObject.put("a_count", this.a_count);
		localItemObject.put("content", this.content);
		localItemObject.put("time", this.time);
		localItemObject.put("user_type", this.user_type);
		localItemObject.put("is_partner", this.is_partner);
		localItemObject.put("user_status", this.user_status);
		localItemObject.put("is_match", this.is_match);
		localItemObject.put("check", this.check);
		localItemObject.put("z_count", this.z_count);
		localItemObject.put("is_z", this.is_z);

		// Keeps list order, so comment i of the list becomes element i of the array.
		for (int i = 0; i < this.comment_list.size(); i++) {
			P_C_L_GDCY itemData = this.comment_list.get(i);
			JSONObject itemJSONObject = itemData.toJson();
			itemJSONArray.put(itemJSONObject);
		}
		// Always present in the output, as an empty array when there are no comments.
		localItemObject.put("comment_list", itemJSONArray);

		return localItemObject;
	}
}
