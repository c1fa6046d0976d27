package com.braneza.gdcy.model;

import android.content.Context;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.model.BaseModel;
import com.braneza.BeeFramework.model.BeeCallback;
import com.braneza.BeeFramework.view.MyProgressDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.result.ACTION_GDCY;
import com.braneza.gdcy.result.STATUS_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves my profile at /user/edit_info. The three profile forms (My_info1/2/3) call it, each
 * filling the fields of its role and passing "" for the others. Only Status is kept, and the
 * user_type of a saved profile is stored in "userInfo".
 */
public class Edit_User_Info_Model extends BaseModel {

	public STATUS_GDCY Status;
	private Cz cz = LogFactory.createLog();

	public Edit_User_Info_Model(Context context) {
		super(context);
	}

	/**
	 * 编辑个人资料
	 * @param pic 上传的头像, "" 不修改
	 * @param user_type "1" 创业者, "2" 投资人, "3" 导师
	 */
	public void sent(String user_key, String pic, String name, String sex,
			String city, String skills, String investment_field,
			String investment_quota, String investment_stage,
			String investment_case, String investment_project,
			String is_partner, String email, String company, String job,
			String content, String user_type) {
		BeeCallback<JSONObject> cb = new BeeCallback<JSONObject>() {

			@Override
			public void callback(String url, JSONObject jo, AjaxStatus status) {
				Edit_User_Info_Model.this.callback(url, jo, status);
				try {
					ACTION_GDCY response = new ACTION_GDCY();
					response.fromJson(jo);
					if (jo != null) {
						cz.d(jo);
						Status = response.status;
						// The role the server accepted is the stored one from now on, as after logging in.
						if (Status.succeed == 1) {
							mContext.getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit()
									.putString("user_type", user_type).commit();
						}
						// Listeners are called whether or not succeed is 1, so they must read
						// Status to tell the two apart.
						Edit_User_Info_Model.this.OnMessageResponse(url, jo, status);
					}
				} catch (JSONException e) {
					cz.e("错误+" + e);
				}
			}
		};
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_key", user_key);
		params.put("pic", pic);
		params.put("name", name);
		params.put("sex", sex);
		params.put("city", city);
		params.put("skills", skills);
		params.put("investment_field", investment_field);
		params.put("investment_quota", investment_quota);
		params.put("investment_stage", investment_stage);
		params.put("investment_case", investment_case);
		params.put("investment_project", investment_project);
		params.put("is_partner", is_partner);
		params.put("email", email);
		params.put("company", company);
		params.put("job", job);
		params.put("content", content);
		params.put("user_type", user_type);
		cb.url("/user/edit_info").type(JSONObject.class).params(params);

		MyProgressDialog pd = new MyProgressDialog(mContext, mContext
				.getResources().getString(R.string.hold_on));
		aq.progress(pd.mDialog).ajax(cb);
	}
}
