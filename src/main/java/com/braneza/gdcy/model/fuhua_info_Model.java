/*
 * Loads one page of detail for a hatch entry from /hatch/info, including its comments, and
 * collects the comments across pages. get() sends user_key, hatch_id and page. The callback stores
 * Status and Data. Page 1 then replaces comment_list, while later pages append to it. okpage tells
 * the caller whether the last later-page request returned any comments.
 */
package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.FuHuaInfo_GDCY;
import com.braneza.gdcy.result.FuHua_DATE_GDCY;
import com.braneza.gdcy.result.P_C_L_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class fuhua_info_Model extends BaseModel {

	public STATUS_GDCY Status;
	public FuHua_DATE_GDCY Data;
	/**
	 * This becomes false only when a page after the first returns no comments, and any successful
	 * page-1 reply resets it to true.
	 */
	public Boolean okpage=true;
	public ArrayList<P_C_L_GDCY> comment_list = new ArrayList<P_C_L_GDCY>();//临时list填充数据
	
	private Cz logger = LogFactory.createLog();

	public fuhua_info_Model(Context context) {
		super(context);
	}

	public void get(String user_key, String hatch_id, final int page) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				fuhua_info_Model.this.callback(url, jo, status);
				try {
					FuHuaInfo_GDCY response = new FuHuaInfo_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						logger.d(jo);
						Status = response.status;
						if (response.status.succeed == 1) {
							Data = response.data;
							// Page 1 restarts the list. For example, pages 1, 2 and 3 returning
							// 10, 10 and 0 comments leave 20 comments with okpage false.
							if (page==1) {
								comment_list.clear();
								comment_list.addAll(Data.comment_list);
								okpage=true;
								logger.d("获取数据当前是第"+page+"页--");
							}else{
								if (Data.comment_list.size()>0&&Data.comment_list!=null) {
									okpage=true;
									comment_list.addAll(Data.comment_list);
									logger.d("加载更多数据okpage = true;--Data.comment_list.size()="+Data.comment_list.size());
								}else{
									// An empty later page leaves comment_list unchanged and only
									// clears okpage.
									okpage=false;
									logger.d("加载更多数据okpage = false--Data.comment_list.size()="+Data.comment_list.size());
								}
							}
						}
						// This is called whether or not succeed was 1.
						fuhua_info_Model.this.OnMessageResponse(url, jo,
								status);
					}
				} catch (JSONException e) {
					logger.e("错误+" + e);
				}
			}

		};
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("user_key", user_key);
		params.put("hatch_id", hatch_id);
		params.put("page", page);
		cb.url("/hatch/info").type(JSONObject.class).params(params);
		MyProgressDialog pd = new MyProgressDialog(mContext,
				mContext.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}

}
