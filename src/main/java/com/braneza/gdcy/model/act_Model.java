/*
 * Loads the activity list for a city from "/activity/list" in two modes that share one list. get
 * refreshes: on success it empties Data, refills it with the returned page and sets okpage to
 * true. getMore appends a later page and sets okpage to false when that page is empty or missing.
 * Both store the reply status and call OnMessageResponse for every non-null reply.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.braneza.gdcy.result.actDate_GDCY;
import com.braneza.gdcy.result.act_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class act_Model extends BaseModel{
	public STATUS_GDCY Status;
	public Boolean okpage=true;
	/**
	 * Activities shown so far; get replaces its contents and getMore grows it.
	 */
	public ArrayList<actDate_GDCY> Data=new ArrayList<actDate_GDCY>();
	private Cz cz= LogFactory.createLog(); 
	public act_Model(Context context) {
		super(context);
	}

	//获取list
	public void get(String ukey,String city,final int page){
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				act_Model.this.callback(url, jo, status);
				try {
					act_GDCY mact_GDCY = new act_GDCY();
					mact_GDCY.fromJson(jo);
					if (jo != null) {
						cz.d(jo);
						Status=mact_GDCY.status;
						if (mact_GDCY.status.succeed == 1) {
							ArrayList<actDate_GDCY> data=mact_GDCY.data;
							// Cleared before the size check, so a successful but empty first page
							// leaves the list empty instead of keeping old items.
							Data.clear();
							//显示消息列表
							if (data !=null && data.size()>0) {
								Data.clear();
								Data.addAll(data);
								
							}
							
						}
						// Set for any non-null reply, even a failed one, so a refresh always
						// re-enables loading more.
						okpage=true;
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					cz.e("错误+"+e);
				}
			}
		};
		cz.d("=========");
		cz.d("----city="+city+"----page="+page);
		cz.d("=========");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", ukey);
		params.put("city", city);
		params.put("page", String.valueOf(page));
		cb.url("/activity/list").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	
	//加载更多
	public void getMore(String ukey,String city,final int page){
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				act_Model.this.callback(url, jo, status);
				try {
					act_GDCY mact_GDCY = new act_GDCY();
					mact_GDCY.fromJson(jo);
					if (jo != null) {
						cz.d(jo);
						Status=mact_GDCY.status;
						// A failed status leaves both Data and okpage as they were.
						if (mact_GDCY.status.succeed == 1) {
							ArrayList<actDate_GDCY> data=mact_GDCY.data;
							//显示消息列表
							
							if (data !=null && data.size()>0) {
								// With 10 items already in Data, a page of 10 gives 20; an empty
								// page leaves 10 and sets okpage false to stop further paging.
								okpage=true;
								Data.addAll(data);
								
							}else {
								okpage=false;
								
							}
							
						}
						
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					cz.e("错误+"+e);
				}
			}
		};
		cz.d("=========");
		cz.d("----city="+city+"----page="+page);
		cz.d("=========");
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", ukey);
		params.put("city", city);
		params.put("page", String.valueOf(page));
		cb.url("/activity/list").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	
	
}
