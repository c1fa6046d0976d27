package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Incubator detail. Every scalar is text; z_count must be a plain integer string, and is_z and
 * check are "1" or "0".
 */
public class FuHua_DATE_GDCY extends Model {
	//封面
	public String pic;
	//名称
	public String title;
	//地址
	public String address;
	//联系人
	public String contact;
	//电话
	public String tel;
	//邮箱
	public String email;
	//投资阶段
	public String investment_stage;
	//孵化领域
	public String fh_field_str;
	//孵化案例
	public String fh_case;
	//优惠措施
	public String yhcs;
	//资金
	public String money;
	//简介
	public String content;
	//点赞数
	public String z_count;
	//是否点赞
	public String is_z;
	//是否收藏
	public String check;

	public ArrayList<P_C_L_GDCY> comment_list = new ArrayList<P_C_L_GDCY>();

	/**
	 * Missing keys become empty strings. A missing or non-array comment_list leaves the list as
	 * it is.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.pic = jsonObject.optString("pic");
			this.title = jsonObject.optString("title");
			this.address = jsonObject.optString("address");
			this.contact = jsonObject.optString("contact");
			this.tel = jsonObject.optString("tel");
			this.email = jsonObject.optString("email");
			this.investment_stage = jsonObject.optString("investment_stage");
			this.fh_field_str = jsonObject.optString("fh_field_str");
			this.fh_case = jsonObject.optString("fh_case");
			this.yhcs = jsonObject.optString("yhcs");
			this.money = jsonObject.optString("money");
			this.content = jsonObject.optString("content");
			this.z_count = jsonObject.optString("z_count");
			this.is_z = jsonObject.optString("is_z");
			this.check = jsonObject.optString("check");

			JSONArray subItemArray = jsonObject.optJSONArray("comment_list");
			if (subItemArray != null) {
				for (int i = 0; i < subItemArray.length(); i++) {
					JSONObject subItemObject = subItemArray.getJSONObject(i);
					P_C_L_GDCY subItem = new P_C_L_GDCY();
					subItem.fromJson(subItemObject);
					this.comment_list.add(subItem);
				}
			}
		}
	}

}
