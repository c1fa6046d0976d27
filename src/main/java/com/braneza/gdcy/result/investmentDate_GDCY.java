/*
 * Holds five string values read from and written to the JSON keys id, tz, city, u and pic, with
 * each key mapped to the field of the same name.
 */
package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

public class investmentDate_GDCY extends Model {
	public String id;
	public String tz;
	public String city;
	public String u;
	public String pic;

	/**
	 * A null argument changes nothing. Otherwise each missing key sets its field to an empty
	 * string, overwriting whatever it held.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			this.id = jsonObject.optString("id");
			this.tz = jsonObject.optString("tz");
			this.city = jsonObject.optString("city");
			this.u = jsonObject.optString("u");
			this.pic = jsonObject.optString("pic");
		}
	}

	public JSONObject toJson() throws JSONException {
		JSONObject localItemObject = new JSONObject();

		localItemObject.put("id", this.id);
		localItemObject.put("tz", this.tz);
		localItemObject.put("city", this.city);
		localItemObject.put("u", this.u);
		localItemObject.put("pic", this.pic);

		return localItemObject;
	}
}
