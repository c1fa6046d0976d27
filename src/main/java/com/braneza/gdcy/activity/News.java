/*
 * Shows the news tab as a fragment with three entries. The first two open Info, passing a title in
 * pid_str and an id in pid ("1" and "2"); the third only shows a toast. The header's back button
 * is hidden, and OnMessageResponse has an empty body, so no server reply changes this screen.
 */
package com.braneza.gdcy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.gdcy.R;

import org.json.JSONObject;

public class News extends BaseFragment implements View.OnClickListener,BusinessResponse {
	private RelativeLayout mec1,mec2,mec3;  

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {  
		  
		View v = inflater.inflate(R.layout.news, container, false);  
		RelativeLayout head_title=(RelativeLayout) v.findViewById(R.id.head_title);
		TextView h_title=(TextView)head_title.findViewById(R.id.h_title);
		h_title.setText("资讯");
		
		ImageButton go=(ImageButton)head_title.findViewById(R.id.go);
		go.setVisibility(View.GONE);		

		mec1 = (RelativeLayout) v.findViewById(R.id.mec1);    
		mec1.setOnClickListener(this);
		
		mec2 = (RelativeLayout) v.findViewById(R.id.mec2);    
		mec2.setOnClickListener(this);		
		
		mec3 = (RelativeLayout) v.findViewById(R.id.mec3);    
		mec3.setOnClickListener(this);		 

		return v;
	}
 
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {

	}  
	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
		case R.id.mec1:
			Intent go=new Intent(getActivity(),Info.class);
			// The two Info entries differ only in these two extras and share the same slide-left
			// transition.
			go.putExtra("pid_str","创业政策解读");
			go.putExtra("pid","1");
			startActivity(go);
			// The transition is set on the host activity because overridePendingTransition is an
			// Activity method.
			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			
			
			break;
		case R.id.mec2:

			go=new Intent(getActivity(),Info.class);
			go.putExtra("pid_str","广东创业");
			go.putExtra("pid","2");
			startActivity(go);
			getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);		   
			
			break;
		case R.id.mec3: 
			// No screen opens for this entry.
			Toast.makeText(getActivity(), "敬请期待.", Toast.LENGTH_LONG).show(); 
			break; 	   

		}
	} 	
}
