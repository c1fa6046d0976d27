/*
 * Loads pages of projects filtered by project field and city from /project/list and keeps them in
 * Data. get replaces Data with the requested page and getMore appends to it. Both log the filters
 * and the raw reply, store the reply status and, for a non-null reply only, call
 * OnMessageResponse. okpage lets callers stop paging: getMore sets it false on an empty page and
 * get sets it back to true.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.Project_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.braneza.gdcy.result.projectDate_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ProjectList_Model extends BaseModel {
	public STATUS_GDCY Status;
	/**
	 * False only after getMore succeeds with no rows; any non-null reply to get sets it true
	 * again.
	 */
	public Boolean okpage=true;
	/**
	 * Project rows shown to callers, replaced by get and extended by getMore.
	 */
	public ArrayList<projectDate_GDCY> Data = new ArrayList<projectDate_GDCY>();
	private Cz cz = LogFactory.createLog();
	public ProjectList_Model(Context context) {
		
		super(context);
		
	}
	
	/**
	 * 获取项目列表
	 */	
	public void get(String ukey,String project_field,String city,int page) {

		// On success Data is cleared before adding, so an empty or null first page leaves it empty
		// rather than showing stale projects.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProjectList_Model.this.callback(url, jo, status);
				try {
					Project_GDCY response = new Project_GDCY();
					response.fromJson(jo);
					if (jo != null) 
					{
						// Logs the raw JSON reply for debugging.
						ProjectList_Model.this.cz.d(jo);
						ProjectList_Model.this.Status = response.status;
						if (response.status.succeed == 1) 
						{
							ArrayList<projectDate_GDCY> data = response.data;
							ProjectList_Model.this.Data.clear();
							if(data!=null&&data.size()>0){
								ProjectList_Model.this.Data.clear();
								ProjectList_Model.this.Data.addAll(data);
							}
													
						}
						// Reset for any non-null reply, even when succeed is not 1.
						ProjectList_Model.this.okpage=true;
						ProjectList_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {	
					// A parse failure is only logged; Data, Status and listeners are not touched.
					ProjectList_Model.this.cz.e("错误+"+e);
				}
				
			}			
			
		};
		cz.d("=========");
		cz.d("project_field="+project_field+"----city="+city+"----page="+page);
		cz.d("=========");
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", ukey);
		params.put("project_field", project_field);
		params.put("city", city);
		// The page number is sent as a decimal string, e.g. 1 becomes "1".
		params.put("page", String.valueOf(page));
		cb.url("/project/list").type(JSONObject.class).params(params);
    	
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	/**
	 * 获取项目列表（加载更多）
	 */	
	public void getMore(String ukey,String project_field,String city,int page) {

		// Appends to Data: a page with 8 projects adds 8 and keeps okpage true, while an empty or
		// null page adds nothing and sets okpage false. A failed status changes neither.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				ProjectList_Model.this.callback(url, jo, status);
				try {
					Project_GDCY response = new Project_GDCY();
					response.fromJson(jo);
					if (jo != null) 
					{
						ProjectList_Model.this.cz.d(jo);
						ProjectList_Model.this.Status = response.status;
						if (response.status.succeed == 1) 
						{
							ArrayList<projectDate_GDCY> data = response.data;
							if(data!=null&&data.size()>0){
								ProjectList_Model.this.okpage=true;
								ProjectList_Model.this.Data.addAll(data);
							}else{
								ProjectList_Model.this.okpage=false;
							}
													
						}
						ProjectList_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {	
					ProjectList_Model.this.cz.e("错误+"+e);
				}
				
			}			
			
		};
		cz.d("=========");
		cz.d("project_field="+project_field+"----city="+city+"----page="+page);
		// Logs the same filter values as get so both requests can be compared.
		cz.d("=========");
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", ukey);
		params.put("project_field", project_field);
		params.put("city", city);
		// The caller chooses the page number; nothing here advances it.
		params.put("page", String.valueOf(page));
		cb.url("/project/list").type(JSONObject.class).params(params);
    	
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// Both project calls show the hold_on dialog while the request runs.
		aq.progress(pd.mDialog).ajax(cb);
	}
	
}
