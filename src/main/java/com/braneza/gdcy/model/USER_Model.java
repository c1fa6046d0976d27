/*
 * Loads a user's profile with paged comments from "/user/info" through two entry points that share
 * one parsing path. get asks for a given uid, and getMy sends an empty uid. Both parse the reply
 * into USER_GDCY and store the status and data. Page 1 replaces comment_list, later pages append
 * to it, and okpage drops to false when a later page is empty. Both methods write the same fields,
 * so a getMy reply and a get reply overwrite each other's data and comment list.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.P_C_L_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.braneza.gdcy.result.USER_GDCY;
import com.braneza.gdcy.result.User_Date_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class USER_Model extends BaseModel{
	public STATUS_GDCY Status;
	/**
	 * Latest successful payload; left unchanged when succeed is not 1.
	 */
	public User_Date_GDCY data;
	/**
	 * Paging flag for loading more: it stays true after page 1 and after any non-empty later page.
	 */
	public Boolean okpage=true;
	private Cz cz= LogFactory.createLog(); 
	/**
	 * Comments gathered over pages; cleared only when a page 1 reply arrives.
	 */
	public ArrayList<P_C_L_GDCY> comment_list= new ArrayList<P_C_L_GDCY>();
	public USER_Model(Context context) {
		super(context);
	}
	//获取资料
	public void get(String user_key,String uid,final int page){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				USER_Model.this.callback(url, jo, status);
				try {
					USER_GDCY mUSER_GDCY = new USER_GDCY();
					mUSER_GDCY.fromJson(jo);
					if (jo != null) {
						Status=mUSER_GDCY.status;
						if (mUSER_GDCY.status.succeed == 1) {
							data=mUSER_GDCY.data;
							// Replies for pages 1, 2 and 3 with 10, 10 and 0 comments leave 20
							// entries and okpage false.
							if(page==1){
								comment_list.clear();
								
								comment_list.addAll(data.comment_list);
								okpage=true;
								cz.d("获取数据当前是第"+page+"页--");
								
									
							}else if (data.comment_list.size()>0 &&data.comment_list !=null) {
								
								okpage=true;
								comment_list.addAll(data.comment_list);
								cz.d("加载更多数据okpage = true;--data.comment_list.size()="+data.comment_list.size());
							}else {
								okpage=false;
								cz.d("加载更多数据okpage = false--data.comment_list.size()="+data.comment_list.size());
							}
						}
						
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_key", user_key);
		// page is put as an int here, not converted to text first.
		params.put("page", page);
		params.put("uid", uid);
		
		cb.url("/user/info").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
		
	}
	
	//获取资料Home
	public void getMy(String user_key,final int page){
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				USER_Model.this.callback(url, jo, status);
				try {
					USER_GDCY mUSER_GDCY = new USER_GDCY();
					mUSER_GDCY.fromJson(jo);
					if (jo != null) {
						// Logs the whole reply before any parsed value is stored.
						cz.d(jo);
						Status=mUSER_GDCY.status;
						if (mUSER_GDCY.status.succeed == 1) {
							data=mUSER_GDCY.data;
							if(page==1){
								comment_list.clear();
								
								comment_list.addAll(data.comment_list);
								okpage=true;
								cz.d("获取数据当前是第"+page+"页--");
								
									
							}else if (data.comment_list.size()>0 &&data.comment_list !=null) {
								
								okpage=true;
								comment_list.addAll(data.comment_list);
								cz.d("加载更多数据okpage = true;--data.comment_list.size()="+data.comment_list.size());
							}else {
								okpage=false;
								cz.d("加载更多数据okpage = false--data.comment_list.size()="+data.comment_list.size());
							}
						}
						
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}
		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_key", user_key);
		params.put("page", page);
		// An empty uid is the only parameter difference from get; the endpoint and parsing are the
		// same.
		params.put("uid", "");
		
		cb.url("/user/info").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
		
	}
	
}
