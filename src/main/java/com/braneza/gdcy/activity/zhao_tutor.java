/*
 * Lists tutors in a pull-to-refresh list, filtered by a city and a field that the user picks from
 * dialogs, with results paged by the page counter. Every filter change, refresh or return from the
 * custom-city screen resets page to 1 and calls tutor_Model.get with user_key, field and city,
 * while load-more raises page and calls getMore. Responses from both models arrive in
 * OnMessageResponse, which tells them apart by URL suffix: a list response fills the list through
 * setContent, and a field response builds the field dialog. The fields field, city and page carry
 * the current query between these callbacks.
 */
package com.braneza.gdcy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.AppraisalDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.adapter.tutor_adapter;
import com.braneza.gdcy.model.fieldModel;
import com.braneza.gdcy.model.tutor_Model;
import com.braneza.gdcy.result.field_DATA_GDCY;
import com.my.until.Cz;
import com.my.until.DrawableCenterTextView;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class zhao_tutor extends BaseActivity implements BusinessResponse,
		OnClickListener,IXListViewListener  {
	 private XListView xlistView;
	 private Cz cz = LogFactory.createLog();
	 private tutor_Model tutor_Model;
	 private tutor_adapter tutor_adapter;
	 
	 private ImageButton go;
	 
	 /**
	  * Read from Sessin_shared in onCreate before the first request, then passed unchanged with
	  * every list request.
	  */
	 private String user_key="";
	 /**
	  * One-based page of the current query; page 1 makes setContent rebuild the list from the top.
	  */
	 private int page=1;
	 private DrawableCenterTextView get_city;
	 private DrawableCenterTextView get_field;
	 
	
	 private fieldModel fieldModel;
	 
	 /**
	  * Labels shown in the field dialog; index i matches fieldList.get(i), so the chosen index
	  * also picks the id to filter by.
	  */
	 private String[] showsfield;
	 /**
	  * Empty until a field is chosen; the header entry added in OnMessageResponse has an empty id,
	  * so choosing it sets this back to empty.
	  */
	 private String field="";//领域id
	 private String city="";//城市名称
	 private ArrayList<field_DATA_GDCY> fieldList;
	
	
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 user_key=Sessin_shared.get(this);
	     super.onCreate(savedInstanceState);
	     setContentView(R.layout.zhao_tutor);
	     
	     RelativeLayout head_title=(RelativeLayout)findViewById(R.id.head_title);
	     TextView h_title=(TextView)head_title.findViewById(R.id.h_title);
	     h_title.setText("导师");
	  
	     go=(ImageButton)head_title.findViewById(R.id.go);
	     go.setOnClickListener(this);
	     
	     final String[] show_city=getResources().getStringArray(R.array.guangdong_province_item2);
		 get_city=(DrawableCenterTextView)findViewById(R.id.get_city);
		 get_city.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(zhao_tutor.this);  
		        builder.setItems(show_city, new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choosing the entry that equals this fixed label does not filter; it
						// opens AppraisalDialog with request code 123, and the typed city comes
						// back through onActivityResult.
						if(show_city[which].toString().equals("其它城市")){
							Intent go=new Intent(zhao_tutor.this,AppraisalDialog.class);
							startActivityForResult(go, 123);	
						}else{
							get_city.setText(show_city[which].toString());
							city=show_city[which].toString();
							// A new city starts a new query, so paging restarts, and set() runs
							// before the request so either of its two fixed labels is sent as an
							// empty city.
							page=1;
							set();
							tutor_Model.get(user_key, field, city, page);	
						}	
					}
		        });
		        builder.show();
			}
		});
	     
	     get_field=(DrawableCenterTextView)findViewById(R.id.get_field);
	     get_field.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The field dialog is not shown here; it opens only after the field list arrives
				// in OnMessageResponse.
				fieldModel.get();	
			}
		});
	     
	     xlistView=(XListView)findViewById(R.id.xlistView);
	     xlistView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				Intent go=new Intent(zhao_tutor.this,daoshi.class);
				// The row position is shifted down by one before indexing tutor_Model.Data.
				go.putExtra("uid",tutor_Model.Data.get(position-1).id);
				go.putExtra("w", "2");
				startActivity(go);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
	     
		 // Load-more starts enabled; after each successful page setContent turns it on or off from
		 // tutor_Model.okpage.
		 xlistView.setPullLoadEnable(true);
		 xlistView.setPullRefreshEnable(true);
		 xlistView.setRefreshTime();
		 // Routes the list's onRefresh and onLoadMore to this activity; the id 0 comes back to
		 // them, and neither reads it.
		 xlistView.setXListViewListener(this, 0);
		 
		 // Both models report to this activity, which tells their responses apart by URL in
		 // OnMessageResponse.
		 fieldModel = new fieldModel(this);
		 fieldModel.addResponseListener(this);
		 
		 tutor_Model = new tutor_Model(this);
	     tutor_Model.addResponseListener(this);
	     // First load, with field and city still empty and page at 1.
	     tutor_Model.get(user_key, field, city, page);	
	     
	 }

	 @Override
	 public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException {
				if(url.endsWith("/tutor/list")){	
					// Both the refresh and the load-more indicators are stopped on every list
					// response, success or not, since either gesture may have started the request.
					xlistView.stopRefresh();
					xlistView.stopLoadMore();
					xlistView.setRefreshTime();	
					// error_code 100 calls shared_remove.remove on this activity; the success
					// check below still runs afterwards.
					if (tutor_Model.Status.error_code == 100)
				    {
						shared_remove.remove(zhao_tutor.this);
						
				    } 
					if(tutor_Model.Status.succeed==1){
						setContent();
						
					}else{
						// The page that failed is asked for again by the next load-more.
						if (page > 1) page--;
						
						Toast.makeText(this,tutor_Model.Status.error_desc,Toast.LENGTH_SHORT).show();
					}
			}
				
			if(url.endsWith("/field")){
				if(fieldModel.Status.succeed==1){
					// fieldList refers to fieldModel.fieldDate itself, so the entry inserted at
					// index 0 goes into that list.
					fieldList = fieldModel.fieldDate;
					
					// Index 0 becomes a header entry with an empty id; picking it in
					// showSkillChoiceItems sets field to the empty string.
					field_DATA_GDCY add_d=new field_DATA_GDCY();
					add_d.id="";
					add_d.subject="经营领域";
					fieldList.add(0, add_d);
					
					// Labels are copied in order so dialog index j and fieldList index j stay in
					// step; for example, three fields from the server give four labels, with the
					// header at index 0.
					showsfield=new String[fieldList.size()];
					for(int j=0;j<fieldList.size();j++){
						showsfield[j]=fieldList.get(j).subject;
					}
					showSkillChoiceItems();
					return;
				}				
			}	
	 }
	 
	 /**
	 * 经营领域
	 */
	private void showSkillChoiceItems() {
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);  
        builder.setItems(showsfield, new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				get_field.setText(showsfield[which].toString());	

				// The id is looked up by the same index as the label, which relies on showsfield
				// and fieldList having been built in step.
				field=fieldList.get(which).id;		
				page=1;
				set();
				tutor_Model.get(user_key, field, city, page);			
				
			}
        });
        builder.show();
	}
	
	 
	 /**
	  * On page 1 the adapter is set again, which redraws the list from the top. On later pages the
	  * same adapter is only notified. Either way items is replaced by the whole of tutor_Model.Data,
	  * so later pages rely on getMore keeping earlier rows in Data.
	  */
	 public void setContent(){
		 // The adapter is created once and kept for the activity's life, so later pages can notify
		 // the same instance.
		 if(tutor_adapter==null){
			 tutor_adapter=new tutor_adapter(this);
		 }
		 
		 if(tutor_Model.okpage){
			 xlistView.setPullLoadEnable(true);
		 }else{
			 xlistView.setPullLoadEnable(false);
		 }
			
		 if(page==1){
			 tutor_adapter.items=tutor_Model.Data;
			 xlistView.setAdapter(tutor_adapter);
		 }else{
			 tutor_adapter.items=tutor_Model.Data;
			 tutor_adapter.notifyDataSetChanged();
			 
		 }
	 }
	 

	@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.go:

		this.finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);	
		break;

	default:
		break;
	}
}

private void set(){
	// Turns either of these two fixed labels into an empty city before a request; any other city
	// name is sent as is.
	if(city.equals("所在城市")||city.equals("所有城市")){
		city="";
	}
    
    
}

@Override
protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
   super.onActivityResult(requestCode, resultCode, data);  
   // Only result code 1234 on request 123 is used; any other result, such as RESULT_CANCELED from
   // backing out, leaves city and the list unchanged.
   if(resultCode==1234&&requestCode==123){   
       Bundle extras=data.getExtras();
       // The city name from extra "c" becomes both the button label and the query city.
       String c=extras.getString("c");
       cz.d("其他地区名称="+c);
       get_city.setText(c);
       city=c;
       page=1;
       set();
       tutor_Model.get(user_key, field, city, page);
   }  
}  

@Override
public void onRefresh(int id) {
	set();
	// Refresh keeps the current field and city and reloads from page 1.
	page=1;
	tutor_Model.get(user_key, field, city, page);
}

@Override
public void onLoadMore(int id) {
	set();
	// page is raised before the request, so getMore asks for the next page; a failed response
	// lowers it again in OnMessageResponse.
	page++;
	tutor_Model.getMore(user_key, field, city, page);
}



	
	 
}
