/*
 * Shows one user's profile and the comments on it, and lets the viewer like the profile, collect
 * it, post a comment or delete their own comment. onCreate builds the banner header and the
 * models, then asks USER_Model for page 1. Every server reply comes back through
 * OnMessageResponse, which picks the branch by the request path's ending. Profile replies feed
 * setcontent, which fills the banner and binds the shared comment list. Comment, like, collect and
 * delete replies either update button labels in place or reset page to 1 and reload the profile.
 */
package com.braneza.gdcy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView.IXListViewListener;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.MyListView;
import com.braneza.gdcy.R;
import com.braneza.gdcy.adapter.p_c_adapter;
import com.braneza.gdcy.model.C_DEL_Model;
import com.braneza.gdcy.model.Man_Comment_Model;
import com.braneza.gdcy.model.Man_check_Model;
import com.braneza.gdcy.model.Man_z_Model;
import com.braneza.gdcy.model.USER_Model;
import com.braneza.option.ImageOption;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.Until;
import com.my.until.shared_remove;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the response listener of all five models, so one callback handles every request
 * this screen makes.
 */
public class hehuoren extends BaseActivity implements OnClickListener, BusinessResponse, IXListViewListener
{
	private ImageButton go;
	
	private CircularImage pic;
	private TextView name;
	private TextView sex_city;
    private TextView company;
    private TextView job;
    private TextView tel;
    private TextView email;
    TextView skills_str;
    private TextView m_count;
    private TextView p_count;
    private TextView content;
    private TextView z_count;
    private Button check;
    private Button z;
    private Button comment;
    
    private MyListView xlistView;
    private p_c_adapter p_c_adapter;
    /**
     * Comment page to request next; it starts at 1 and setcontent uses it to choose between
     * binding a fresh adapter and refreshing the current one.
     */
    private int page = 1;
    private Intent intent;
    
    private TextView h_title;
    private String w="";
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    LinearLayout bannerView;
    private RelativeLayout mec1;
    private RelativeLayout mec2;
    private String uid;
    private String ukey = "";
    USER_Model USER_Model;
    private Cz cz = LogFactory.createLog();
    private Man_Comment_Model Man_Comment_Model;
    private Man_check_Model Man_check_Model;
    private Man_z_Model Man_z_Model;
    private C_DEL_Model C_DEL_Model;
    
