/*
 * Shows a paged feed of posts in an XListView filled by homeModel, and sends the user's actions
 * (delete own post, copy text, like, comment, delete a comment) to that model. Each request's
 * result comes back through OnMessageResponse, which matches the URL suffix and then reloads the
 * list, redraws the adapter or shows the error text. Like, comment and comment-delete requests
 * arrive as messages on the static adapter_handler: msg.what picks the action and msg.arg1 carries
 * the id. It also asks Update_Model for a server version; when that differs from the installed
 * versionName, it offers to download an APK and opens the installer only if the file's signing
 * certificates match the app's own.
 */
package com.braneza.gdcy.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.external.maxwin.view.XListView;
import com.braneza.BeeFramework.fragment.BaseFragment;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.ToastView;
import com.braneza.gdcy.R;
import com.braneza.gdcy.adapter.Home_adapter;
import com.braneza.gdcy.model.Update_Model;
import com.braneza.gdcy.model.homeModel;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

import org.json.JSONObject;

/**
 * 朋友圈
 * @className Home
 *
 */
public class Home extends BaseFragment implements BusinessResponse, XListView.IXListViewListener{
	/**
	 * Result code Sent_circle must return; together with REQUEST_SENT it decides whether
	 * onActivityResult reloads the feed.
	 */
	final int RESULT_SENT = 110;
	final int REQUEST_SENT = 119;
	

