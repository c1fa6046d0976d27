/*
 * Posts a comment text for a given uid to /user/comment, sending user_key, uid and content as form
 * parameters behind a "hold on" progress dialog. A non-null reply is parsed into P_Comment_GDCY,
 * its status is stored in Status, and listeners are notified through OnMessageResponse.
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

public class Man_Comment_Model extends BaseModel {



	public STATUS_GDCY Status;
	public P_CommentD_GDCY Data;
	private Cz cz = LogFactory.createLog();

	public Man_Comment_Model(Context context) {
		super(context);

	}

	public void sent(String user_key, String uid,String content) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Called for every reply, null or not, ahead of parsing.
				Man_Comment_Model.this.callback(url, jo, status);
				try {
					P_Comment_GDCY response = new P_Comment_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						
						Status = response.status;
						if (response.status.succeed == 1) {
							// Data is replaced only on success; after a failed reply it keeps the
							// value from an earlier call, or null if none has succeeded.
							Data = response.data;

						}
						Man_Comment_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					cz.e("错误+" + e);
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();

		params.put("user_key", user_key);
		params.put("uid", uid);
		params.put("content", content);

		cb.url("/user/comment").type(JSONObject.class).params(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
}
