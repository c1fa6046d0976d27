/*
 * Shows the posts of the user whose id arrives as the m_uid extra, in an XListView with
 * pull-to-refresh and pull-to-load. Through MessageModel the viewer can like, comment, delete
 * their own posts and delete replies. The page field tracks the page last requested: onRefresh
 * resets it to 1, onLoadMore raises it, and setContent uses it to choose between attaching the
 * adapter and only notifying it. Like, comment and reply-delete requests arrive as messages to the
 * static adapter_handler. Every MessageModel reply lands in OnMessageResponse, which branches on
 * the URL suffix; the session values come from the userInfo preferences.
 */
package com.braneza.gdcy.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.gdcy.R;
import com.braneza.gdcy.adapter.MessageList_adapter;
import com.braneza.gdcy.model.MessageModel;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;

import org.json.JSONObject;

public class Message_List extends BaseActivity implements View.OnClickListener, BusinessResponse, XListView.IXListViewListener {
	
	private int page = 1;
	private Cz cz = LogFactory.createLog();
	private String user_key="";
	private MessageModel MessageModel;
	private ImageButton go;
	private XListView xlistView;
	private String uid="";
	private String uname="";
	private String user_type="";
	private String m_uid="";
	private MessageList_adapter MessageList_adapter;
	/**
	 * Static, so code with no reference to this activity can post like, comment and reply-delete
	 * messages. Each onCreate replaces it with a handler tied to the newest instance.
	 */
	public static Handler adapter_handler;
	private Intent intent;
	private SharedPreferences shared; 
	private SharedPreferences.Editor editor;
	private AlertDialog.Builder builder_del;
	/**
	 * Items for the own-post dialog: index 0 deletes the post, and index 1 triggers no action in
	 * the listener.
	 */
	private String[] delStr = new String[2];
	//点赞、评论
	private int z_id;
	//删除回复 
	private int del_hf_id;
	private View CustomView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		try{
			// Without the extra, m_uid keeps its initial value and is sent as such with every list
			// request.
			if(intent.getStringExtra("m_uid")!=null)
				m_uid= intent.getStringExtra("m_uid");
		}catch(Exception e){
		}
		shared=getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		
		user_key = Sessin_shared.get(this);
		
		uid = shared.getString("uid", "");
		uname = shared.getString("uname", "");
		user_type = shared.getString("user_type", "");
		
		setContentView(R.layout.message_list);
		
		RelativeLayout head_title = (RelativeLayout)findViewById(R.id.head_title);
		TextView h_title = (TextView) head_title.findViewById(R.id.h_title);
		// The title depends only on whether the shown user id equals the logged-in uid.
		if(m_uid.equals(uid)){
			h_title.setText("我的动态");
		}else{
			h_title.setText("他的动态");
		}
		
        go=(ImageButton)head_title.findViewById(R.id.go);
        go.setOnClickListener(this);
        
        Button right = (Button)head_title.findViewById(R.id.right);
        right.setText("发表");
        // The header's right button gets a label but stays hidden, so this screen offers no way to
        // post.
        right.setVisibility(View.GONE);

		delStr[0] = "删除该动态";
		delStr[1] = "取消";
		//设置对话框
		builder_del=new AlertDialog.Builder(this);

