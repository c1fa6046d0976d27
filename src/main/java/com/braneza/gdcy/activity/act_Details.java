/*
 * Loads one activity by the "activity_id" extra through act_info_Model and fills the detail views
 * from the model's data. The sign-up button sends act_reg_Model a registration for the same id.
 * Both models report to OnMessageResponse, which tells their replies apart by URL suffix. user_key
 * and activity_id are read once in onCreate and used by every request.
 */
package com.braneza.gdcy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.gdcy.R;
import com.braneza.gdcy.model.act_info_Model;
import com.braneza.gdcy.model.act_reg_Model;
import com.braneza.option.ImageOption;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One activity, read-only (the fields of Edit_Events's form), with a sign-up button. Opened from
 * zhao_act and My_Events with the "activity_id" extra. After a sign-up the activity is loaded
 * again so that reg and reg_count show the server's state.
 */
public class act_Details extends BaseActivity implements OnClickListener, BusinessResponse {

	private ImageButton go;
	private ImageView pic;
	private TextView activity_name;
	private TextView activity_time;
	private TextView city;
	private TextView activity_count;
	private TextView activity_address;
	private TextView activity_company;
	private TextView activity_tel;
	private TextView activity_content;
	private TextView reg_count;
	private Button reg;

	private act_info_Model act_info_Model;
	private act_reg_Model act_reg_Model;
	private String user_key = "";
	private String activity_id;
	/**
	 * The shared ImageLoader; onCreate initialises it before setcontent calls displayImage on it.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private Cz logger = LogFactory.createLog();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before the first displayImage in setcontent.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.act_details);

		// Both values go with each request below; activity_id is null when the extra is missing.
		user_key = Sessin_shared.get(this);
		Intent intent = getIntent();
		activity_id = intent.getStringExtra("activity_id");

		RelativeLayout head_title = (RelativeLayout) findViewById(R.id.head_title);
		TextView h_title = (TextView) head_title.findViewById(R.id.h_title);
		h_title.setText("活动详情");
		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);

		pic = (ImageView) findViewById(R.id.pic);
		activity_name = (TextView) findViewById(R.id.activity_name);
		activity_time = (TextView) findViewById(R.id.activity_time);
		city = (TextView) findViewById(R.id.city);
		activity_count = (TextView) findViewById(R.id.activity_count);
		activity_address = (TextView) findViewById(R.id.activity_address);
		activity_company = (TextView) findViewById(R.id.activity_company);
		activity_tel = (TextView) findViewById(R.id.activity_tel);
		activity_content = (TextView) findViewById(R.id.activity_content);
		reg_count = (TextView) findViewById(R.id.reg_count);
		reg = (Button) findViewById(R.id.reg);
		reg.setOnClickListener(this);

		// Both models deliver their replies to this activity; OnMessageResponse separates them by
		// URL.
		act_info_Model = new act_info_Model(this);
		act_info_Model.addResponseListener(this);
		act_reg_Model = new act_reg_Model(this);
		act_reg_Model.addResponseListener(this);

		// Only the info request is sent at start; the sign-up request waits for a tap on reg.
		act_info_Model.get(user_key, activity_id);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// The two checks are separate ifs, so each reply is tested against both suffixes.
		if (url.endsWith("/activity/info")) {
			// Code 100 also calls shared_remove.remove before the succeed check. A failed reply
			// only shows error_desc and leaves the views as they were.
			if (act_info_Model.Status.error_code == 100) shared_remove.remove(this);
			if (act_info_Model.Status.succeed == 1) {
				setcontent();
			} else {
				Toast.makeText(this, act_info_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}
		if (url.endsWith("/activity/reg")) {
			if (act_reg_Model.Status.error_code == 100) shared_remove.remove(this);
			if (act_reg_Model.Status.succeed == 1) {
				Toast.makeText(this, "报名成功.", Toast.LENGTH_LONG).show();
				// The reply to this request comes back through this same method, so setcontent
				// runs again with the server's new reg and reg_count.
				act_info_Model.get(user_key, activity_id);
			} else {
				Toast.makeText(this, act_reg_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Runs after every successful info reply, first load or reload, and sets every field from
	 * act_info_Model.data, so nothing from an earlier reply stays. data.pic and data.reg must be
	 * non-null for the equals calls.
	 */
	private void setcontent() {
		// An empty picture address hides the picture.
		if (act_info_Model.data.pic.equals("")) {
			pic.setVisibility(View.GONE);
		} else {
			pic.setVisibility(View.VISIBLE);
			imageLoader.displayImage(act_info_Model.data.pic, pic, ImageOption.options_big);
		}
		activity_name.setText(act_info_Model.data.name);
		// The Chinese labels are prefixed to the raw server strings. For example, a reg_count of
		// 12 shows as "已报名：12人".
		activity_time.setText("活动时间：" + act_info_Model.data.time);
		city.setText("所在城市：" + act_info_Model.data.city);
		activity_count.setText("活动人数：" + act_info_Model.data.count);
		activity_address.setText("活动地点：" + act_info_Model.data.address);
		activity_company.setText("主办单位：" + act_info_Model.data.company);
		activity_tel.setText("联系电话：" + act_info_Model.data.tel);
		activity_content.setText(act_info_Model.data.content);
		reg_count.setText("已报名：" + act_info_Model.data.reg_count + "人");
		// reg "1" means I have signed up already; the button then stays off.
		if (act_info_Model.data.reg.equals("1")) {
			reg.setText("已报名");
			reg.setEnabled(false);
		} else {
			reg.setText("我要报名");
			// Any other reg value re-enables the button.
			reg.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.reg:
			// The button stays enabled until the reload after a successful sign-up reports reg
			// "1".
			act_reg_Model.send(user_key, activity_id);
			break;
		}
	}
}
