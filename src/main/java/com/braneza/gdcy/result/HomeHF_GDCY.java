package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One reply under a feed post. id must be a plain integer string, because it is parsed to delete the reply.
 */
public class HomeHF_GDCY extends Model {
	//回复id
	public String id;
	//回复人id
	public String hf_id;
	//回复人名
	public String hf_u;
	//回复内容
	public String hf_content;
	//回复人类型
	public String user_type;

	/**
	 * Missing keys become empty strings. A null object leaves the fields unchanged.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.id = jsonObject.optString("id");
			this.hf_id = jsonObject.optString("hf_id");
			this.hf_u = jsonObject.optString("hf_u");
			this.hf_content = jsonObject.optString("hf_content");
			this.user_type = jsonObject.optString("user_type");
		}
	}

}
