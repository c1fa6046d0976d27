/*
 * Shows the six rows of the "我的" tab and sends each tap to another screen through open. open adds
 * the same slide-left animation to every launch. The posts and projects rows pass the stored uid
 * as m_uid. The profile row picks a form by the stored user_type, or asks for a role first when
 * there is none. shared is set in onCreateView, so each tap reads the values as they are at that
 * moment.
 */
package com.braneza.gdcy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.gdcy.R;

/**
 * The "我的" tab of Index: my profile form, my posts, my projects, my collections, my activities
 * and feedback. The stored "userInfo" values are read at each tap.
 */
public class My extends BaseFragment implements View.OnClickListener {
	/**
	 * Every row registers this fragment as its click listener, and onClick tells the rows apart by
	 * view id.
	 */
	private RelativeLayout mec1, mec2, mec3, mec4, mec5, mec6;
	private SharedPreferences shared;
	/**
	 * Dialog choices: index 0 is the investor role and opens My_info2; index 1 is the founder role
	 * and opens My_info1.
	 */
	private String[] showStr;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shared = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);

		View v = inflater.inflate(R.layout.my, container, false);
		RelativeLayout head_title = (RelativeLayout) v.findViewById(R.id.head_title);
		TextView h_title = (TextView) head_title.findViewById(R.id.h_title);
		h_title.setText("我的");

		// The back button of the shared header is hidden on this tab.
		ImageButton go = (ImageButton) head_title.findViewById(R.id.go);
		go.setVisibility(View.GONE);

		mec1 = (RelativeLayout) v.findViewById(R.id.mec1);
		mec1.setOnClickListener(this);
		mec2 = (RelativeLayout) v.findViewById(R.id.mec2);
		mec2.setOnClickListener(this);
		mec3 = (RelativeLayout) v.findViewById(R.id.mec3);
		mec3.setOnClickListener(this);
		mec4 = (RelativeLayout) v.findViewById(R.id.mec4);
		mec4.setOnClickListener(this);
		mec5 = (RelativeLayout) v.findViewById(R.id.mec5);
		mec5.setOnClickListener(this);
		mec6 = (RelativeLayout) v.findViewById(R.id.mec6);
		mec6.setOnClickListener(this);

		showStr = new String[2];
		showStr[0] = "我是投资者";
		showStr[1] = "我是创业者";

		return v;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mec1: {
			// The profile form follows the stored user_type: 1 创业者, 2 投资人, 3 导师. Without one
			// yet ("0"), the user picks a role first, as in Home's dialog.
			String user_type = shared.getString("user_type", "");
			// Any value other than "1", "2" or "3" falls through to the role dialog, including the
			// "" default when user_type was never stored.
			if (user_type.equals("1")) {
				open(new Intent(getActivity(), My_info1.class));
			} else if (user_type.equals("2")) {
				open(new Intent(getActivity(), My_info2.class));
			} else if (user_type.equals("3")) {
				open(new Intent(getActivity(), My_info3.class));
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setItems(showStr, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Picking a role only opens its form; nothing here writes the choice to
						// userInfo.
						if (which == 0) {
							open(new Intent(getActivity(), My_info2.class));
						}
						if (which == 1) {
							open(new Intent(getActivity(), My_info1.class));
						}
					}
				});
				builder.show();
			}
			break;
		}
		case R.id.mec2: {
			Intent go = new Intent(getActivity(), Message_List.class);
			// m_uid is the stored uid, or "" when none was saved.
			go.putExtra("m_uid", shared.getString("uid", ""));
			open(go);
			break;
		}
		case R.id.mec3: {
			Intent go = new Intent(getActivity(), My_Project.class);
			go.putExtra("m_uid", shared.getString("uid", ""));
			open(go);
			break;
		}
		case R.id.mec4:
			// Collect is started without an extra.
			open(new Intent(getActivity(), Collect.class));
			break;
		case R.id.mec5:
			open(new Intent(getActivity(), My_Events.class));
			break;
		case R.id.mec6:
			open(new Intent(getActivity(), feedback.class));
			break;
		}
	}

	private void open(Intent go) {
		startActivity(go);
		// Must come right after startActivity so that this launch is animated.
		getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
