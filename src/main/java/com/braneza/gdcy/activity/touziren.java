package com.braneza.gdcy.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.User_Date_GDCY;

/**
 * Profile screen of an investor (user_type "2"): hehuoren's screen with the investment fields in
 * place of the skills.
 */
public class touziren extends hehuoren {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "w" extra sent by zhao_investment changes nothing here: there is no second wording.
		((TextView) findViewById(R.id.h_title)).setText("投资人信息");
	}

	@Override
	void setcontent() {
		super.setcontent();
		User_Date_GDCY data = USER_Model.data;
		skills_str.setText("投资领域：" + data.investment_field_str + "\n投资额度：" + data.investment_quota_str
				+ "\n投资阶段：" + data.investment_stage_str + "\n投资案例："
				+ data.investment_case + "\n投资项目：" + data.investment_project);
	}
}