        xlistView = (XListView) findViewById(R.id.xlistView);
        xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  
            @Override
            public void onItemClick(AdapterView<?> parent,  
                    View view, final int position, final long id) {
            	// The tapped position is reduced by one to index homeDate; for example, a tap at
            	// position 3 acts on homeDate.get(2). The menu opens only for the viewer's own
            	// posts, so taps on others' posts do nothing.
            	if(MessageModel.homeDate.get(position-1).uid.equals(uid)){
    				// The one shared builder gets a new item listener on every tap, so the delete
    				// acts on the position captured by this tap.
    				builder_del.setItems(delStr,new DialogInterface.OnClickListener() {
    					@Override
    					public void onClick(DialogInterface dialog,int which) {
    					if(which==0){
    						cz.d(MessageModel.homeDate.get(position-1).content);
    						MessageModel.del_home(user_key,MessageModel.homeDate.get(position-1).id);
    					}
    				}});
    				builder_del.show();
    			}
            }  
        });  
        xlistView.setVerticalScrollBarEnabled(false);
        xlistView.setPullLoadEnable(true);
        xlistView.setPullRefreshEnable(true);
        xlistView.setRefreshTime();
        xlistView.setXListViewListener(this,0);
		
		// The model must exist before onRefresh(0), which makes the first list request through it.
		MessageModel = new MessageModel(this);
		MessageModel.addResponseListener(this);
		
		onRefresh(0);
		
		// what 0 sends a like, 1 opens the comment dialog and 3 deletes a reply, each with the
		// target id in arg1. Other values reach only the superclass handler.
		adapter_handler = new Handler(){
        	
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){
					//点赞
					case 0:
						z_id = msg.arg1;
						// uname and user_type are read from preferences again before each like and
						// comment, so values changed since onCreate are the ones sent.
						uname = shared.getString("uname", "");
						user_type = shared.getString("user_type", "");
						MessageModel.dianzan(user_key, z_id,uid,uname,user_type);
					  break;
					//评论
					case 1:
						z_id = msg.arg1;
						final AlertDialog.Builder builder = myBuilder();
						// show() builds and displays the dialog. myBuilder() has just inflated
						// CustomView, so the lookups below find this dialog's views.
						final AlertDialog dialog=builder.show();
						dialog.setCanceledOnTouchOutside(false);
						final EditText message_str = (EditText) CustomView.findViewById(R.id.message_str);
						ImageButton hf_ok = (ImageButton) CustomView.findViewById(R.id.hf_ok);
						hf_ok.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								String m_str =  message_str.getText().toString();
								// Empty text or more than 200 characters keeps the dialog open and
								// shows a toast; for example, 201 characters is refused and 200 is
								// sent.
								if(m_str.equals("") || m_str.length()>200 ){
									Toast toast = Toast.makeText(Message_List.this, "评论字符不可为空，或多于200字符", Toast.LENGTH_SHORT);
							   		toast.setGravity(Gravity.CENTER, 0, 0);
							   		toast.show();
								}else{
									dialog.dismiss();
									uname = shared.getString("uname", "");
									user_type = shared.getString("user_type", "");
									MessageModel.hf(user_key,z_id,uid,uname,m_str,user_type);
								}
							}
						});
						ImageButton customviewtvimgCancel = (ImageButton) CustomView.findViewById(R.id.customviewtvimgCancel);
						customviewtvimgCancel.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					  break;
					//删除回复
					case 3:
						del_hf_id = msg.arg1;
						MessageModel.del_hf(user_key,del_hf_id);
					  break;
				}
				super.handleMessage(msg);
			}
    	};
	}
	
	@Override
	public void onRefresh(int id) {
		// A refresh always restarts at page 1 through get, while load-more asks getMore for the
		// next page number.
		page = 1;
		MessageModel.get(user_key,m_uid,page);
	}

	@Override
	public void onLoadMore(int id) {		
		page ++;
		MessageModel.getMore(user_key,m_uid,page);	
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) {
		if(url.endsWith("/user/message_list"))
		{
			// Both pull indicators are stopped whatever the outcome, since one reply ends either
			// kind of request.
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.setRefreshTime();	
			// Error code 100 calls shared_remove.remove apart from the success check, so the
			// failure toast can also follow.
			if(MessageModel.Status.error_code==100){
				shared_remove.remove(this);
			}
			if(MessageModel.Status.succeed==1){
				setContent();
			}else{
				// The page that failed is asked for again by the next load-more.
				if (page > 1) page--;
				Toast.makeText(Message_List.this, MessageModel.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}
		if(url.endsWith("/message/dianzan"))
		{
			if(MessageModel.Status.error_code==100){
				shared_remove.remove(this);
			}
			if(MessageModel.Status.succeed==1){
				// A like or comment success only redraws the current adapter without a new list
				// request, while both deletion branches below reload from page 1.
				MessageList_adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(Message_List.this, MessageModel.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}
		if(url.endsWith("/message/comment"))
		{
			if(MessageModel.Status.error_code==100){
				shared_remove.remove(this);
			}
			if(MessageModel.Status.succeed==1){
				MessageList_adapter.notifyDataSetChanged();
			}else{
				Toast.makeText(Message_List.this, MessageModel.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}
		if(url.endsWith("/message/del"))
		{
			if(MessageModel.Status.error_code==100){
				shared_remove.remove(this);
			}
			if(MessageModel.Status.succeed==1){
				onRefresh(0);
			}else{
				Toast.makeText(Message_List.this, MessageModel.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}
		if(url.endsWith("/message/comment_del"))
		{
			if(MessageModel.Status.error_code==100){
				shared_remove.remove(this);
			}
			if(MessageModel.Status.succeed==1){
				onRefresh(0);
			}else{
				Toast.makeText(Message_List.this, MessageModel.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	public void setContent(){
		// The adapter is created once and reused across refreshes and later pages.
		if(MessageList_adapter==null){		
			MessageList_adapter = new MessageList_adapter(this);
		}		
		// The model's okpage flag turns pull-to-load on or off after each received page.
		if (MessageModel.okpage)
			xlistView.setPullLoadEnable(true);
		else{
			xlistView.setPullLoadEnable(false);
		}
		// In both branches dataList points at the model's homeDate. On page 1 the adapter is set
		// on the list again, and later pages only notify the adapter already attached.
		if(page==1){
			MessageList_adapter.dataList = MessageModel.homeDate;
			xlistView.setAdapter(MessageList_adapter);
		}else{
			MessageList_adapter.dataList = MessageModel.homeDate;
			MessageList_adapter.notifyDataSetChanged();
		}
	}
	/**
	 * 获取AlertDialog
	 */
	protected AlertDialog.Builder myBuilder() {
		LayoutInflater inflater = getLayoutInflater();
		AlertDialog.Builder builder = new AlertDialog.Builder(Message_List.this);
		// Each call inflates a fresh view into the CustomView field, which the handler then
		// searches for the comment box and buttons.
		CustomView = inflater.inflate(R.layout.customview, null);
		return builder.setView(CustomView);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// The back button finishes this screen with the slide-right transition.
			case R.id.go:
				Message_List.this.finish();
			    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				break;
		}
	}
}
