/*
 * Checks the three fields in order and calls RegModel.up only when none of them is empty. It then
 * waits for the /user/reg reply in OnMessageResponse. On success it starts Index as the root of a
 * fresh task; on failure it shows the server's error_desc in a centred ToastView. Empty fields are
 * reported the same centred way.
 */
package com.braneza.gdcy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.gdcy.R;
import com.braneza.gdcy.model.RegModel;
import com.my.until.Cz;
import com.my.until.LogFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registration screen, opened from Main and Login. RegModel stores the new session in "userInfo"
 * on success, so the screen then goes on to Index the way Main does after logging in.
 */
public class Register extends BaseActivity implements View.OnClickListener, BusinessResponse {

	private ImageButton go;
	private Button reg;
	private EditText telephone;
	private EditText password;
	private EditText name;
	private RegModel RegModel;
	private Cz cz = LogFactory.createLog();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);

		RelativeLayout head_title = (RelativeLayout) findViewById(R.id.head_title);
		TextView h_title = (TextView) head_title.findViewById(R.id.h_title);
		h_title.setText("注册");
		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);

		telephone = (EditText) findViewById(R.id.telephone);
		password = (EditText) findViewById(R.id.password);
		name = (EditText) findViewById(R.id.name);
		reg = (Button) findViewById(R.id.reg);
		reg.setOnClickListener(this);

		// The model is made once; each tap on reg sends another request through it, and replies
		// are matched by their url.
		RegModel = new RegModel(this);
		RegModel.addResponseListener(this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/user/reg")) {
			if (RegModel.Status.succeed == 1) {
				Intent intent = new Intent(Register.this, Index.class);
				// CLEAR_TASK with NEW_TASK empties the whole task before Index starts, so back
				// from Index cannot return to this screen or the ones under it, and no finish call
				// is needed.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				// The slide-right animation also plays for this forward move to Index.
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			} else {
				ToastView toast = new ToastView(this, RegModel.Status.error_desc);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}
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
			// Fields are not trimmed, so a single space counts as filled in and is sent as it is.
			String telephone_str = telephone.getText().toString();
			String password_str = password.getText().toString();
			String name_str = name.getText().toString();
			// As on Main, only exactly empty input is rejected, one toast per click.
			if ("".equals(telephone_str)) {
				ToastView toast = new ToastView(this, "手机用户名不能为空.");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if ("".equals(password_str)) {
				ToastView toast = new ToastView(this, "密码不能为空.");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if ("".equals(name_str)) {
				ToastView toast = new ToastView(this, "姓名/昵称不能为空.");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// Nothing is disabled while the request runs, so every further tap that passes the
				// checks sends another request.
				RegModel.up(telephone_str, password_str, name_str);
			}
			break;
		}
	}
}
