/*
 * Sends a phone number and a new password to /user/reset_pass through ResetPass_Model once both
 * fields are non-empty. On success it shows a long toast, finishes and slides back to the screen
 * that opened it. On failure it shows the server's error_desc centred and stays open, so the user
 * can edit the fields and try again.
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
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.gdcy.R;
import com.braneza.gdcy.model.ResetPass_Model;
import com.my.until.Cz;
import com.my.until.LogFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sets a new password for a phone number. Main sends the title in the "title" extra; Login sends
 * none, so the title defaults to "找回密码".
 */
public class Retrieve_pass extends BaseActivity implements View.OnClickListener, BusinessResponse {

	private ImageButton go;
	private Button ok;
	private EditText telephone;
	private EditText password;
	private ResetPass_Model ResetPass_Model;
	private Cz cz = LogFactory.createLog();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.retrieve_pass);

		Intent intent = getIntent();
		String title = intent.getStringExtra("title");
		// Only a missing extra falls back to the default; an empty string sent as "title" gives an
		// empty heading.
		if (title == null) {
			title = "找回密码";
		}
		RelativeLayout head_title = (RelativeLayout) findViewById(R.id.head_title);
		TextView h_title = (TextView) head_title.findViewById(R.id.h_title);
		h_title.setText(title);
		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);

		telephone = (EditText) findViewById(R.id.telephone);
		password = (EditText) findViewById(R.id.password);
		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(this);

		// Made once per screen, with this screen as its listener.
		ResetPass_Model = new ResetPass_Model(this);
		ResetPass_Model.addResponseListener(this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Replies for any other url on this model are ignored.
		if (url.endsWith("/user/reset_pass")) {
			if (ResetPass_Model.Status.succeed == 1) {
				// A toast outlives finish, so this message is still shown over the screen below.
				Toast.makeText(this, "密码重设成功，请用新密码登录.", Toast.LENGTH_LONG).show();
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			} else {
				ToastView toast = new ToastView(this, ResetPass_Model.Status.error_desc);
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
		case R.id.ok:
			// Only fields that are exactly empty block sending; spaces count as input.
			String telephone_str = telephone.getText().toString();
			String password_str = password.getText().toString();
			if ("".equals(telephone_str)) {
				ToastView toast = new ToastView(this, "手机用户名不能为空.");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else if ("".equals(password_str)) {
				ToastView toast = new ToastView(this, "新密码不能为空.");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				ResetPass_Model.up(telephone_str, password_str);
			}
			break;
		}
	}
}
