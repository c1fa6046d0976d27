/*
 * Sends a comment on a project and keeps the parsed reply. sent posts user_key, project_id and
 * content while a hold-on dialog is shown. For a non-null reply the callback stores its status in
 * Status, stores the returned record in Data only when succeed is 1, and then calls
 * OnMessageResponse.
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

public class P_Comment_Model extends BaseModel {
	/**
	 * Holds the record from the last successful post; a failed post leaves the earlier value in
	 * place, so check Status before reading it.
	 */
	public P_CommentD_GDCY Data;
	public STATUS_GDCY Status;
	private Cz cz = LogFactory.createLog();  
	public P_Comment_Model(Context context) {
		
		super(context);
		
	}
	
	/**
	 * 添加评论
	 */	
	public void sent(String user_key,String project_id,String content) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				P_Comment_Model.this.callback(url, jo, status);
				try {
					P_Comment_GDCY response = new P_Comment_GDCY();
					response.fromJson(jo);
					if (jo != null) 
					{
						P_Comment_Model.this.Status = response.status;
						if (response.status.succeed == 1) 
						{
							P_CommentD_GDCY data = response.data;
							P_Comment_Model.this.Data = data;
													
						}
						P_Comment_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {	
					// A parse failure is only logged, and listeners are not notified.
					cz.e("错误+"+e);
				}
				
			}			
			
		};
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", user_key);
		params.put("project_id", project_id);
		params.put("content", content);
		cb.url("/project/comment").type(JSONObject.class).params(params);
    	
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	
	
}
