/*
 * Loads pages of partners filtered by skill and city from /partner/list and keeps them in
 * partnerData. get replaces the list with the requested page, while getMore appends later pages.
 * Both store the reply status and call OnMessageResponse only when a JSON reply arrived. okpage
 * tells callers whether more pages may exist: getMore clears it on an empty page and get sets it
 * again.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.PARTNER_GDCY;
import com.braneza.gdcy.result.PartnerDate_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Partnet_Model extends BaseModel {
	public STATUS_GDCY Status;
	/**
	 * False only after getMore succeeds with an empty page; reset to true by any non-null reply to
	 * get.
	 */
	public Boolean okpage=true;
	/**
	 * Replaced by get and extended by getMore, so its order follows the order in which pages were
	 * loaded.
	 */
	public ArrayList<PartnerDate_GDCY> partnerData = new ArrayList<PartnerDate_GDCY>();
	private Cz cz = LogFactory.createLog();
	public Partnet_Model(Context context) {
		
		super(context);
		
	}
	
	/**
	 * 按技能和城市获取合伙人列表
	 */	
	public void get(String ukey,String skill,String city,int page) {

		// On success the list is cleared first, so an empty or null result empties it instead of
		// keeping earlier rows.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Partnet_Model.this.callback(url, jo, status);
				try {
					PARTNER_GDCY response = new PARTNER_GDCY();
					response.fromJson(jo);
					if (jo != null) 
					{
						// Logs the raw JSON reply before the status is read.
						Partnet_Model.this.cz.d(jo);
						Partnet_Model.this.Status = response.status;
						if (response.status.succeed == 1) 
						{
							ArrayList<PartnerDate_GDCY> data = response.data;
							Partnet_Model.this.partnerData.clear();
							if(data!=null&&data.size()>0){
								Partnet_Model.this.partnerData.clear();
								Partnet_Model.this.partnerData.addAll(data);
							}
													
						}
						// Set for any non-null reply, even a failed one, so a fresh search can
						// page again.
						Partnet_Model.this.okpage=true;
						Partnet_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {	
					// Only logged; Status, partnerData and listeners are left untouched.
					Partnet_Model.this.cz.e("错误+"+e);
				}
				
			}			
			
		};
		cz.d("=========");
		// Logs the filter values and page for each request.
		cz.d("skill="+skill+"----city="+city+"----page="+page);
		cz.d("=========");
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", ukey);
		params.put("skill", skill);
		params.put("city", city);
		// The page goes as a decimal string, e.g. 3 becomes "3".
		params.put("page", String.valueOf(page));
		cb.url("/partner/list").type(JSONObject.class).params(params);
    	
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	/**
	 * 按技能和城市获取合伙人列表（加载更多）
	 */	
	public void getMore(String ukey,String skill,String city,int page) {

		// Appends instead of replacing: a page with 10 partners adds 10 and keeps okpage true, an
		// empty or null page adds nothing and sets it false; a failed status leaves okpage
		// unchanged.
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Partnet_Model.this.callback(url, jo, status);
				try {
					PARTNER_GDCY response = new PARTNER_GDCY();
					response.fromJson(jo);
					if (jo != null) 
					{
						Partnet_Model.this.cz.d(jo);
						Partnet_Model.this.Status = response.status;
						if (response.status.succeed == 1) 
						{
							ArrayList<PartnerDate_GDCY> data = response.data;
							if(data!=null&&data.size()>0){
								Partnet_Model.this.okpage=true;
								Partnet_Model.this.partnerData.addAll(data);
							}else{
								Partnet_Model.this.okpage=false;
							}				
						}
						Partnet_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {	
					Partnet_Model.this.cz.e("错误+"+e);
				}
				
			}			
			
		};
		cz.d("=========");
		cz.d("skill="+skill+"----city="+city+"----page="+page);
		cz.d("=========");
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", ukey);
		params.put("skill", skill);
		params.put("city", city);
		// The caller must pass the next page number; it is not tracked here.
		params.put("page", String.valueOf(page));
		cb.url("/partner/list").type(JSONObject.class).params(params);
    	
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// Unlike the feed's first load, both partner calls show the hold_on dialog while they run.
		aq.progress(pd.mDialog).ajax(cb);
	}
}
