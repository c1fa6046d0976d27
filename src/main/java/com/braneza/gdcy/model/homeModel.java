/*
 * Drives a message feed over the /message endpoints: loading and paging the list, liking,
 * replying, and deleting posts or replies. get() and getMore() fill homeDate, get() by replacing
 * it and getMore() by appending, and both keep okpage for paging. dianzan() and hf() update the
 * matching entry in homeDate locally from the server reply, so the feed shows the change without a
 * reload. Every callback stores Status and calls OnMessageResponse only when a JSON object came
 * back, so owners check Status to tell success from failure.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.HomeDate_GDCY;
import com.braneza.gdcy.result.HomeHF_GDCY;
import com.braneza.gdcy.result.HomeZ_GDCY;
import com.braneza.gdcy.result.Home_DIANZAN_GDCY;
import com.braneza.gdcy.result.Home_Del_GDCY;
import com.braneza.gdcy.result.Home_GDCY;
import com.braneza.gdcy.result.Home_HF_DATA_GDCY;
import com.braneza.gdcy.result.Home_HF_GDCY;
import com.braneza.gdcy.result.Home_Z_DATA_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class homeModel extends BaseModel {

	public STATUS_GDCY Status;
	public Boolean okpage=true;
	/**
	 * This list is shared by the request methods: the list loaders fill it, and the like and reply
	 * callbacks edit its entries in place.
	 */
	public ArrayList<HomeDate_GDCY> homeDate = new ArrayList<HomeDate_GDCY>();
	/**
	 * This holds the reply of the most recent successful like call, whose check and z_count values
	 * drive the local update.
	 */
	public Home_Z_DATA_GDCY zanData=new Home_Z_DATA_GDCY();
	public Home_HF_DATA_GDCY hfData=new Home_HF_DATA_GDCY();
	
	private Cz logger = LogFactory.createLog();

	public homeModel(Context context) {
		super(context);
	}

	public void get(String ukey, int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				homeModel.this.callback(url, jo, status);
				try {
					Home_GDCY response = new Home_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						Status = response.status;
						if (response.status.succeed == 1) {
							ArrayList<HomeDate_GDCY> data = response.data;
							// The list is cleared on every successful load, so an empty first page
							// empties the feed.
							homeDate.clear();
							if (data != null && data.size() > 0) {
								homeDate.clear();
								homeDate.addAll(data);
							}
						}
						// This is reset to true after any response to a fresh load, even a failed
						// one.
						okpage=true;
						homeModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					logger.e("错误+" + e);
				}
			}

		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", ukey);
		params.put("page", String.valueOf(page));
		cb.url("/message/list").type(JSONObject.class).params(params);
		new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		//没有对话框
		aq.progress(null).ajax(cb);
	}

	/**
	 * Appends the next page of messages. okpage becomes false only when a successful page is
	 * empty.
	 */
	public void getMore(String ukey, int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				homeModel.this.callback(url, jo, status);
				try {
					Home_GDCY response = new Home_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						Status = response.status;
						if (response.status.succeed == 1) {
							ArrayList<HomeDate_GDCY> data = response.data;
							if (data != null && data.size() > 0) {
								okpage=true;
								homeDate.addAll(data);
							}else{
								okpage=false;
							}
						}
						homeModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					logger.e("错误+" + e);
				}
			}

		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", ukey);
		params.put("page", String.valueOf(page));
		cb.url("/message/list").type(JSONObject.class).params(params);
		new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		//没有对话框
		aq.progress(null).ajax(cb);
	}
	/**
	 * 点赞
	 * @param uid 我的id
	 * @param user_type 我的type
	 */
	public void dianzan(String ukey, final int message_id, final String uid, final String uname, final String user_type) {
		// Toggles a like on message_id. The server's check value tells which way the toggle went,
		// and the callback mirrors that in homeDate.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				homeModel.this.callback(url, jo, status);
				try {
					Home_DIANZAN_GDCY response = new Home_DIANZAN_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						Status = response.status;
						if (response.status.succeed == 1) {
							Home_Z_DATA_GDCY data = response.data;
							zanData=data;
							// The loop looks up the entry whose string id equals message_id; for
							// example, message_id 42 matches id "42". Only the first match is
							// changed.
							int size =homeDate.size();
							// check == 0 means the like was removed. z_check is cleared, z_count
							// is taken from the server, and the first like whose z_id equals uid
							// is removed from the entry's z list.
							if (zanData.check==0) {
								logger.d("取消点赞");
								for (int j = 0; j < size; j++) {
									HomeDate_GDCY d=homeDate.get(j);
									if (d.id.equals(message_id+"")) {
										d.z_check=0;
										d.z_count=zanData.z_count+"";
										int size_z=d.z.size();
										for (int i = 0; i < size_z; i++) {
											HomeZ_GDCY d_z=d.z.get(i);
											if (d_z.z_id.equals(uid)) {
												// The break that follows the removal inside the
												// index loop means the shifted indexes are never
												// visited.
												d.z.remove(i);
												break;
											}
										}
										break;
									}
								}
							}else{
								// Any other check value is a new like. A HomeZ_GDCY built from
								// uid, uname and user_type is appended so the liker appears
								// without a reload.
								logger.d("成功点赞");
								for (int j = 0; j < size; j++) {
									HomeDate_GDCY d=homeDate.get(j);
									if (d.id.equals(message_id+"")) {
										d.z_check=1;
										d.z_count=zanData.z_count+"";
										HomeZ_GDCY addz=new HomeZ_GDCY();
										addz.z_id=uid;
										addz.z_u=uname;
										addz.user_type=user_type;
										d.z.add(addz);
										break;
									}
								}
							}
						}
						homeModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					logger.e("错误+" + e);
				}
			}

		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", ukey);
		params.put("message_id", String.valueOf(message_id));
		cb.url("/message/dianzan").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	
	/**
	 * 回复
	 * @param content 回复内容
	 */
	public void hf(String ukey, final int message_id, final String uid, final String uname, final String content, final String user_type) {
		// Posts a reply to message_id. On success, the reply is appended to the matching feed
		// entry using the id the server assigned.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				homeModel.this.callback(url, jo, status);
				try {
					Home_HF_GDCY response = new Home_HF_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						Status = response.status;
						if (response.status.succeed == 1) {
							Home_HF_DATA_GDCY data = response.data;
							hfData=data;
							logger.d("hfData="+hfData);
							int size =homeDate.size();
								logger.d("成功回复");
								for (int j = 0; j < size; j++) {
									HomeDate_GDCY d=homeDate.get(j);
									if (d.id.equals(message_id+"")) {
										// hf_count is kept as a string and must parse as a decimal
										// integer; for example, "4" becomes "5".
										d.hf_count=(Integer.parseInt(d.hf_count)+1)+"";
										HomeHF_GDCY addhf=new HomeHF_GDCY();
										// Only the id comes from the server; the author, type and
										// text are the values passed to hf().
										addhf.id=data.id;
										addhf.hf_id=uid;
										addhf.hf_u=uname;
										addhf.hf_content=content;
										addhf.user_type=user_type;
										d.hf.add(addhf);
										break;
									}
								}
						}
						homeModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					logger.e("错误+" + e);
				}
			}

		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", ukey);
		params.put("message_id", String.valueOf(message_id));
		params.put("content", content);
		logger.d(String.valueOf(message_id)+"---"+content);
		cb.url("/message/comment").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	/**
	 * 删除自己的动态
	 */
	public void del_home(String user_key,String message_id) {
		// Only Status is recorded before notifying; homeDate is left as it is, so the caller
		// removes or reloads the entry itself.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				homeModel.this.callback(url, jo, status);
				try {
					Home_Del_GDCY response = new Home_Del_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						Status = response.status;
						homeModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					logger.e("错误+" + e);
				}
			}

		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", user_key);
		params.put("message_id", message_id);
		cb.url("/message/del").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	/**
	 * 删除自己的回复
	 */
	public void del_hf(String user_key,int id) {
		// Deletes a reply by its id. Like del_home, it leaves homeDate untouched and only reports
		// Status.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				homeModel.this.callback(url, jo, status);
				try {
					Home_Del_GDCY response = new Home_Del_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						Status = response.status;
						homeModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					logger.e("错误+" + e);
				}
			}

		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", user_key);
		params.put("id", String.valueOf(id));
		cb.url("/message/comment_del").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
}