	/**
	 * Current feed page, counted from 1: reset by onRefresh, raised by onLoadMore, and lowered
	 * again when a later page fails to load.
	 */
	private int page = 1;
	private XListView xlistView;
	private homeModel homeModel;
    private Home_adapter Home_adapter;
    private SharedPreferences shared;
    private SharedPreferences.Editor editor;
	private Cz logger = LogFactory.createLog();
	private String user_key = "";
	private String uid = "";
	private String uname="";
	private String user_type="";
	
	
	private int del_hf_id;
	private int z_id;
	private AlertDialog dialog;
    private View CustomView;
    /**
     * Public and static, so it can be reached without a reference to this fragment; each
     * onCreateView run replaces it with a new handler bound to this instance.
     */
    public static Handler adapter_handler;
    /**
     * shared2 and shared open the same "userInfo" file; shared2 holds the per-user "later" flag.
     */
    private static SharedPreferences shared2;
    private static SharedPreferences.Editor editor2;
    private String[] showStr; 
    /**
     * Item 0 deletes the clicked post; item 1 only closes the dialog.
     */
    private String[] delStr = new String[2]; 
	@Override
	public void onCreate(Bundle savedInstanceState)  {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shared2 = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor2 = shared2.edit();
		shared =getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		
		// Session key sent with every homeModel request made from this fragment.
		user_key = Sessin_shared.get(getActivity());
		uid=shared.getString("uid", "");
		uname=shared.getString("uname", "");
		user_type=shared.getString("user_type", "");
	
		final View v = inflater.inflate(R.layout.home, container, false);
		RelativeLayout head_title= (RelativeLayout) v.findViewById(R.id.head_title);
		TextView h_title=(TextView) head_title.findViewById(R.id.h_title);
		h_title.setText("创友圈");
		ImageButton go= (ImageButton) head_title.findViewById(R.id.go);
		go.setVisibility(View.GONE);
		Button sent= (Button) head_title.findViewById(R.id.right);
		sent.setText("发表");
		sent.setVisibility(View.VISIBLE);
		sent.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				Intent go = new Intent(getActivity(),Sent_circle.class);
				startActivityForResult(go, REQUEST_SENT);
				getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});
		/******点击删除自己的动态**/
		delStr[0]= "删除该动态";
		delStr[1]= "取消";
		builder_del = new AlertDialog.Builder(this.getActivity());
		xlistView = (XListView) v.findViewById(R.id.xlistView);
		xlistView.setVerticalScrollBarEnabled(false);
	    xlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
						// List positions run one ahead of homeDate indices, so position 1 maps to
						// homeDate[0]. Only posts whose uid equals the stored uid open the dialog;
						// clicks on other users' posts do nothing.
						if (homeModel.homeDate.get(position-1).uid.equals(uid)) {
							// builder_del is shared, so each click rebinds its item listener to
							// the post at this position before showing it.
							builder_del.setItems(delStr, new DialogInterface.OnClickListener() {
						        public void onClick(DialogInterface dialog, int which) {
						        	if(which==0){//删除
						        		logger.d(homeModel.homeDate.get(position-1).content);
										// A successful delete comes back as /message/del, which
										// reloads from page 1.
										homeModel.del_home(user_key,homeModel.homeDate.get(position-1).id);
						        	}
						        }
						    });
							builder_del.show();
						}
				}		
	    });
		/******长按复制**/
	    copyStr[0]= "复制动态内容";
		copyStr[1]= "取消";
		builder_copy = new AlertDialog.Builder(this.getActivity());
        xlistView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				public boolean onItemLongClick(AdapterView<?> parent, View view,
                    	final int position, long id) {
					// builder_copy is reused the same way. Returning true consumes the long press,
					// so the item click (and its delete dialog) does not also fire.
					builder_copy.setItems(copyStr, new DialogInterface.OnClickListener() { 
	                    public void onClick(DialogInterface dialog, int which) { 
	                           if (which == 0) {
	                        	    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
	                        	    cm.setText(homeModel.homeDate.get(position-1).content);  
	                           }
	                    } 
					});
					builder_copy.show();
					return true;
				}		
	    });
		// Pull-up stays available at first; setContent later switches it by homeModel.okpage.
		xlistView.setPullLoadEnable(true);
	    xlistView.setPullRefreshEnable(true);
	    xlistView.setRefreshTime();
	    // Pull-down now calls onRefresh and pull-up calls onLoadMore on this fragment.
	    xlistView.setXListViewListener(this, 0);
        
	    showStr= new String[3];
		showStr[0]= "我是投资者";
		showStr[1]= "我是创业者";
		showStr[2]= "以后再完善";
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	        builder.setItems(showStr, new DialogInterface.OnClickListener() { 
	            public void onClick(DialogInterface dialog, int which) { 
	           	    // Any item choice, including the third, stores "1" under "later"+uid, so this
	           	    // prompt is not shown again for that user. Closing the dialog without choosing
	           	    // stores nothing.
	           	    editor2.putString("later"+uid,"1");
	           	    editor2.commit();
	                   // Choice 0 opens My_info2 and choice 1 opens My_info1; choice 2 only
	                   // records the flag.
	                   if (which == 0) {
	                	   Intent go = new Intent(getActivity(),My_info2.class);
	       				   startActivity(go);
	       				   getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	                   }
	                   if (which == 1) {
	                	   Intent go = new Intent(getActivity(),My_info1.class);
	       				   startActivity(go);
	       				   getActivity().overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	                   }
	            } 
	        });
	        String later =shared2.getString("later"+uid,"");
	        // The role prompt appears only for user_type "0" when no choice has been recorded for
	        // this uid.
	        if(user_type.equals("0")&&!(later.equals("1"))){
	        	builder.show();
	        }
	        
		// homeModel has to exist before onRefresh(0) below and before any message reaches
		// adapter_handler, since both call into it.
		homeModel = new homeModel(getActivity());
		homeModel.addResponseListener(this);
		onRefresh(0);
		adapter_handler=new Handler(){
			@Override
			public void handleMessage(Message msg) {
			  // what 0 likes post arg1, what 1 opens the comment dialog for post arg1, and what 3
			  // deletes comment arg1; any other value is ignored.
			  switch (msg.what) {
			  case 0:
			    z_id=msg.arg1;
			    // uname and user_type are read again from preferences, so the request carries
			    // values changed since onCreateView.
			    uname=shared.getString("uname", "");
				user_type=shared.getString("user_type", "");
				homeModel.dianzan(user_key, z_id,uid,uname,user_type);
			    break;
			  case 1:
			    z_id=msg.arg1;
			    // myBuilder inflates a fresh CustomView, so the lookups below find this dialog's
			    // own views.
			    AlertDialog.Builder builder =myBuilder();
		        final AlertDialog dialog=builder.show();
		        dialog.setCanceledOnTouchOutside(false);
		        final EditText message_str=(EditText) CustomView.findViewById(R.id.message_str);
		        ImageButton hf_ok=(ImageButton) CustomView.findViewById(R.id.hf_ok);
		        hf_ok.setOnClickListener(new View.OnClickListener(){
		    		public void onClick(View v) {
		    			String m_str = message_str.getText().toString();
		    			 // A comment is sent only if it is non-empty and at most 200 characters.
		    			 // For example, 201 characters shows the toast and leaves the dialog open
		    			 // for editing.
		    			 if (m_str.equals("")||m_str.length()>200) {
		    				 Toast toast = Toast.makeText(getActivity(), "评论字符不可为空，或多于200字符", Toast.LENGTH_SHORT);
		    				 toast.setGravity(Gravity.CENTER, 0, 0);
		    				 toast.show();
		    			 }else{
		    				dialog.dismiss();
		    				uname=shared.getString("uname", "");
		    				user_type=shared.getString("user_type", "");
		    				homeModel.hf(user_key, z_id,uid,uname, m_str, user_type);
		    			 }
		    		}
		    	});
		        ImageButton customviewtvimgCancel=(ImageButton) CustomView.findViewById(R.id.customviewtvimgCancel);
		        customviewtvimgCancel.setOnClickListener(new View.OnClickListener(){
		    		public void onClick(View v) {
		    			dialog.dismiss();
		    		}
		    	});
			    break;
			  case 3:
			    del_hf_id=msg.arg1;
				homeModel.del_hf(user_key, del_hf_id);
			    break;
			 
			 }
			  super.handleMessage(msg);
			}
			};
			// The version check is requested only while this instance has no Update_Model yet; the
			// response listener is added on every onCreateView run.
			if(Update_Model_2==null){
				Update_Model_2 = new Update_Model(getActivity());
				Update_Model_2.getupdate();
				}
			Update_Model_2.addResponseListener(this);
			
	    return v;

	}
	public void onRefresh(int id) {
		logger.d("朋友圈onRefresh触发");
		// Going back to page 1 makes setContent install the adapter afresh rather than only notify
		// it.
		page=1;
		homeModel.get(user_key,page);	
	}

	public void onLoadMore(int id) {
		logger.d("朋友圈onLoadMore触发");
		// The page is raised before the request. For example, if page 3 fails, OnMessageResponse
		// sets page back to 2, so the next pull-up asks for 3 again.
		page++;
		homeModel.getMore(user_key,page);
	}

	/**
	 * Every response for the listeners this fragment registered lands here and is routed by URL
	 * suffix. Each feed endpoint reads homeModel.Status: error_code 100 calls
	 * shared_remove.remove, and any non-success shows error_desc.
	 */
	public void OnMessageResponse(String url, JSONObject jo,AjaxStatus status) {
		if (url.endsWith("/message/list")) {
			// Both indicators are stopped whether the request came from a pull-down or a pull-up.
			xlistView.stopRefresh();
			xlistView.stopLoadMore();
			xlistView.setRefreshTime();
			if(homeModel.Status.error_code==100){shared_remove.remove(this.getActivity());}
			if (homeModel.Status.succeed == 1) {
				setContent();
			} else {
				// The page that failed is asked for again by the next load-more.
				if (page > 1) page--;
				Toast.makeText(getActivity(), homeModel.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}
		if (url.endsWith("/message/dianzan")) {
			if(homeModel.Status.error_code==100){shared_remove.remove(this.getActivity());}
			if (homeModel.Status.succeed == 1) {
				   // A like changes no page, so the rows are only redrawn from the adapter's
				   // current items.
				   Home_adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), homeModel.Status.error_desc, Toast.LENGTH_SHORT).show();
				}
		}
		if (url.endsWith("/message/comment")) {
			if(homeModel.Status.error_code==100){shared_remove.remove(this.getActivity());}
			if (homeModel.Status.succeed == 1) {
				 Home_adapter.notifyDataSetChanged();
				} else {
					Toast.makeText(getActivity(), homeModel.Status.error_desc, Toast.LENGTH_SHORT).show();
				}
		}
		if (url.endsWith("/message/del")) {
			if(homeModel.Status.error_code==100){shared_remove.remove(this.getActivity());}
			if (homeModel.Status.succeed == 1) {
				// A deleted post is handled by reloading from page 1 rather than editing the list
				// in place.
				onRefresh(0);
				} else {
					Toast.makeText(getActivity(), homeModel.Status.error_desc, Toast.LENGTH_SHORT).show();
				}
		}
		if (url.endsWith("/message/comment_del")) {
			if(homeModel.Status.error_code==100){shared_remove.remove(this.getActivity());}
			if (homeModel.Status.succeed == 1) {
				onRefresh(0);
				} else {
					Toast.makeText(getActivity(), homeModel.Status.error_desc, Toast.LENGTH_SHORT).show();
				}
		}
		
		/*****应用版本判断*****/
		if (url.endsWith("/app_up")) {
		    // The version values come from Update_Model's static fields. Any exception here,
		    // including a failed getVersionName, ends in the error toast.
		    try {
				now_vs = getVersionName();
				sever_vs =Update_Model.version;
				link = Update_Model.version_url;
				ts =Update_Model.version_content;
				System.out.println("当前版本号："+now_vs+"---服务器号："+sever_vs+"---link："+link+"---ts："+ts);
				Updata();
			} catch (Exception e) {
				ToastView toast = new ToastView(getActivity(), "下载版本异常错误.");
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				System.out.println("下载版本异常错误."+e);
			}

	    }
	}
	//将列表数据交给适配器显示
	public void setContent() {
		// The adapter is created once and kept across refreshes and page loads.
		if(Home_adapter==null){ 
			Home_adapter = new Home_adapter(getActivity());
		}
		// homeModel.okpage decides whether pull-up load-more stays available after this page.
		if (homeModel.okpage) {
			xlistView.setPullLoadEnable(true);
		}else{
			xlistView.setPullLoadEnable(false);
		}
		// Page 1 sets the adapter on the list again; later pages keep the list where it is and
		// only notify it, since homeDate holds every loaded page.
		if (page==1) {
			Home_adapter.items = homeModel.homeDate;
			xlistView.setAdapter(Home_adapter);
		}else{
			Home_adapter.items = homeModel.homeDate;
			Home_adapter.notifyDataSetChanged();
		}
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The feed reloads only when Sent_circle returns RESULT_SENT (110) for REQUEST_SENT (119);
		// any other result leaves it as it is.
		if (requestCode == REQUEST_SENT && resultCode == RESULT_SENT) {// 刷新
			logger.d("朋友圈刷新了");
			onRefresh(0);
		}
	}
	/*************自定义对话框创建**********************************/
	protected AlertDialog.Builder myBuilder() {
	      LayoutInflater  inflater=getActivity().getLayoutInflater();
	      AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
	     CustomView=inflater.inflate(R.layout.customview, null);
	     return builder.setView(CustomView);
	}
	private Update_Model Update_Model_2;
	private String now_vs;
	private String sever_vs;
	private String link;
	private String ts;
	
	private AlertDialog.Builder builder_del;
	private AlertDialog.Builder builder_copy;
	private String[] copyStr = new String[2];
	/**
	 * Created together with the fragment, so its messages run on the creating thread's looper. The
	 * download thread sends what 0 here so the failure toast is shown from that looper.
	 */
	Handler handler = new Handler(){
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
        			ToastView toast = new ToastView(getActivity(), "下载新版本失败");
    				toast.setGravity(Gravity.CENTER, 0, 0);
    				toast.show();
                default:
                    break;
            }
        }
	};
	/**
	 * Returns the installed package's versionName; PackageManager throws if the package is not
	 * found, and this method passes that on.
	 */
	private String getVersionName() throws Exception{
		// 获取packagemanager的实例
		PackageManager packageManager = getActivity().getPackageManager();
		// getPackageName()是当前应用的包名
		PackageInfo packInfo = packageManager.getPackageInfo(
				getActivity().getPackageName(), 0);
		return packInfo.versionName;
	}
	/**
	 * Any difference between the two strings shows the dialog, in either direction. For example,
	 * installed "1.2" against server "1.1" prompts just as "1.1" against "1.2" does.
	 */
	public void Updata(){
		//检查是否需要更新
		if (!now_vs.equals(sever_vs)) {
				   showUpdataDialog();     
				   System.out.println("弹出提示框.");
			}
	}
	protected void showUpdataDialog() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()) ;
	    builder.setTitle("版本升级");
	    builder.setMessage(ts);
	    //当点确定按钮时从服务器上下载 新的apk 然后安装
	    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
	    System.out.println("下载apk,更新");
	    downLoadApk();
	    	}
	    	});
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int which) {
	    System.out.println("取消");
	    dialog.dismiss();
	    		}
	    	});
	    	// The created dialog is kept in the dialog field.
	    	dialog = builder.create();
	    	dialog.show();
	 }
	protected void downLoadApk() {
	    final ProgressDialog pd = new ProgressDialog(getActivity());
	    pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
	    pd.setMessage("正在下载更新");
	    pd.show();
	    // The download, signature check and install run on a worker thread; the progress dialog is
	    // updated from there.
	    new Thread() {
	    @Override
	    public void run() {
	    try {
	    	File file = getFileFromServer(link, pd);
	    	// A null file means external storage was not mounted. That case and a signature
	    	// mismatch both go to the catch block, which dismisses the progress dialog and posts
	    	// the failure message.
	    	if (file == null || !hasAppSignature(file)) {
	    		throw new Exception("安装包签名与当前应用不一致");
	    	}
	    	// The installer opens only after a 3-second pause following the download.
	    	sleep(3000);
	    	installApk(file);
	    	pd.dismiss(); //结束掉进度条对话框
	    	} catch (Exception e) {
	    		pd.dismiss();
	    		Message msg = new Message();
	            msg.what = 0;
	            handler.sendMessage(msg);
	    		e.printStackTrace();
	    	}
	    	}
	    }.start();
 }
 //校验安装包签名与当前应用一致
