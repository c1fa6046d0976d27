/*
 * Holds the outcome of a request as a success flag, an error code and an error text, read from and
 * written to JSON under the same names.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class STATUS_GDCY extends Model {
	// 成功为1，失败为0
	public int succeed;
	// 返回错误码
	public int error_code;
	// 返回错误描述
	public String error_desc;

	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {

			// optInt gives 0 for a key that is missing or not numeric, so an absent succeed reads
			// as failure under the 1/0 rule above. A missing error_code likewise becomes 0.
			this.succeed = jsonObject.optInt("succeed");
			this.error_code = jsonObject.optInt("error_code");
			this.error_desc = jsonObject.optString("error_desc");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("succeed", this.succeed);
		localItemObject.put("error_code", this.error_code);
		localItemObject.put("error_desc", this.error_desc);

		return localItemObject;
	}
}
