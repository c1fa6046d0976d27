/*
 * Loads a paged news list from /news/list into infoData, which screens read once the response has
 * been delivered. get() fetches a page and replaces the list, while getMore() fetches a further
 * page and appends to it, setting okpage to false once a successful reply carries no items. Both
 * send the same user_key, pid and page form and show a "hold on" progress dialog during the
 * request. On a non-null reply, each parses it into INFO_GDCY, keeps its status in Status and then
 * notifies listeners through OnMessageResponse.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.INFO_GDCY;
import com.braneza.gdcy.result.InfoDate_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Info_Model extends BaseModel {
	/**
	 * Whether more pages may still be loaded; get() sets it back to true on any non-null reply,
	 * and only getMore() turns it false.
	 */
	public Boolean okpage = true;

	public ArrayList<InfoDate_GDCY> infoData = new ArrayList<InfoDate_GDCY>();

	public STATUS_GDCY Status;
	private Cz cz = LogFactory.createLog();

	public Info_Model(Context context) {
		super(context);

	}

	/**
	 * A successful reply with an empty data array leaves infoData empty, because the list is
	 * cleared before the size is checked.
	 */
	public void get(String ukey, String pid, int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// Called for every reply, null or not, ahead of parsing; listeners hear through
				// OnMessageResponse only when jo is non-null.
				Info_Model.this.callback(url, jo, status);
				try {
					INFO_GDCY response = new INFO_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						cz.d(jo);
						Status = response.status;
						if (response.status.succeed == 1) {
							ArrayList<InfoDate_GDCY> data = response.data;

							infoData.clear();
							if (data != null && data.size() > 0) {
								infoData.clear();
								infoData.addAll(data);
							}

						}
						okpage = true;
						Info_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					cz.e("错误+" + e);
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();

		params.put("user_key", ukey);
		params.put("pid", pid);
		params.put("page", String.valueOf(page));
		cb.url("/news/list").type(JSONObject.class).params(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

	public void getMore(String ukey, String pid, int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Info_Model.this.callback(url, jo, status);
				try {
					INFO_GDCY response = new INFO_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						cz.d(jo);
						Status = response.status;
						if (response.status.succeed == 1) {
							ArrayList<InfoDate_GDCY> data = response.data;

							if (data != null && data.size() > 0) {
								okpage = true;
								
								infoData.addAll(data);
							}else{
								okpage = false;
							}

						}
						Info_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					cz.e("错误+" + e);
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();

		params.put("user_key", ukey);
		params.put("pid", pid);
		params.put("page", String.valueOf(page));
		cb.url("/news/list").type(JSONObject.class).params(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
}
