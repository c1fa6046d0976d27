/*
 * Fetches a news item together with one page of its comments from /news/info, and keeps both for
 * the detail screen. Page 1 resets comment_list and later pages append to it. okpage tells the
 * screen whether the last request for more comments brought anything. Every reply with a JSON body
 * is passed to the listeners, whether or not it succeeded.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.InfoDetail_DATE_GDCY;
import com.braneza.gdcy.result.Info_Deail_GDCY;
import com.braneza.gdcy.result.P_C_L_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Model for the news detail screen. It keeps the latest status and data, plus a comment list
 * that grows page by page.
 */
public class Info_Deail_Model extends BaseModel{

	public STATUS_GDCY Status;
	/**
	 * Replaced only by a succeeding reply, so a failed reply leaves the item that was shown
	 * before.
	 */
	public InfoDetail_DATE_GDCY data;
	/**
	 * False only after a page beyond the first came back with no comments. Page 1, or any later
	 * non-empty page, sets it true again.
	 */
	public Boolean okpage=true;
	private Cz cz= LogFactory.createLog(); 
	public ArrayList<P_C_L_GDCY> comment_list= new ArrayList<P_C_L_GDCY>();
	public Info_Deail_Model(Context context) {
		super(context);
	}
	
	//获取页面信息
	public void get(String user_key,String news_id,final int page){
	
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Info_Deail_Model.this.callback(url, jo, status);
				try {
					Info_Deail_GDCY mInfo_Deail_GDCY = new Info_Deail_GDCY();
					mInfo_Deail_GDCY.fromJson(jo);
					if (jo != null) {
						Status=mInfo_Deail_GDCY.status;
						if (mInfo_Deail_GDCY.status.succeed == 1) {
							data=mInfo_Deail_GDCY.data;
							
							//显示评论列表
							if(page==1){
								// Page 1 replaces the list and later pages append to it.
								comment_list.clear();
								
								// Example: page 1 with 10 comments gives a list of 10, and page 2
								// with 5 makes 15. An empty page 3 leaves the list at 15 and sets
								// okpage false.
								comment_list.addAll(data.comment_list);
								okpage=true;
								cz.d("获取数据当前是第"+page+"页--");
								
									
							}else if (data.comment_list.size()>0) {
								
								okpage=true;
								comment_list.addAll(data.comment_list);
								cz.d("加载更多数据okpage = true;--data.comment_list.size()="+data.comment_list.size());
							}else {
								okpage=false;
								cz.d("加载更多数据okpage = false--data.comment_list.size()="+data.comment_list.size());
							}
							
						}
						
						// Reached for failed replies too, so listeners must check Status.succeed
						// before reading data.
						OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {

					// The error is only printed, and the listeners hear nothing of this page.
					e.printStackTrace();
				}
			}
		};
		
		cz.d("当前是第"+page+"页");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_key", user_key);
		params.put("news_id", news_id);
		// Sent as text; the first page is numbered 1.
		params.put("page", String.valueOf(page));
		
		
		
		cb.url("/news/info").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
		
	}
	
	
	
}