    private String is_z;
    /**
     * Local copy of the like count, so a like or unlike reply can adjust the displayed number
     * without reloading the profile.
     */
    private int z_num;
    private String is_check;
    private View CustomView;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
	private AlertDialog.Builder builder_del;
	/**
	 * Uid of the logged-in user from the "userInfo" preferences; only comments posted by this uid
	 * offer the delete menu.
	 */
	private String del_uid = "";
    /**
     * Menu entries for the long-press dialog; index 0 means delete and index 1 only closes the
     * menu.
     */
    private String[] delStr = new String[2];
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The session key is read before any model sends a request, because every request passes
		// it along.
		ukey = Sessin_shared.get(this);
		// The image loader must be initialised before setcontent calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.hehuoren);
		intent=getIntent();
		uid = intent.getStringExtra("uid");
        shared = getSharedPreferences("userInfo", MODE_PRIVATE);
        editor = shared.edit();
        del_uid = shared.getString("uid", "");
		RelativeLayout head_title = (RelativeLayout) findViewById(R.id.head_title);
		h_title = (TextView) head_title.findViewById(R.id.h_title);
		h_title.setText("创业者信息");
		// Any non-null "w" extra switches the title, whatever its value.
		if(intent.getStringExtra("w")!=null){
			h_title.setText("合伙人信息");
		}
		final Button right = (Button) head_title.findViewById(R.id.right);
		right.setText(" 加为好友 ");
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(new OnClickListener()
		{
			public void onClick(View v)
        	{
        		Toast.makeText(hehuoren.this, "敬请期待.", Toast.LENGTH_LONG).show();
        	}
        });
		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);
		
		// The banner is inflated without a parent and then added as a list header, so it scrolls
		// together with the comments.
		bannerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.hehuoren_banner, null);
		mec1 = (RelativeLayout) bannerView.findViewById(R.id.mec1);
        mec1.setOnClickListener(this);
        mec2 = (RelativeLayout) bannerView.findViewById(R.id.mec2);
        mec2.setOnClickListener(this);
        
		pic = (CircularImage) bannerView.findViewById(R.id.pic);
		name = (TextView) bannerView.findViewById(R.id.name);
		sex_city = (TextView) bannerView.findViewById(R.id.sex_city);
	    company=(TextView) bannerView.findViewById(R.id.company);
	    job=(TextView) bannerView.findViewById(R.id.job);
	    tel=(TextView) bannerView.findViewById(R.id.tel);
	    email=(TextView) bannerView.findViewById(R.id.email);
	    skills_str=(TextView) bannerView.findViewById(R.id.skills_str);
	    m_count=(TextView) bannerView.findViewById(R.id.m_count);
	    p_count=(TextView) bannerView.findViewById(R.id.p_count);
	    content=(TextView) bannerView.findViewById(R.id.content);
	    z_count=(TextView) bannerView.findViewById(R.id.z_count);
	    check = (Button) findViewById(R.id.check);
        check.setOnClickListener(this);
        z = (Button) findViewById(R.id.z);
        z.setOnClickListener(this);
        comment = (Button) findViewById(R.id.comment);
        comment.setOnClickListener(this);
		Man_Comment_Model = new Man_Comment_Model(this);
	    Man_Comment_Model.addResponseListener(this);
	    Man_check_Model = new Man_check_Model(this);
	    Man_check_Model.addResponseListener(this);
	    Man_z_Model = new Man_z_Model(this);
	    Man_z_Model.addResponseListener(this);
	    
		xlistView = (MyListView) findViewById(R.id.xlistView);
	    xlistView.addHeaderView(bannerView);
        xlistView.setOnItemClickListener(new OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
            	// Positions below 2 are not comment rows, so position 2 maps to comment_list index
            	// 0. For example, a tap on position 5 opens the profile of comment 3.
            	if (position >= 2)
            	{
            		// The user_type of the tapped comment decides which screen Until.toIntent
            		// opens.
            		Intent go = Until.toIntent(hehuoren.this, USER_Model.comment_list.get(position-2).user_type);
            		go.putExtra("uid", USER_Model.comment_list.get(position-2).uid);
            		startActivity(go);
            		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
            	}
            }
        });
        delStr[0] = "删除该评论";
        delStr[1] = "取消";
        builder_del = new AlertDialog.Builder(this);
        xlistView.setOnItemLongClickListener(new OnItemLongClickListener()
        {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
            {
            	if (position >= 2)
            	{
            		// The delete menu appears only when the comment's uid equals del_uid. The
            		// handler returns true either way, so the long press is consumed even on other
            		// users' comments.
            		if(USER_Model.comment_list.get(position-2).uid.equals(del_uid)){
            			builder_del.setItems(delStr, new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                            	if(which == 0)
                            	{
                            		// Sends the comment's id to the delete path. A successful
                            		// reply reloads page 1 in OnMessageResponse.
                            		C_DEL_Model.send(ukey, USER_Model.comment_list.get(position-2).id,"/user/comment_del");
                            	}
                            }
                        });
                        builder_del.show();
                        }
            		}
            	return true;
            }
          });
	    xlistView.setPullLoadEnable(true);
	    // Only loading more at the bottom is enabled; onRefresh is empty.
	    xlistView.setPullRefreshEnable(false);
	    xlistView.setRefreshTime();
	    xlistView.setXListViewListener(this, 0);
	    // Both listeners are attached before get is called, so the profile reply reaches
	    // OnMessageResponse.
	    USER_Model = new USER_Model(this);
	    USER_Model.addResponseListener(this);
	    USER_Model.get(ukey, uid, page);
	    // C_DEL_Model is first used by a long-press choice, after onCreate has finished, so it
	    // exists by the time that happens.
	    C_DEL_Model = new C_DEL_Model(this);
	    C_DEL_Model.addResponseListener(this);
	}
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) throws JSONException
    {
		// Every branch first checks error_code 100 and calls shared_remove.remove. It then still
		// goes on to the succeed check, so a failure toast can follow.
		if(url.endsWith("/user/info")){
	        if(USER_Model.Status.error_code==100){
	            shared_remove.remove(this);
	        }  
	        if(USER_Model.Status.succeed==1){
	        	setcontent();
	        }
		}
		if (url.endsWith("/user/comment"))
		{
			if(Man_Comment_Model.Status.error_code==100){
	            shared_remove.remove(this);
	        }
		    if(Man_Comment_Model.Status.succeed==1)
		    {
		    	// After a comment is posted, the page resets to 1 and the profile is fetched
		    	// again, so setcontent rebinds the adapter and the new comment shows.
		    	page = 1;
		    	USER_Model.get(ukey, uid, page);
		    }
		    else
		    {
		    	Toast.makeText(this, Man_Comment_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
		    }
		}
		if (url.endsWith("/user/collect"))
		{
		    if(Man_check_Model.Status.error_code==100){
		            shared_remove.remove(this);
		    }
			if(Man_check_Model.Status.succeed==1){
				// The current button label decides which way the collect state flips. The request
				// itself is the same call in both cases.
				if(check.getText().toString().equals("已收藏")){
					check.setText("收藏");
					Toast.makeText(this, "已经取消收藏.", Toast.LENGTH_LONG).show();
				}else{
					check.setText("已收藏");
					Toast.makeText(this, "收藏成功.", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(this, Man_check_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}
		if (url.endsWith("/user/dianzan"))
		{
		    if(Man_z_Model.Status.error_code==100){
		            shared_remove.remove(this);
		    }
			if(Man_z_Model.Status.succeed==1){
				// The like state flips by comparing the button label, and z_num moves by one. For
				// example, with 5 likes and the label not "已赞", the count becomes 6.
				if(z.getText().toString().equals("已赞")){
					z.setText("点赞");
					z_count.setText(z_num-1+"");
					z_num = z_num -1;
					Toast.makeText(this, "已经取消点赞.", Toast.LENGTH_LONG).show();
				}else{
					z.setText("已赞");
					z_count.setText(z_num+1+"");
					z_num = z_num +1;
					Toast.makeText(this, "点赞成功.", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(this, Man_z_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}
        if (url.endsWith("/user/comment_del"))
        {
            if(C_DEL_Model.Status.error_code==100){
                    shared_remove.remove(this);
            }
            if(C_DEL_Model.Status.succeed==1){
                page = 1;
                USER_Model.get(ukey, uid, page);
            }else{
                Toast.makeText(this, C_DEL_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
            }
        }
	}
	/**
	 * Runs after each successful profile reply, whether it is the first page, a later page or a
	 * reload.
	 */
	void setcontent() {
		imageLoader.displayImage(USER_Model.data.pic, pic,ImageOption.options_touxiang);
        name.setText(USER_Model.data.name);
        String sex_s="保密";
        // A sex code of "1" or "2" picks a label; any other value keeps the default "保密".
        if(USER_Model.data.sex.equals("1")){
        	sex_s="男";
        }
        if(USER_Model.data.sex.equals("2")){
        	sex_s="女";
        }
        sex_city.setText(sex_s+" | "+USER_Model.data.city);
        company.setText("公司/机构："+USER_Model.data.company);
        job.setText("职务："+USER_Model.data.job);
        skills_str.setText("技能擅长："+USER_Model.data.skills_str);
        m_count.setText(USER_Model.data.m_count+"条");
        p_count.setText(USER_Model.data.p_count+"项");
        content.setText(USER_Model.data.content);
        z_count.setText(USER_Model.data.z_count);
	    // z_count must be a decimal integer string here; any other text makes Integer.valueOf
	    // throw NumberFormatException.
	    z_num = Integer.valueOf(USER_Model.data.z_count);
        is_z = USER_Model.data.is_z;
        // Only the exact string "1" counts as liked or collected; any other value shows the unset
        // label.
        if(is_z.equals("1")){
        	z.setText("已赞");
        }else{
        	z.setText("点赞");
        }
        is_check = USER_Model.data.check;
        if(is_check.equals("1")){
        	check.setText("已收藏");
        }else{
        	check.setText("收藏");
        }
        if(p_c_adapter == null)
	    {
	        p_c_adapter = new p_c_adapter(this);
	    }
	    // The model's okpage flag controls whether pulling up can load another page.
	    boolean okpage = USER_Model.okpage;
	    if(okpage)
	    {
	    	xlistView.setPullLoadEnable(true);
	    }
	    else
	    {
	    	xlistView.setPullLoadEnable(false);
	    }
 		// Both branches hand the adapter the model's own comment_list. The click handlers read
 		// that same list, so the list positions and the data stay in step.
 		if(page == 1)
	    {
 			p_c_adapter.items = USER_Model.comment_list;
	        xlistView.setAdapter(p_c_adapter);
	    }
	    else
	    {
	    	// On later pages the list is not rebound, so the scroll position is kept while the
	    	// adapter refreshes.
	    	p_c_adapter.items = USER_Model.comment_list;
	    	p_c_adapter.notifyDataSetChanged();
	    }
	}
	@Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
		case R.id.go:
			// The back button closes the screen with the slide-right animation.
			this.finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.mec1:
		{
			Intent go = new Intent(this,Message_List.class);
			// Both banner sections pass the viewed uid as "m_uid" to their target screens.
			go.putExtra("m_uid", uid);
			startActivity(go);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		}
		case R.id.mec2:
		{
			Intent go = new Intent(this, My_Project.class);
			go.putExtra("m_uid", uid);
			startActivity(go);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		}
		case R.id.z:
			// The like and collect buttons send a request only; their labels change when the reply
			// arrives.
			Man_z_Model.send(ukey, uid);
			break;
		case R.id.check:
			Man_check_Model.send(ukey, uid);
			break;
		case R.id.comment:{
		    // myBuilder must run first, because it replaces CustomView, which the lookups below
		    // read.
		    AlertDialog.Builder builder = myBuilder();
	        final AlertDialog dialog = builder.show();
	        // Touches outside the dialog do not dismiss it, so only the send and cancel buttons
	        // close it.
	        dialog.setCanceledOnTouchOutside(false);
	        final EditText message_str = (EditText) CustomView.findViewById(R.id.message_str);
	        final ImageButton hf_ok = (ImageButton) CustomView.findViewById(R.id.hf_ok);
	        hf_ok.setOnClickListener(new OnClickListener()
	        {
	            @Override
	            public void onClick(View v)
	            {
	                String m_str = message_str.getText().toString();
	                // An empty comment or one over 200 characters shows a centred toast, and the
	                // dialog stays open for editing.
	                if(m_str.equals("")||m_str.length()>200){
	                    Toast messageToast = Toast.makeText(hehuoren.this,
                                "评论字符不可为空，或多于200字符",
                                Toast.LENGTH_SHORT);
	                    messageToast.setGravity(Gravity.CENTER, 0, 0);
	                    messageToast.show();
	                }else{
		        		// The dialog closes before the request is sent; the reply decides whether
		        		// the list reloads.
		        		dialog.dismiss();
		        		Man_Comment_Model.sent(ukey,uid, m_str);
	                }
	            }
	        });
	        ImageButton customviewtvimgCancel = (ImageButton) CustomView.findViewById(R.id.customviewtvimgCancel);
            customviewtvimgCancel.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                	dialog.dismiss();
                }
             });
		    
			break;
	    }
 		default:
            break;
        }
    }
	@Override
	public void onRefresh(int id) {
	}
	@Override
	public void onLoadMore(int id) {
        // The page is incremented before the fetch, so setcontent sees a page above 1 and
        // refreshes the adapter instead of rebinding it.
        page++;
        USER_Model.get(ukey, uid, page);
	}
    protected AlertDialog.Builder myBuilder()
    {
        LayoutInflater inflater = getLayoutInflater();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Each call inflates a new view and stores it in CustomView, so the send and cancel
        // buttons belong to the newest dialog.
        CustomView = inflater.inflate(R.layout.customview, null);
        return builder.setView(CustomView);
    }
}
