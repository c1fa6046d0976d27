/*
 * Builds the startup tab's menu of seven rows and opens a screen for the tapped row. onCreateView
 * inflates R.layout.venture, sets the header title, hides the header's back button and makes this
 * fragment the click listener of every row. onClick maps the clicked view's id to a target
 * activity and starts it with a slide-left animation.
 */
package com.braneza.gdcy.activity;

import android.content.Context;
import android.content.Intent;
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
 * The "创业" tab of Index. Its first six rows open the finder lists: projects, partners, investors,
 * tutors, incubators and startup activities; the seventh opens my projects for the contest entry.
 */
public class Venture extends BaseFragment implements View.OnClickListener {
	/**
	 * Kept as fields, but used only in onCreateView to attach the click listener.
	 */
	private RelativeLayout mec1, mec2, mec3, mec4, mec5, mec6, mec7;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.venture, container, false);
		RelativeLayout head_title = (RelativeLayout) v.findViewById(R.id.head_title);
		TextView h_title = (TextView) head_title.findViewById(R.id.h_title);
		h_title.setText("创业");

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
		mec7 = (RelativeLayout) v.findViewById(R.id.mec7);
		mec7.setOnClickListener(this);

		return v;
	}

	@Override
	public void onClick(View v) {
		// Stays null for any id outside the switch, so a click from another view starts nothing.
		Intent go = null;
		switch (v.getId()) {
		case R.id.mec1:
			go = new Intent(getActivity(), zhao_Project.class);
			break;
		case R.id.mec2:
			go = new Intent(getActivity(), zhao_Partnership.class);
			break;
		case R.id.mec3:
			go = new Intent(getActivity(), zhao_investment.class);
			break;
		case R.id.mec4:
			go = new Intent(getActivity(), zhao_tutor.class);
			break;
		case R.id.mec5:
			go = new Intent(getActivity(), zhao_hatch.class);
			break;
		case R.id.mec6:
			go = new Intent(getActivity(), zhao_act.class);
			break;
		case R.id.mec7:
			go = new Intent(getActivity(), My_Project.class);
			// The seventh row passes the uid stored in the "userInfo" preferences, or an empty
			// string when none is stored, together with need_match "1" and the title text that
			// My_Project receives.
			go.putExtra("m_uid", getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE)
					.getString("uid", ""));
			go.putExtra("need_match", "1");
			go.putExtra("t", "创业大赛报名");
			break;
		}
		if (go != null) {
			startActivity(go);
			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}
}