private boolean hasAppSignature(File file) {
	    PackageManager pm = getActivity().getPackageManager();
	    PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
	    if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
	    	return false;
	    }
	    PackageInfo own;
	    try {
	    	own = pm.getPackageInfo(getActivity().getPackageName(), PackageManager.GET_SIGNATURES);
	    } catch (PackageManager.NameNotFoundException e) {
	    	return false;
	    }
	    if (own.signatures == null || own.signatures.length == 0) {
	    	return false;
	    }
	    return new HashSet<Signature>(Arrays.asList(archive.signatures))
	    		.equals(new HashSet<Signature>(Arrays.asList(own.signatures)));
 }
 //安装apk
protected void installApk(File file) {
	    // Opens the package installer through ACTION_VIEW on a file Uri with the APK MIME type.
	    Intent intent = new Intent();
	    //执行动作
	    intent.setAction(Intent.ACTION_VIEW);
	    //执行的数据类型
	    intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
	    startActivity(intent);
 }
 /*
 *
 *从服务器中下载文件
 */
 public static File getFileFromServer(String path, ProgressDialog pd) throws Exception{
	    //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
	    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
	    	URL url = new URL(path);
	    	HttpURLConnection conn =  (HttpURLConnection) url.openConnection();
	    	// Only the connect timeout is set, at 5000 ms.
	    	conn.setConnectTimeout(5000);
	    	//获取到文件的大小 
	    	pd.setMax(conn.getContentLength());
	    	InputStream is = conn.getInputStream();
	    	File file = new File(Environment.getExternalStorageDirectory(), "gdcy.apk");
	    	FileOutputStream fos = new FileOutputStream(file);
	    	BufferedInputStream bis = new BufferedInputStream(is);
	    	byte[] buffer = new byte[1024];
	    	int len ;
	    	int total=0;
	    	while((len =bis.read(buffer)) != -1){
	    		fos.write(buffer, 0, len);
	    		total+= len;
	    		//获取当前下载量
	    		pd.setProgress(total);
	    	}
	    	fos.close();
	    	bis.close();
	    	is.close();
	    	return file;
	    }
	    else{
	    	return null;
	    }
   }
}
