/*
 * Start screen that checks the userInfo preferences: a non-empty user_key sends the user straight
 * to Index in a fresh task. setContentView(R.layout.main) runs in either case, as nothing returns
 * or finishes after starting Index.
 */
package com.braneza.gdcy.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.gdcy.R;
import com.my.until.Cz;
import com.my.until.DrawableCenterTextView;
import com.my.until.LogFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class CopyOfMain extends BaseActivity implements View.OnClickListener, BusinessResponse{
	private SharedPreferences shared;
	private Cz logger = LogFactory.createLog();  
	
	/*界面的三个按钮信息*/
	private DrawableCenterTextView centerTextButton1;
	private DrawableCenterTextView centerTextButton2;
	private DrawableCenterTextView centerTextButton3;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//获取当前应用中使用的sharedPreferences,实例化sharedPreferences对象
		shared = getSharedPreferences("userInfo",Context.MODE_PRIVATE);
		
		// getString falls back to an empty string, so a missing key is treated the same as an
		// empty one.
		if(!shared.getString("user_key","").equals("")){  //跳转到下一状态	
			Intent intent = new Intent(CopyOfMain.this, Index.class);
		    // CLEAR_TASK together with NEW_TASK starts Index as the root of a new task, clearing
		    // the task this activity was in.
		    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
		      | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);    
		    startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);	
		}
        setContentView(R.layout.main);
	}

	/**
	 * No requests are started here, so this callback has nothing to handle.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)
			throws JSONException {
		
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}
	
}
