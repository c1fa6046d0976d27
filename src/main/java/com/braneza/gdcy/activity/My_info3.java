/*
 * Lets the signed-in user view and edit a profile, then send it back to the server. onCreate binds
 * the views and pickers, registers the activity as listener on four models and asks USER_Model for
 * the current profile. OnMessageResponse routes each reply by URL suffix: it fills the form,
 * stores an uploaded avatar name, builds the field dialog or closes the screen after a save. The
 * avatar runs through pick, compress, crop, decode, save and upload, chained through
 * onActivityResult by request code. The Str_ fields, showfield_id and pics carry choices from the
 * pickers and uploads to the save handler in onClick.
 */
package com.braneza.gdcy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.AppraisalDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.model.Edit_User_Info_Model;
import com.braneza.gdcy.model.USER_Model;
import com.braneza.gdcy.model.fieldModel;
import com.braneza.gdcy.model.pic_Model;
import com.braneza.gdcy.result.field_DATA_GDCY;
import com.braneza.option.ImageOption;
import com.my.multi_image_selector.MultiImageSelectorActivity;
import com.my.until.Cz;
import com.my.until.LogFactory;
import com.my.until.MiniPic;
import com.my.until.Sessin_shared;
import com.my.until.shared_remove;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class My_info3 extends BaseActivity implements View.OnClickListener, BusinessResponse {
  private Cz cz = LogFactory.createLog();  
  /**
   * Request code for the crop step; its result leads to decoding and uploading the avatar.
   */
  private final int REQUEST_COUP = 1134;
  /**
   * Request code for the image selector; its result starts the crop step.
   */
  private final int REQUEST_IMAGE = 1133;  	
  
  private ImageButton go;
  private Button right;
  
  private CircularImage cover_user_photo;
  private EditText uname,email,company,job,content;
  private TextView city,sex,investment_field;
  private RelativeLayout rel5;

  protected ImageLoader imageLoader = ImageLoader.getInstance();
  private List<String> path = new ArrayList<String>();
  /**
   * Holds at most one server image name from the latest successful upload; its first entry, or an
   * empty string, goes out as the picture in the save request.
   */
  private List<String> pics = new ArrayList<String>();
  /**
   * Compressed copy of the picked image; the crop intent is built from its URI, and after the crop
   * returns the bitmap is read back from this path.
   */
  private File sent_file;
  private Uri uri;    
 
  private String[] show_sex;
  private String[] showsfield;
  private String[] show_investment_quota;
  private String[] show_investment_stage;
  private String[] show_investment_status;
  
  private String[] showStr;
  private String Str_uname="";
  /**
   * Sex code sent on save: "1" or "2" once chosen or loaded, otherwise empty, which blocks saving.
   */
  private String Str_sex="";
  private String Str_city="";
  private String Str_email="";
  private String Str_company="";
  private String Str_job="";
  private String Str_content="";
  /**
   * Comma-separated field ids, from the loaded profile or the last confirmed field dialog; sent
   * unchanged if the dialog is never confirmed.
   */
  private String showfield_id="";
  
  private USER_Model USER_Model;
  private pic_Model pic_Model;
  private Edit_User_Info_Model Edit_User_Info_Model;
  private fieldModel fieldModel;
  private ListView lv;
  
  private String user_key="";
  private SharedPreferences shared;
  private SharedPreferences.Editor editor;
  @Override
  protected void onCreate(Bundle savedInstanceState) {
	  // Read first because both the profile request at the end of onCreate and the save request
	  // need the session key.
	  user_key=Sessin_shared.get(this);
	  shared=getSharedPreferences("userInfo", MODE_PRIVATE);
	  editor=shared.edit();
	  // The shared ImageLoader is configured here, before any displayImage call in setcontent or
	  // the upload reply.
	  imageLoader.init(ImageLoaderConfiguration.createDefault(this));
      super.onCreate(savedInstanceState);
      setContentView(R.layout.my_info3);  
      
      RelativeLayout head_title = (RelativeLayout)this.findViewById(R.id.head_title);        
      TextView h_title = (TextView) head_title.findViewById(R.id.h_title);
      h_title.setText("我的履历");
      go = (ImageButton) head_title.findViewById(R.id.go);
      go.setOnClickListener(this); 
      right = (Button) head_title.findViewById(R.id.right);
      right.setText("保存");
      right.setVisibility(View.VISIBLE);
      right.setOnClickListener(this);
      
      cover_user_photo=(CircularImage)findViewById(R.id.cover_user_photo);
      uname=(EditText)findViewById(R.id.uname);   
      
      city=(TextView)findViewById(R.id.city);  
      sex=(TextView)findViewById(R.id.sex);  
      investment_field=(TextView)findViewById(R.id.investment_field);  
      email=(EditText)findViewById(R.id.email);       
      company=(EditText)findViewById(R.id.company);       
      job=(EditText)findViewById(R.id.job);       
      content=(EditText)findViewById(R.id.content);         
      
      show_sex=new String[2];
      show_sex[0]="男";
      show_sex[1]="女";      
      
      show_sex=new String[2];
      show_sex[0]="男";
      show_sex[1]="女";    
      
      RelativeLayout rel_t2=(RelativeLayout)findViewById(R.id.rel_t2);
      rel_t2.setOnClickListener(new View.OnClickListener() { 
          @Override
          public void onClick(View arg0) {    	  
        	  // The field list is fetched from the server on every tap. The "/field" branch of
        	  // OnMessageResponse builds showsfield from the reply and then opens the choice
        	  // dialog.
        	  fieldModel.get();
          }
      }); 
      
      RelativeLayout mec=(RelativeLayout)findViewById(R.id.mec);
      mec.setOnClickListener(new View.OnClickListener() { 
          @Override
          public void onClick(View arg0) {    	  
            	// Opens the selector in single-pick mode with the camera offered; the chosen path
            	// comes back to onActivityResult under REQUEST_IMAGE.
            	Intent getImageFromAlbum = new Intent(My_info3.this, MultiImageSelectorActivity.class);
        		getImageFromAlbum.putExtra("show_camera", true);
        		getImageFromAlbum.putExtra("max_select_count", 1);			
        		getImageFromAlbum.putExtra("select_count_mode", 1);
        		startActivityForResult(getImageFromAlbum, REQUEST_IMAGE);
        		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
          }
      }); 
	  
          RelativeLayout rel2=(RelativeLayout)findViewById(R.id.rel2);
          rel2.setOnClickListener(new View.OnClickListener() { 
              @Override
              public void onClick(View arg0) {  	  
            	 
				AlertDialog.Builder builder=new AlertDialog.Builder(My_info3.this);
				builder.setItems(show_sex, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {  
				    	sex.setText(show_sex[which].toString()); 
				    	// Stores a 1-based code, so tapping the second entry (which = 1) gives
				    	// "2", the same codes setcontent reads back.
				    	Str_sex=String.valueOf(which+1);
				    }
				}); 
				builder.show();	
              }
          }); 		  
		  
    	  // City names come from a string array resource; the entry "其它城市" opens a separate dialog
    	  // instead of being taken as a city.
    	  final String[] show_city=
              getResources().getStringArray(R.array.guangdong_province_item);
    	  
	      RelativeLayout rel3=(RelativeLayout)findViewById(R.id.rel3); 
	      cover_user_photo=(CircularImage)findViewById(R.id.cover_user_photo);
	
		
		
	      rel3.setOnClickListener(new View.OnClickListener() { 
	          @Override
	          public void onClick(View arg0) { 	            
				AlertDialog.Builder builder=new AlertDialog.Builder(My_info3.this);
				builder.setItems(show_city, new DialogInterface.OnClickListener() {
				    public void onClick(DialogInterface dialog, int which) {  

				    	  if(show_city[which].toString().equals("其它城市")){
			            	  Intent go=new Intent(My_info3.this,AppraisalDialog.class);
			    	    	  // Request 123 is handled in onActivityResult only when the result
			    	    	  // code is 1234, which reads the typed city from the "c" extra.
			    	    	  startActivityForResult(go,123); 	    		    			    		    			    		    	        	 
				    	  }else{   
					    	city.setText(show_city[which].toString()); 
					    	Str_city=show_city[which].toString();
				    	  }
				    	  
				    }
				}); 
				builder.show();
		              
	          }
	      });     
	      
		  // Every model reports back through OnMessageResponse; listeners are added before the
		  // profile request so that its reply reaches this activity.
		  pic_Model = new  pic_Model(this);
		  pic_Model.addResponseListener(this);  
		  
		  Edit_User_Info_Model = new  Edit_User_Info_Model(this);
		  Edit_User_Info_Model.addResponseListener(this); 
		  
		  fieldModel = new fieldModel(this);
		  fieldModel.addResponseListener(this);     
		  
		  USER_Model = new USER_Model(this);
		  USER_Model.addResponseListener(this);  
		  // The reply lands in the /user/info branch, which fills the form through setcontent.
		  USER_Model.getMy(user_key,1); 		  
	  } 

    private void showFieldChoiceItems() {
		    
		    // No items start checked (null array), so a saved selection is not shown ticked, and
		    // confirming rebuilds showfield_id only from what is ticked now.
		    AlertDialog dialog = new AlertDialog.Builder(My_info3.this)
		    .setMultiChoiceItems(showsfield, null,
		      new DialogInterface.OnMultiChoiceClickListener() {
		        @Override
		        
		        public void onClick(DialogInterface dialog, int which,
		          boolean isChecked) {
		        }
		      }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
		        @Override
		        public void onClick(DialogInterface dialog, int which) {
		        	// For ticked positions 0 and 2 with subjects A and C and ids 5 and 9, the loop
		        	// yields the text "A ,C " and the ids "5,9"; with nothing ticked, both stay
		        	// empty.
		        	String selectvalue="";  
		        	showfield_id="";
		        	// Index i addresses both the adapter and fieldModel.fieldDate. This works
		        	// because showsfield is built from fieldDate in the same order.
		        	for(int i=0;i<showsfield.length;i++){  
		        		
		        		 if(lv.getCheckedItemPositions().get(i)) {	  
        		        	 if(selectvalue.equals("")){

        		        		 selectvalue=lv.getAdapter().getItem(i)+" ";
        		        		 showfield_id= fieldModel.fieldDate.get(i).id;
        		        		
        		        	 }else{
        		        		 
        		        		 	selectvalue= selectvalue+","+lv.getAdapter().getItem(i)+" ";
        		        		 	showfield_id= showfield_id+","+fieldModel.fieldDate.get(i).id;
        		        	 }
		        			 
		        		 }
		        	 }
		        	
		        	investment_field.setText(selectvalue);
		        }
		      }).setNegativeButton("取消", null).create();
		    
		    // lv is taken after create() so the confirm handler can read its checked positions; it
		    // is replaced each time the dialog is built.
		    lv=dialog.getListView();
		    dialog.show();
		  }
    
    @Override  
    protected void onActivityResult(int requestCode, int resultCode, Intent data)   
    {           
        super.onActivityResult(requestCode, resultCode, data);  
        if (requestCode == REQUEST_IMAGE && resultCode ==  Activity.RESULT_OK) {
			// 获取返回的图片列表
			List<String> getpath = data.getStringArrayListExtra("select_result");
			// Only the first selected path is used, matching the single-pick request.
			if (getpath.size() != 0) {
				
				String new_str=MiniPic.newfile(getpath.get(0), this);
				sent_file = new File(new_str);
				uri = Uri.fromFile(sent_file);
	            Intent intent2 = MiniPic.touxiang_getCropImageIntent(uri);
	            startActivityForResult(intent2, REQUEST_COUP);
			} 
        }	        
		if (requestCode == REQUEST_COUP  && resultCode == Activity.RESULT_OK) {				
				try{
	    			BitmapFactory.Options options = new BitmapFactory.Options(); 
	    			// A sample size of 2 halves each dimension on decode, so an 800x800 crop loads
	    			// as 400x400 with a quarter of the pixels.
	    			options.inSampleSize = 2;
					Bitmap bitmap = BitmapFactory.decodeFile(sent_file.getPath(),options);
					if(bitmap!=null){		
						
						String new_str="";
						// An empty return marks a failed save and shows the memory toast;
						// otherwise the saved file is uploaded and later displayed.
						new_str=MiniPic.saveBitmap2file_OK(bitmap, 200, this);
						if(new_str.equals("")){
							Toast.makeText(this, "图片处理错误,本机可能内存不足", Toast.LENGTH_SHORT).show();
						}else{
							path.clear();						
							path.add("file://"+new_str);
				            File file =new File(new_str);							
							
							cz.d("new_str="+new_str);
							
							
					        try {
					            // The upload reply arrives in the /upload branch of
					            // OnMessageResponse.
					            pic_Model.send(file,"avatar","");
					        } catch (Exception e) {
					        	cz.d("e="+e);
					        }					
							
						}	
						
					}else{
						Toast.makeText(this, "图片裁剪错误1,本机可能内存不足", Toast.LENGTH_SHORT).show();
					}	
				}catch(Exception e){
					Toast.makeText(this, "图片裁剪错误2,本机可能内存不足", Toast.LENGTH_SHORT).show();
				}
		}  
		 
		
	    // The result code is checked as well, so closing the other-city dialog without that code
	    // leaves the city unchanged.
	    if ( resultCode == 1234 && requestCode==123) {  
	        Bundle bundle = data.getExtras();  
	        String str = bundle.getString("c");  
	        cz.d("其他地区名称="+str);
	        city.setText(str); 
	        Str_city=str;
	    }    
	    
    }  
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status)	throws JSONException {
        // Each reply is matched by URL suffix; the four suffixes do not overlap, so one branch
        // runs per reply.
        if (url.endsWith("/user/info")) {        	
	        // Error code 100 triggers shared_remove.remove; this is checked apart from the succeed
	        // flag on the same reply.
	        if(USER_Model.Status.error_code == 100){
	        	shared_remove.remove(My_info3.this);			    		
			}  
        	if (USER_Model.Status.succeed == 1) {
        		setcontent();
        	}  
        }
        
        
        if (url.endsWith("/upload")) {   
	        if(pic_Model.Status.error_code == 100){
	        	shared_remove.remove(My_info3.this);			    		
			} 
        	if (pic_Model.Status.succeed == 1) { 
        		// The server image name is kept for the save request. The avatar view shows the
        		// local cropped file, not a server URL. Only the latest upload is kept.
        		pics.clear();
        		pics.add(pic_Model.data.image);
        		cz.d(path.get(0));
                // path was filled in onActivityResult just before the upload, so it holds the file
                // that was sent.
                imageLoader.displayImage(path.get(0),cover_user_photo, ImageOption.options_touxiang);
            	
			}else{
				// On failure the server's error_desc is shown, and pics keeps any name from an
				// earlier upload.
				Toast.makeText(My_info3.this,pic_Model.Status.error_desc,Toast.LENGTH_SHORT).show();
			}
        }   	
        
        if (url.endsWith("/field")) { 
           
        	if (fieldModel.Status.succeed == 1) {
                  
                 
                 ArrayList<field_DATA_GDCY> d=fieldModel.fieldDate;
                 // Rebuilt on each reply with one subject per entry; an empty list gives a dialog
                 // with no items.
                 showsfield=new String[d.size()];
                 for (int j = 0; j < d.size(); j++) {
                        showsfield[j]=d.get(j).subject;
                 }
    			 showFieldChoiceItems();
			}
        }        
        
        if (url.endsWith("/user/edit_info")) { 
        	
        	if (Edit_User_Info_Model.Status.succeed == 1) { 
        		Toast.makeText(My_info3.this,"履历更新成功.",Toast.LENGTH_LONG).show(); 
        		// Closing only on success leaves the form as it was for another try.
        		finish();
			    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);	
			}
        	
        	
        }          
 
	}  	
	
	/**
	 * Copies the fetched profile into the form and seeds Str_sex and showfield_id, so saving
	 * without touching those pickers resends the stored values.
	 */
	private void setcontent(){
		
		imageLoader.displayImage(USER_Model.data.pic,cover_user_photo, ImageOption.options_touxiang); 		
		
		uname.setText(USER_Model.data.name);
		
		// A sex value other than "1" or "2" leaves Str_sex empty and the label unchanged, so save
		// is refused until one is chosen.
		if(USER_Model.data.sex.equals("1")){
			Str_sex="1";
			sex.setText("男");
		}else if(USER_Model.data.sex.equals("2")){
			Str_sex="2";
			sex.setText("女");
		}
		
		email.setText(USER_Model.data.email);
		city.setText(USER_Model.data.city);
		company.setText(USER_Model.data.company);
		job.setText(USER_Model.data.job);
		content.setText(USER_Model.data.content);
		
		// The stored ids are kept only when non-empty, while the label shows investment_field_str
		// instead of the ids.
		if(!USER_Model.data.investment_field.equals("")){
			investment_field.setText(USER_Model.data.investment_field_str);
			showfield_id = USER_Model.data.investment_field;			
		}
		
		
		content.setText(USER_Model.data.content);
		
		
	}
 
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.right:			
			
			// City is read from the label, so a city loaded from the server or typed in the
			// other-city dialog counts as well.
			Str_uname=uname.getText().toString();
			Str_city=city.getText().toString();
			Str_email=email.getText().toString();
			Str_company=company.getText().toString();
			Str_job=job.getText().toString();
			Str_content=content.getText().toString();
			
			
			// Checks run in order and stop at the first failure with a toast; a 12-character name,
			// for example, is rejected before any other field is looked at.
			if(Str_uname.length()>11||Str_uname.equals("")){
				Toast.makeText(My_info3.this,"姓名/昵称不能为空或长度超过11个字符",Toast.LENGTH_SHORT).show();
				return;
			}
			if(Str_city.equals("")){
				Toast.makeText(My_info3.this,"所在城市不能为空",Toast.LENGTH_SHORT).show();
				return;
			}
			if(Str_sex.equals("")){
				Toast.makeText(My_info3.this,"性别不能为空",Toast.LENGTH_SHORT).show();
				return;
			}				
			
			if(Str_email.equals("")||Str_email.length()>60){
				Toast.makeText(My_info3.this,"邮箱不能为空或长度超过60个字符",Toast.LENGTH_SHORT).show();
				return;
			}
			if(Str_company.equals("")||Str_company.length()>100){
				Toast.makeText(My_info3.this,"公司/机构不能为空或长度超过100个字符",Toast.LENGTH_SHORT).show();
				return;
			}
			if(Str_job.equals("")||Str_job.length()>20){
				Toast.makeText(My_info3.this,"职务不能为空或长度超过20个字符",Toast.LENGTH_SHORT).show();
				return;
			}
			
			if(Str_content.equals("")||Str_content.length()>200){
				Toast.makeText(My_info3.this,"简介不能为空或长度超过200个字符",Toast.LENGTH_SHORT).show();
				return;
			}						
	
		
		// With no upload this session, the picture argument stays empty.
		String showPICS="";
		if (pics.size() != 0) {
			showPICS=pics.get(0);
		}				
		// The reply goes to the /user/edit_info branch, which closes the screen on success.
		Edit_User_Info_Model.sent(user_key,showPICS,Str_uname,Str_sex,Str_city,"",showfield_id,"","","","","",Str_email,Str_company,Str_job,Str_content,"3");
						
			
		                        
		break;
		
		case R.id.go:
			// Leaves without sending anything, so unsaved edits are dropped.
			finish();
		    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);			

		break;

		}
	}  	
}
