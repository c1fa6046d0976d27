/*
 * Posts a comment to /hatch/comment and records the server's status and the comment data it
 * returns. sent() puts user_key, hatch_id and content into the request parameters and shows a
 * progress dialog while aq performs the call. The callback parses the reply into P_Comment_GDCY
 * and then notifies listeners through OnMessageResponse.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.P_CommentD_GDCY;
import com.braneza.gdcy.result.P_Comment_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class fuhua_Comment_Model extends BaseModel {

	public STATUS_GDCY Status;
	/**
	 * This is set only when succeed == 1. After a failed post it still holds the result of an
	 * earlier successful call, or null if there was none.
	 */
	public P_CommentD_GDCY Data;
	
	private Cz logger = LogFactory.createLog();

	public fuhua_Comment_Model(Context context) {
		super(context);
	}

	public void sent(String user_key, String hatch_id, String content) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				fuhua_Comment_Model.this.callback(url, jo, status);
				try {
					P_Comment_GDCY response = new P_Comment_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						Status = response.status;
						if (response.status.succeed == 1) {
							Data=response.data;
						}
						// This runs for failed posts too, so listeners tell success from failure
						// by reading Status.
						fuhua_Comment_Model.this.OnMessageResponse(url, jo,
								status);
					}
				} catch (JSONException e) {
					logger.e("错误+" + e);
				}
			}

		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", user_key);
		params.put("hatch_id", hatch_id);
		params.put("content", content);
		cb.url("/hatch/comment").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

}
