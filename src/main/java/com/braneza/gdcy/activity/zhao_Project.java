/*
 * Shows a paged, pull-to-refresh list of projects filtered by a city and one field, and opens
 * Project_Details with the tapped project's id. Filter changes, refresh and load-more all send
 * user_key, field, city and page through ProjectList_Model, and OnMessageResponse takes the
 * /project/list reply and fills the list through setContent. The field choices come from a
 * fieldModel request, and its successful reply opens a single-choice dialog. The page field is
 * shared by these paths: filter changes and refresh set it to 1, load-more raises it, and a failed
 * reply lowers it.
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
import com.braneza.gdcy.adapter.zhao_project_adapter;
import com.braneza.gdcy.model.ProjectList_Model;
import com.braneza.gdcy.model.fieldModel;
import com.braneza.gdcy.result.field_DATA_GDCY;
import com.my.until.Cz;
import com.my.until.DrawableCenterTextView;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 找项目
 */
public class zhao_Project extends BaseActivity implements BusinessResponse,View.OnClickListener,XListView.IXListViewListener{
	private Cz cz =LogFactory.createLog();
	private fieldModel fieldModel;
	private zhao_project_adapter zhao_project_adapter;
	/**
	 * Read from Sessin_shared in onCreate and reused unchanged for every project request.
	 */
	private String user_key = "";
	private XListView xlistView;
	/**
	 * Points at fieldModel.fieldDate once a /field reply arrives; index 0 is the added 所在领域 entry.
	 */
	private ArrayList<field_DATA_GDCY> fieldList;
	private ImageButton go;
	private DrawableCenterTextView get_city,get_field;
	private ProjectList_Model ProjectList_Model;
    /**
     * 1-based page of the latest list request; setContent treats page 1 as a new list and higher
     * pages as additions.
     */
    private int page=1;
    /**
     * Filters sent with each request: field is a single field id, or "" for none.
     */
    private String field="",city="";
	private String[] showsfield;

    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        user_key = Sessin_shared.get(this);
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.zhao_project);  
        RelativeLayout head_title = (RelativeLayout)findViewById(R.id.head_title);
        TextView h_title = (TextView)head_title.findViewById(R.id.h_title);
		h_title.setText("项目");
		go = (ImageButton)head_title.findViewById(R.id.go);
		go.setOnClickListener(this);

		// The 其它城市 entry opens AppraisalDialog with request code 123 instead of filtering, and its
		// choice returns through onActivityResult.
		final String[] show_city = this.getResources().getStringArray(R.array.guangdong_province_item2);
		get_city = (DrawableCenterTextView)findViewById(R.id.get_city);	
		get_city.setOnClickListener(new View.OnClickListener() {
		@Override
            public void onClick(View v)  
            {
				 AlertDialog.Builder builder = new AlertDialog.Builder(zhao_Project.this);
                 builder.setItems(show_city, new DialogInterface.OnClickListener()  
                 {
                     @Override
                     public void onClick(DialogInterface dialog, int which)  
                     {
                     	if(show_city[which].toString().equals("其它城市"))
                 		{
                     		Intent go = new Intent(zhao_Project.this, AppraisalDialog.class);
            				startActivityForResult(go,123);          			
                 		}else{
                 			get_city.setText(show_city[which].toString());
                 			city=show_city[which].toString();
                 			page=1;					
                 			set();			    	     
		    	       	  	// set() has already turned a placeholder label into "" here, while the
		    	       	  	// button keeps showing the label.
		    	       	  	ProjectList_Model.get(user_key,field,city,page);
                 		}
                     }
                 });
                 builder.show();
            }
        });

		get_field = (DrawableCenterTextView)findViewById(R.id.get_field);	
		get_field.setOnClickListener(new View.OnClickListener() {
		@Override
            public void onClick(View v)  
            {
				// Only fetches the fields; the dialog opens only when the /field reply succeeds.
				fieldModel.get();
            }
        });

		xlistView = (XListView) findViewById(R.id.xlistView);
		xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
				Intent go = new Intent(zhao_Project.this, Project_Details.class);// 自定义界面
				// position is one past the Data index, so position 1 opens Data index 0.
				go.putExtra("project_id",ProjectList_Model.Data.get(position-1).id);
				startActivity(go);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);	
			}
		});
		// Load-more starts enabled; setContent turns it off when okpage is false.
		xlistView.setPullLoadEnable(true);
		xlistView.setPullRefreshEnable(true);
		xlistView.setRefreshTime();

		xlistView.setXListViewListener(this, 0);

		fieldModel = new fieldModel(this);
	    fieldModel.addResponseListener(this);

	    ProjectList_Model = new ProjectList_Model(this); 
	    ProjectList_Model.addResponseListener(this);

	    // First load: field and city are "" and page is 1.
	    ProjectList_Model.get(user_key,field,city,page);
    }     
    /***************用来接收其他页面发过来的值******************/
  	@Override
  	protected void onActivityResult(int requestCode, int resultCode, Intent data) {				
  			super.onActivityResult(requestCode, resultCode, data);	
  			// Acts only on request 123 with result code 1234; the new city name comes in the extra
  			// "c", and any other result leaves the filters as they are.
  			if(resultCode==1234&& requestCode==123)
  			{
  				String c =data.getExtras().getString("c");
  				cz.d("其他地区名称="+c);
  				get_city.setText(c);
      	     	city=c;
      	     	page=1;					
      	     	set();
      	     	ProjectList_Model.get(user_key,field,city,page);
  			}
  	}	
    /**********自定义方法**********/
    private void showSkillChoiceItems() {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setItems(showsfield, new DialogInterface.OnClickListener()  
        {
            @Override
            public void onClick(DialogInterface dialog, int which)  
            {
            	// which indexes both showsfield and fieldList, so which 0 picks 所在领域 and sends
            	// field "", while which 2 sends the id of the second entry from the server.
            	get_field.setText(showsfield[which].toString());
            	field=fieldList.get(which).id;
            	page=1;					
    	     	set();
    	     	ProjectList_Model.get(user_key,field,city,page);
            }
        });
        builder.show();
    	
    }
	/***************接口返回的结果******************/
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)throws JSONException {

		if (url.endsWith("/project/list")) {
			// The pull indicators are stopped for every list reply, whether it succeeded or not.
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.setRefreshTime();
			// Code 100 calls shared_remove.remove before succeed is checked, so the list update or
			// toast still follows.
			if (ProjectList_Model.Status.error_code==100) {
				shared_remove.remove(this);
			}
			if (ProjectList_Model.Status.succeed ==1) {
				setContent();
			}else{
				// The page that failed is asked for again by the next load-more.
				if (page > 1) page--;
				Toast.makeText(this, ProjectList_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}

		if (url.endsWith("/field") && fieldModel.Status.succeed ==1) {
			 // fieldList is the model's own list, so the added entry also sits at index 0 of
			 // fieldModel.fieldDate.
			 fieldList=fieldModel.fieldDate;
			 field_DATA_GDCY add_d=new field_DATA_GDCY();
			 add_d.id="";
			 add_d.subject="所在领域";
			 fieldList.add(0,add_d);
			 // showsfield[i] is the subject of fieldList.get(i), the pairing the field dialog
			 // depends on.
			 showsfield=new String[fieldList.size()];
			 for (int i = 0; i < fieldList.size(); i++) {  	
				 showsfield[i] = fieldList.get(i).subject;
			}
			 showSkillChoiceItems();
			 return ;
		}

	}
	public void setContent() {
		if (zhao_project_adapter == null) {
			// Created once and reused; later replies only repoint its items.
			zhao_project_adapter = new zhao_project_adapter(this);
		}
		if (ProjectList_Model.okpage) {
			xlistView.setPullLoadEnable(true);
		} else {
			xlistView.setPullLoadEnable(false);
		}
		// Page 1 attaches the adapter again. Later pages only notify after items is pointed at the
		// model's current Data.
		if (page == 1) {
			zhao_project_adapter.items = ProjectList_Model.Data;
			xlistView.setAdapter(zhao_project_adapter);
		} else {
			zhao_project_adapter.items = ProjectList_Model.Data;
			zhao_project_adapter.notifyDataSetChanged();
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
    	// Reloads page 1 with the current filters; set() has run first.
    	ProjectList_Model.get(user_key,field,city,page);
	}

	private void set(){
		// Maps the labels 所在城市 and 所有城市 to "" so neither is sent as a city; other values stay.
		if (city.equals("所在城市")||city.equals("所有城市")) {
			city="";
		}
	}

	@Override
	public void onLoadMore(int id) {
		set();
		cz.d("skill="+field);
	    cz.d("skill="+field);
		// Example: at page 2 a pull asks getMore for page 3, and if that fails the reply handler
		// puts page back to 2.
		page++;	
		ProjectList_Model.getMore(user_key,field,city,page);
	}
}
