/*
 * Fetches one page of a project's details from "/project/info" and keeps a running comment list
 * across pages. get posts user_key, project_id and page. Its callback parses the reply into
 * Project_info_GDCY and stores the status and data. It then replaces comment_list for page 1 or
 * appends to it for later pages. okpage tells callers whether a later page still returned
 * comments, so paging can stop. OnMessageResponse fires for any non-null reply, successful or not.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.P_C_L_GDCY;
import com.braneza.gdcy.result.ProjectInfo_Date_GDCY;
import com.braneza.gdcy.result.Project_info_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Project_info_Model extends BaseModel{

	/**
	 * Status of the latest non-null reply, set even when succeed is not 1.
	 */
	public STATUS_GDCY Status;
	public ProjectInfo_Date_GDCY data;
	/**
	 * False once a page after the first comes back with no comments; page 1 always resets it to
	 * true.
	 */
	public Boolean okpage=true;
	private Cz cz= LogFactory.createLog(); 
	/**
	 * Comments gathered across pages, changed only inside the callback.
	 */
	public ArrayList<P_C_L_GDCY> comment_list= new ArrayList<P_C_L_GDCY>();
	public Project_info_Model(Context context) {
		super(context);
	}
	
	//获取页面信息
	public void get(String user_key,String project_id,final int page){
	
		
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Project_info_Model.this.callback(url, jo, status);
				try {
					Project_info_GDCY mProject_info_GDCY = new Project_info_GDCY();
					mProject_info_GDCY.fromJson(jo);
					// fromJson runs before this check; with a null reply nothing is stored and
					// OnMessageResponse is not called.
					if (jo != null) {
						Status=mProject_info_GDCY.status;
						if (mProject_info_GDCY.status.succeed == 1) {
							data=mProject_info_GDCY.data;
							
							//显示消息列表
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
		
		cz.d("当前是第"+page+"页");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_key", user_key);
		params.put("project_id", project_id);
		// Sent as text, so page 3 goes out as "3".
		params.put("page", String.valueOf(page));
		
		
		
		cb.url("/project/info").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext, mContext.getResources().getString(R.string.hold_on));
		// The request runs asynchronously behind a "hold on" dialog, so the fields above change
		// only after get has returned.
		aq.progress(pd.mDialog).ajax(cb);
		
	}
	
	
	
}
