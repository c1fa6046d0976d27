package com.braneza.gdcy.result;

import com.external.activeandroid.Model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of /project/comment, /hatch/comment, /user/comment and /news/comment.
 */
public class P_Comment_GDCY extends Model {
	public STATUS_GDCY status;
	public P_CommentD_GDCY data;

	/**
	 * status and data are set for any non-null object, even without their keys. data's fields
	 * then stay null.
	 */
	public void fromJson(JSONObject jsonObject) throws JSONException {
		if (jsonObject != null) {
			STATUS_GDCY status = new STATUS_GDCY();
			status.fromJson(jsonObject.optJSONObject("status"));
			this.status = status;

			P_CommentD_GDCY data = new P_CommentD_GDCY();
			data.fromJson(jsonObject.optJSONObject("data"));
			this.data = data;
		}
	}

}
