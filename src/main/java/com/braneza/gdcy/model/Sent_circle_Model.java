package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.ACTION_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a message to the circle feed at /message/add. Only the returned status is kept, and
 * listeners read Status.succeed to learn the outcome.
 */
public class Sent_circle_Model extends BaseModel {

	public STATUS_GDCY Status;
	private Cz cz = LogFactory.createLog();

	public Sent_circle_Model(Context context) {
		super(context);
	}

	/**
	 * 发表动态
	 * @param pic the /upload images of the post joined by ",", or "" for none
	 */
	public void sent(String user_key, String content, String pic) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Sent_circle_Model.this.callback(url, jo, status);
				try {
					ACTION_GDCY response = new ACTION_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						cz.d(jo);
						Status = response.status;
						// Called for every non-null response, whatever succeed is.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					cz.e("错误+" + e);
				}
			}
		};

		cz.d("pic="+pic);
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", user_key);
		params.put("content", content);
		params.put("pic", pic);

		cb.url("/message/add").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

}
