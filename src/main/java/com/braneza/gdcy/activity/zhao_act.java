/*
 * Shows a paged, pull-to-refresh list of activities filtered only by city, and opens act_Details
 * with the tapped activity's id. The city dialog, the other-city screen, refresh and load-more
 * each send user_key, city and page through act_Model, and OnMessageResponse hands a successful
 * /activity/list reply to setContent. page is state shared by these paths: city changes and
 * refresh set it to 1, load-more raises it, and a failed reply lowers it again.
 */
package com.braneza.gdcy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.AppraisalDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.adapter.act_adapter;
import com.braneza.gdcy.model.act_Model;
import com.my.until.Cz;
import com.my.until.DrawableCenterTextView;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找创业活动
 */
public class zhao_act extends BaseActivity implements BusinessResponse,View.OnClickListener,XListView.IXListViewListener{
	private Cz cz =LogFactory.createLog();
	private act_Model act_Model;
	private act_adapter act_adapter;
	private String user_key = "";
	private XListView xlistView;
	private ImageButton go;
	private DrawableCenterTextView get_city;
    /**
     * 1-based page; setContent rebuilds the list for page 1 and appends for higher pages.
     */
    private int page=1;
    /**
     * City filter: "" until a city is chosen, and again after set() clears a placeholder label.
     */
    private String city="";

    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        // Read before super.onCreate and reused unchanged for every request.
        user_key = Sessin_shared.get(this);
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.zhao_act);  
        RelativeLayout head_title = (RelativeLayout)findViewById(R.id.head_title);
        TextView h_title = (TextView)head_title.findViewById(R.id.h_title);
		h_title.setText("创业活动");
		go = (ImageButton)head_title.findViewById(R.id.go);
		go.setOnClickListener(this);

		// Choosing 其它城市 opens AppraisalDialog with request code 123 instead of filtering; any
		// other entry filters at once.
		final String[] show_city = this.getResources().getStringArray(R.array.guangdong_province_item2);
		get_city = (DrawableCenterTextView)findViewById(R.id.get_city);	
		get_city.setOnClickListener(new View.OnClickListener() {
		@Override
            public void onClick(View v)  
            {
				 AlertDialog.Builder builder = new AlertDialog.Builder(zhao_act.this);
                 builder.setItems(show_city, new DialogInterface.OnClickListener()  
                 {
                     @Override
                     public void onClick(DialogInterface dialog, int which)  
                     {
                     	if(show_city[which].toString().equals("其它城市"))
                 		{
                     		Intent go = new Intent(zhao_act.this, AppraisalDialog.class);
            				startActivityForResult(go,123);          			
                 		}else{
                 			get_city.setText(show_city[which].toString());
                 			city=show_city[which].toString();
                 			// Reset before the request so that the reply is shown as a new first
                 			// page.
                 			page=1;					
                 			set();			    	     
		    	       	  	act_Model.get(user_key,city,page);
                 		}
                     }
                 });
                 builder.show();
            }
        });

		xlistView = (XListView) findViewById(R.id.xlistView);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				
				Intent go = new Intent(zhao_act.this, act_Details.class);// 自定义界面
				// position is one past the Data index, so position 1 opens Data index 0.
				go.putExtra("activity_id",act_Model.Data.get(position-1).id);
				startActivity(go);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		// Pulls start enabled; each successful reply then sets load-more from okpage.
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();

		xlistView.setXListViewListener(this, 0);

		act_Model = new act_Model(this);
		act_Model.addResponseListener(this);

	    // First load with city "" and page 1.
	    act_Model.get(user_key,city,page);
    }     
    /***************用来接收其他页面发过来的值******************/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {				
			super.onActivityResult(requestCode, resultCode, data);	
			// Only request 123 with result code 1234 is handled; the new city name comes in the
			// extra "c".
			if(resultCode==1234&& requestCode==123)
			{
				String c =data.getExtras().getString("c");
				cz.d("其他地区名称="+c);
				get_city.setText(c);
    	     	city=c;
    	     	page=1;					
    	     	set();
    	     	act_Model.get(user_key,city,page);
			}
	}	
	/***************接口返回的结果******************/
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {

		// The pull indicators are stopped for every list reply, whether it succeeded or not.
		if (url.endsWith("/activity/list")) {
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.setRefreshTime();
			// Code 100 calls shared_remove.remove, and the usual success or failure handling still
			// runs afterwards.
			if (act_Model.Status.error_code==100) {
				shared_remove.remove(this);
			}
			if (act_Model.Status.succeed ==1) {
				setContent();
			}else{
				// The page that failed is asked for again by the next load-more.
				if (page > 1) page--;
				Toast.makeText(this, act_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}

	}
	public void setContent() {
		// Created once and reused; later replies only repoint its items.
		if (act_adapter == null) {
			act_adapter = new act_adapter(this);
		}
		// okpage from the model decides whether another page can be pulled.
		if (act_Model.okpage) {
			xlistView.setPullLoadEnable(true);
		} else {
			xlistView.setPullLoadEnable(false);
		}
		// Page 1 attaches the adapter again. Later pages only notify after items is pointed at the
		// model's current Data.
		if (page == 1) {
			act_adapter.items = act_Model.Data;
			xlistView.setAdapter(act_adapter);
		} else {
			act_adapter.items = act_Model.Data;
			act_adapter.notifyDataSetChanged();
		}

	}
		@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go:
			finish();
			overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			break;
		default:
			break;
		}
	}

	@Override
	public void onRefresh(int id) {
		set();
    	page = 1;
    	// Refresh restarts at page 1 and keeps the city filter.
    	act_Model.get(user_key,city,page);
	}

	private void set(){
		// 所在城市 and 所有城市 become "", so neither label is ever sent as a city.
		if (city.equals("所在城市")||city.equals("所有城市")) {
			city="";
		}
	}

	@Override
	public void onLoadMore(int id) {
		set();
		// Example: from page 3 a pull asks getMore for page 4, and a failed reply sets page back
		// to 3.
		page++;	
		act_Model.getMore(user_key,city,page);
	}
}
