/*
 * Wraps the server calls behind a feed of messages: loading a page, appending further pages,
 * toggling a like, posting a reply, and deleting a message or a reply. Each method builds a
 * BeeCallback, fills a parameter map and sends it through aq. When a non-null JSON reply comes
 * back, the callback parses it, stores its status in Status, updates the shared homeDate list
 * where the action changes it, and then calls OnMessageResponse so listeners can refresh. dianzan
 * and hf only edit messages already in homeDate, so a page must have been loaded first.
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

public class MessageModel extends BaseModel {
	/**
	 * Status of the most recent non-null reply from any of the six calls; it is overwritten
	 * whether or not the call succeeded.
	 */
	public STATUS_GDCY Status;
	/**
	 * Becomes false only after getMore succeeds with an empty page; get sets it back to true, so
	 * callers can use it to stop asking for further pages.
	 */
	public Boolean okpage=true;
	/**
	 * Shared by all methods: get replaces it, getMore extends it, and dianzan and hf edit entries
	 * in place; the two delete calls leave it unchanged.
	 */
	public ArrayList<HomeDate_GDCY> homeDate = new ArrayList<HomeDate_GDCY>();
	/**
	 * Last like result; its check field chooses between removing and adding a like entry, and its
	 * z_count is copied into the message.
	 */
	public Home_Z_DATA_GDCY zanData = new Home_Z_DATA_GDCY();
	/**
	 * Last reply result; its id becomes the id of the reply added locally by hf.
	 */
	public Home_HF_DATA_GDCY hfData = new Home_HF_DATA_GDCY();
	private Cz cz = LogFactory.createLog();  
	public MessageModel(Context context) {
		
		super(context);
		
	}
	
	/**
	 * 首页 - 我的动态
	 */	
	public void get(String ukey,String uid,int page) {

		// On success the list is cleared before new rows are added, so an empty or null first page
		// leaves homeDate empty instead of keeping old rows.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				// The raw reply goes to the base model before any parsing, so this step runs even
				// when jo is null.
				MessageModel.this.callback(url, jo, status);
				try {
					Home_GDCY response = new Home_GDCY();
					response.fromJson(jo);
					// Nothing below, including OnMessageResponse, runs for a null reply, so
					// listeners get no notice in that case.
					if (jo != null) 
					{
						MessageModel.this.Status = response.status;
						if (response.status.succeed == 1) 
						{
							ArrayList<HomeDate_GDCY> data = response.data;
							MessageModel.this.homeDate.clear();
							if(data!=null&&data.size()>0){
								MessageModel.this.homeDate.clear();
								MessageModel.this.homeDate.addAll(data);
							}
													
						}
						// Set for any non-null reply, even a failed one, so paging can start again
						// after a refresh.
						MessageModel.this.okpage=true;
						MessageModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {	
					// A JSONException from fromJson is only logged: Status and the list keep their
					// old values and OnMessageResponse is not called.
					cz.e("错误+"+e);
				}
				
			}			
			
		};
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", ukey);
		params.put("uid", uid);
		params.put("page", String.valueOf(page));
	
		cb.url("/user/message_list").type(JSONObject.class).params(params);
    	
		// progress(null) attaches no progress view, so this first load runs without a dialog.
		aq.progress(null).ajax(cb);
	}
	/**
	 * 首页 - 我的动态（加载更多）
	 */	
	public void getMore(String ukey,String uid,int page) {

		// Appends instead of replacing: a page of 10 rows adds 10 and keeps okpage true, while an
		// empty or null page adds nothing and sets it false. A failed status leaves okpage as it
		// was.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MessageModel.this.callback(url, jo, status);
				try {
					Home_GDCY response = new Home_GDCY();
					response.fromJson(jo);
					if (jo != null) 
					{
						MessageModel.this.Status = response.status;
						if (response.status.succeed == 1) 
						{
							ArrayList<HomeDate_GDCY> data = response.data;
							if(data!=null&&data.size()>0){
								MessageModel.this.okpage=true;
								MessageModel.this.homeDate.addAll(data);
							}else{
								MessageModel.this.okpage=false;
							}
													
						}
						MessageModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {	
					cz.e("错误+"+e);
				}
				
			}			
			
		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", ukey);
		params.put("uid", uid);
		// The caller supplies the page number; nothing here tracks which page comes next.
		params.put("page", String.valueOf(page));
		cb.url("/user/message_list").type(JSONObject.class).params(params);
    	
		aq.progress(null).ajax(cb);
	}
	/**
	 * 首页 - 点赞/取消
	 */	
	public void dianzan(String ukey,int message_id,String uid,String uname, String user_type) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MessageModel.this.callback(url, jo, status);
				try {
					Home_DIANZAN_GDCY response = new Home_DIANZAN_GDCY();
					response.fromJson(jo);
					if (jo != null) 
					{
						MessageModel.this.Status = response.status;
						if (response.status.succeed == 1) 
						{
							Home_Z_DATA_GDCY data = response.data;
							// The server reply decides the direction: check == 0 means the like
							// was removed, and any other value means it was added.
							zanData=data;
							int size = homeDate.size();
							//取消点赞
							if(zanData.check==0){
								cz.d("取消点赞");
								for(int j=0;j<size;j++){
									HomeDate_GDCY d = homeDate.get(j);
									// Message ids are strings, so message_id is turned into text
									// to compare, e.g. 42 becomes "42"; only the first matching
									// message is changed.
									if(d.id.equals(message_id+"")){
										d.z_check=0;
										// The new count comes from the server as a number and is
										// stored as a string, not adjusted locally.
										d.z_count=zanData.z_count+"";
										int size_z = d.z.size();
										for(int i=0;i<size_z;i++){
											HomeZ_GDCY d_z = d.z.get(i);
											// Removes the first like whose z_id equals uid; the
											// break right after remove(i) keeps the loop from
											// reading the shortened list.
											if(d_z.z_id.equals(uid)){
												d.z.remove(i);
												break;
											}
										}
										break;
									}
								}
							}else{
								cz.d("成功点赞");
								for(int j=0;j<size;j++){
									HomeDate_GDCY d = homeDate.get(j);
									if(d.id.equals(message_id+"")){
										d.z_check=1;
										d.z_count=zanData.z_count+"";
										// uid, uname and user_type are not sent to the server;
										// they only build this local like entry.
										HomeZ_GDCY addz = new HomeZ_GDCY();
										addz.z_id=uid;
										addz.z_u=uname;
										addz.user_type=user_type;
										d.z.add(addz);
										break;
									}
								}
							}
													
						}
						MessageModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {	
					cz.e("错误+"+e);
				}
				
			}			
			
		};
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", ukey);
		// Only user_key and message_id are sent; the same call both likes and unlikes, with the
		// server choosing which.
		params.put("message_id", String.valueOf(message_id));			
		cb.url("/message/dianzan").type(JSONObject.class).params(params);
    	
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// The hold_on dialog is given to AQuery as the progress view for this request.
		aq.progress(pd.mDialog).ajax(cb);
	}
	/**
	 * 首页 - 添加回复
	 */	
	public void hf(final String ukey,int message_id,String uid,String uname,String content,String user_type) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MessageModel.this.callback(url, jo, status);
				try {
					Home_HF_GDCY response = new Home_HF_GDCY();
					response.fromJson(jo);
					if (jo != null) 
					{
						MessageModel.this.Status = response.status;
						if (response.status.succeed == 1) 
						{
							// On success the matching message gets the new reply appended to hf
							// and its hf_count raised by one.
							Home_HF_DATA_GDCY data = response.data;
							hfData=data;
							HomeDate_GDCY d;
							int size = homeDate.size();
							//添加回复
								cz.d("成功回复");
								
								for(int j=0;j<size;j++){
									d = homeDate.get(j);
									if(d.id.equals(message_id+"")){
										// hf_count must hold a decimal integer string; it is
										// parsed, incremented and turned back into text, e.g. "3"
										// becomes "4".
										d.hf_count = Integer.parseInt(d.hf_count)+1+"";
										HomeHF_GDCY addhf = new HomeHF_GDCY();
										// The reply id comes from the server, while author, author
										// type and text come from the arguments; of these only
										// content is sent to the server.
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
						MessageModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {	
					cz.e("错误+"+e);
				}
				
			}			
			
		};
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", ukey);
		params.put("message_id", String.valueOf(message_id));	
		params.put("content", content);
			// Logs the message id and reply text before the request is built.
			cz.d(String.valueOf(message_id)+"---"+content);
		cb.url("/message/comment").type(JSONObject.class).params(params);
    	
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	/**
	 * 首页 - 删除动态
	 */	
	public void del_home(String user_key, String message_id) {

		// Only the status is stored and listeners notified; the message stays in homeDate, so the
		// caller has to remove it or reload.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MessageModel.this.callback(url, jo, status);
				try {
					Home_Del_GDCY response = new Home_Del_GDCY();
					response.fromJson(jo);
					if (jo != null) 
					{
						MessageModel.this.Status = response.status;
						
						MessageModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {	
					cz.e("错误+"+e);
				}
				
			}			
			
		};
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", user_key);
		// Unlike the other calls, message_id arrives already as a string and is sent as given.
		params.put("message_id", message_id);			
		cb.url("/message/del").type(JSONObject.class).params(params);
    	
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	/**
	 * 首页 - 删除评论
	 */	
	public void del_hf(String user_key, int id) {

		// As with del_home, the reply stays in its message's hf list and hf_count is not lowered;
		// only Status changes.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				MessageModel.this.callback(url, jo, status);
				try {
					Home_Del_GDCY response = new Home_Del_GDCY();
					response.fromJson(jo);
					if (jo != null) 
					{
						MessageModel.this.Status = response.status;
						
						MessageModel.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {	
					cz.e("错误+"+e);
				}
				
			}			
			
		};
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", user_key);
		// The reply id is sent under the key "id" as a decimal string.
		params.put("id", String.valueOf(id));			
		cb.url("/message/comment_del").type(JSONObject.class).params(params);
    	
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	
}
