/*
 * Posts a comment built from user_key, news_id and content to /news/comment. It parses the reply
 * as P_Comment_GDCY, but copies only its status into Status before notifying listeners. The new
 * comment is not added to Info_Deail_Model's comment_list here, so any list shown on screen
 * changes only if something reloads it.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.P_Comment_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts a comment on a news item. Only Status is kept from the reply.
 */
public class Info_Comment_Model extends BaseModel {
	/**
	 * It has no initializer, so it stays null until a non-null reply is parsed.
	 */
	public STATUS_GDCY Status;
	private Cz cz = LogFactory.createLog();  
	public Info_Comment_Model(Context context) {
		
		super(context);
		
	}
	
	/**
	 * 添加评论
	 */	
	public void sent(String user_key,String news_id,String content) {

		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Info_Comment_Model.this.callback(url, jo, status);
				try {
					// P_Comment_GDCY is the parse target, yet only its status field is read below.
					// Any other data it carries is dropped.
					P_Comment_GDCY response = new P_Comment_GDCY();
					response.fromJson(jo);
					if (jo != null) 
					{
						Info_Comment_Model.this.Status = response.status;
						// Listeners are notified whether or not the post succeeded, so they should
						// check Status.
						Info_Comment_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {	
					// A parse failure is only logged, so no listener is called and Status keeps
					// whatever the previous post left.
					cz.e("错误+"+e);
				}
				
			}			
			
		};
		
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", user_key);
		params.put("news_id", news_id);
		params.put("content", content);
		// news_id decides which item the comment belongs to. The three keys are sent as strings
		// exactly as passed.
		cb.url("/news/comment").type(JSONObject.class).params(params);
    	
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
	
	
}
