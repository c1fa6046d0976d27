/*
 * Drives a form screen for entering a project and submitting it, either as a plain publish or as a
 * registration when the "is_match" extra is "1". onCreate reads the intent extras, wires tap
 * handlers and picker dialogs, creates four models that all report back through OnMessageResponse,
 * and requests the name text at once. A picture goes through three steps: selection, crop, then
 * compress and upload; the upload reply stores the returned image value in pics. Choosing a field
 * first fetches the list from the server, and the multi-choice dialog opens only when that reply
 * arrives. The OK button validates every input in a fixed order and only then calls
 * Match_Model.sent, whose reply either shows a dialog or closes the screen.
 */
package com.braneza.gdcy.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.AppraisalDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.model.Match_Model;
import com.braneza.gdcy.model.fieldModel;
import com.braneza.gdcy.model.nameModel;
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

public class Partner extends BaseActivity implements OnClickListener, BusinessResponse{
	private Cz logger = LogFactory.createLog();
	/**
	 * These request codes tell the crop result apart from the selector result in onActivityResult;
	 * the free-text city dialog uses the literal 123 instead.
	 */
	private final int REQUEST_COUP = 1134;
	private final int REQUEST_IMAGE = 1133;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private List<String> path = new ArrayList<String>();
	/**
	 * Filled by the "/match_name" reply and shown as the message of tsAlertDialog; it stays "" if
	 * that reply has not arrived or did not succeed.
	 */
	private String showName = "";
	/**
	 * Holds at most one value, the image returned by the last successful upload; submission sends
	 * its first entry, or "" when it is empty.
	 */
	private List<String> pics = new ArrayList<String>();
	/**
	 * Comma-joined ids chosen in the field dialog; "" means no field is chosen, and that blocks
	 * submission.
	 */
	private String showfield_id = "";
	 
	private String Str_p_name = "";
	private String Str_city = "";
	private String Str_contact = "";
	private String Str_email = "";
	private String Str_content = "";
	private String Str_progress = "";
	private String Str_benefits = "";
	private String Str_tel = "";
	private String Str_investment_quota = "";
	/**
	 * Defaults to "0"; "1" sends the success reply to tsAlertDialog instead of finish(), and the
	 * value is passed along in Match_Model.sent.
	 */
	private String is_match = "0";
	private String user_key = "";
	
	 private ImageButton go;
	 private Button ok;
	 private Button right;
	 
	 private ImageView pic;
	 private TextView city;
	 
	 private EditText p_name;
	 private EditText contact;
	 private EditText email;
	 private EditText content;
	 private EditText benefits;
	 private EditText tel;
	 
	 private TextView field;
	 private TextView progress;
	 private TextView investment_quota;
	 
	 private String[] show_city;
	 
	 private Uri uri;
	 
	 private LinearLayout img_l;
     private File sent_file;
     
	 private fieldModel fieldModel;
	 
	 private pic_Model pic_Model;
	 
	 private nameModel nameModel;
	 
	 private String[] showsfield;
	 
	 private String[] show_progress;
	 private String[] show_investment_quota;
	 private String show_investment_quota_id;
	 
	 private Match_Model Match_Model;
	 
	 private ListView lv;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The session key is read first because it is the first argument of every submission.
		user_key = Sessin_shared.get(this);
		
		String title = "\u521b\u4e1a\u5927\u8d5b\u62a5\u540d";
        String but_title = "\u786e\u8ba4\u62a5\u540d";
		// Any exception while reading extras is swallowed, leaving the default title, button text
		// and is_match.
		try
		{
   		   Intent intent = getIntent();
   		   if(intent.getStringExtra("title")!=null)
   			   title = intent.getStringExtra("title");
	       // The button text follows the final title, so an overriding title that equals this
	       // exact string also changes the button label.
	       if(title.equals("\u53d1\u5e03\u9879\u76ee"))
	    	   but_title = "\u786e\u8ba4\u53d1\u5e03";
	       if(intent.getStringExtra("is_match")!=null)
	    	   is_match = intent.getStringExtra("is_match");
		}
		catch(Exception ex){}
			 
		
		// The shared ImageLoader is set up with the default configuration before displayImage is
		// used in the upload reply.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		super.onCreate(savedInstanceState);

		setContentView(R.layout.partner);
		RelativeLayout head_title = (RelativeLayout)findViewById(R.id.head_title);
		TextView h_title = (TextView) head_title.findViewById(R.id.h_title);
		h_title.setText(title);
         
        go = (ImageButton)head_title.findViewById(R.id.go);
        go.setOnClickListener(this);
        ok = (Button)findViewById(R.id.ok);
        
        ok.setText(but_title);
        	
        ok.setOnClickListener(this);
        
        
        right= (Button)head_title.findViewById(R.id.right);
        right.setText("\u786e\u8ba4\u62a5\u540d");
        right.setVisibility(View.GONE);
        right.setOnClickListener(this);
        
        pic = (ImageView)findViewById(R.id.pic);
        
        
        p_name = (EditText)findViewById(R.id.p_name);
        city = (TextView)findViewById(R.id.city);
        field = (TextView)findViewById(R.id.field);
        city = (TextView)findViewById(R.id.city);
        contact = (EditText)findViewById(R.id.contact);
        email = (EditText)findViewById(R.id.email);
        content = (EditText)findViewById(R.id.content);
        
        progress = (TextView)findViewById(R.id.progress);
        
        benefits = (EditText)findViewById(R.id.benefits);
        tel = (EditText)findViewById(R.id.tel);
        investment_quota = (TextView)findViewById(R.id.investment_quota);
        
        show_city = getResources().getStringArray(R.array.guangdong_province_item);
        
        RelativeLayout rel2 = (RelativeLayout) findViewById(R.id.rel2);
        rel2.setOnClickListener(new OnClickListener()
        {
			public void onClick(View arg0) 
			{
				        AlertDialog.Builder builder = new AlertDialog.Builder(Partner.this);
				        builder.setItems(show_city, new DialogInterface.OnClickListener() 
				        {
				             public void onClick(DialogInterface dialog, int which) 
				             {
				            	 
				            	 // One entry, matched by exact text, opens AppraisalDialog for a
				            	 // free-text city, whose result arrives as request 123 with code
				            	 // 1234. Any other entry is written straight into the city view.
				            	 if(show_city[which].toString().equals("\u5176\u5b83\u57ce\u5e02"))
				            	 {
				            		  Intent go = new Intent(Partner.this,AppraisalDialog.class);
				                      startActivityForResult(go, 123);
				            	 }
				            	 else
				            		 city.setText(show_city[which].toString());
				             }
				        });
				        builder.show();
			}
        });
        
        
        RelativeLayout rel3 = (RelativeLayout) findViewById(R.id.rel3);
        
        rel3.setOnClickListener(new OnClickListener()
        {

			@Override
			public void onClick(View arg0) 
			{
				 // No dialog opens here. The request's reply reaches OnMessageResponse under
				 // "/field", which builds showsfield and opens the dialog, so each tap fetches
				 // again and starts with nothing checked.
				 fieldModel.get();
			}
        	
        });
        
        
        // The four fixed progress entries are written as displayed text and submitted as that
        // text, not as an index.
        show_progress  = new String[4];
        show_progress[0] = "\u9879\u76ee\u5c55\u793a";
        show_progress[1] = "\u9879\u76ee\u878d\u8d44";
        show_progress[2] = "\u9879\u76ee\u6d3d\u8c08";
        show_progress[3] = "\u9879\u76ee\u7ed3\u675f";
        
        
        RelativeLayout relprogress = (RelativeLayout) findViewById(R.id.relprogress);
        relprogress.setOnClickListener(new OnClickListener()
        {
			public void onClick(View arg0) 
			{
				        AlertDialog.Builder builder = new AlertDialog.Builder(Partner.this);
				        builder.setItems(show_progress, new DialogInterface.OnClickListener() 
				        {
				             public void onClick(DialogInterface dialog, int which) 
				             {
            	            	 progress.setText(show_progress[which].toString());
				             }
				        });
				        builder.show();
			}
        });
        
        show_investment_quota = new String[7];
        show_investment_quota[0] = "10\u4e07";
        show_investment_quota[1] = "25\u4e07";
        show_investment_quota[2] = "50\u4e07";
        show_investment_quota[3] = "100\u4e07";
        show_investment_quota[4] = "200\u4e07";
        show_investment_quota[5] = "500\u4e07";
        show_investment_quota[6] = "1000\u4e07\u4ee5\u4e0a";
        
        RelativeLayout rel_quota = (RelativeLayout) findViewById(R.id.rel_quota);
        rel_quota.setOnClickListener(new OnClickListener()
        {
			public void onClick(View arg0) 
			{
				        AlertDialog.Builder builder = new AlertDialog.Builder(Partner.this);
				        builder.setItems(show_investment_quota, new DialogInterface.OnClickListener() 
				        {				            
				        	public void onClick(DialogInterface dialog, int which) 
				             {
            	            	 investment_quota.setText(show_investment_quota[which].toString());
            	            	 // which is 0-based, so the stored id is 1-based: picking the
            	            	 // third entry (which = 2) stores "3".
            	            	 show_investment_quota_id = (which+1)+"";
				             }			        	
				        });
				        builder.show();
			}
        });
        
        pic.setOnClickListener(new OnClickListener()
        {
			public void onClick(View arg0) 
			{
				// Asks the selector for a single image, with camera capture offered; the chosen
				// paths come back under "select_result" for REQUEST_IMAGE.
				Intent intent = new Intent(Partner.this, MultiImageSelectorActivity.class);
				intent.putExtra("show_camera", true); // \u662f\u5426\u663e\u793a\u62cd\u6444\u56fe\u7247
				intent.putExtra("max_select_count", 1); // \u6700\u591a\u9009\u62e9\u56fe\u7247\u6570\u91cf
				intent.putExtra("select_count_mode", 1); // \u9009\u62e9\u6a21\u5f0f
				startActivityForResult(intent, REQUEST_IMAGE);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
        	
        });
        
        
        // Each model registers this activity as its listener, so all server replies are routed
        // through OnMessageResponse by URL suffix.
        pic_Model = new pic_Model(this);
        pic_Model.addResponseListener(this);
        
        fieldModel = new fieldModel(this);
        fieldModel.addResponseListener(this);
        
        Match_Model = new Match_Model(this);
        Match_Model.addResponseListener(this);
		
    	
		            
        nameModel = new nameModel(this);
        nameModel.addResponseListener(this);
        // Requested at startup so showName is usually filled before a registration succeeds and
        // tsAlertDialog needs it.
        nameModel.get();
	}
	
	/**
	 * Builds a multi-choice dialog over showsfield. The click listener is empty because checked
	 * rows are read from the ListView when the positive button is pressed.
	 */
	private void showFieldChoiceItems()
	{
		AlertDialog  builder = new AlertDialog.Builder(this)
		.setMultiChoiceItems(showsfield, null,
				new DialogInterface.OnMultiChoiceClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which,
							boolean isChecked) {
					}
				})
		.setPositiveButton("\u786e\u5b9a",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String s = "";
						showfield_id = "";
						// Index i must match fieldModel.fieldDate, which holds because showsfield
						// is filled from that list in the same order. Checking rows 0 and 2 gives
						// "A ,C " as text and "id0,id2" as ids.
						for (int i = 0; i < showsfield.length; i++) {
							if (lv.getCheckedItemPositions().get(i)) {
								if (s.equals("")) {
									s = lv.getAdapter().getItem(i) + " ";
									showfield_id = fieldModel.fieldDate.get(i).id;
								} else {
									s += "," + lv.getAdapter().getItem(i) + " ";
									showfield_id += "," + fieldModel.fieldDate.get(i).id;
								}
							}
						}
						field.setText(s);
					}
				}).setNegativeButton("\u53d6\u6d88", null).create();
		// The list is taken after create() so the positive button can read
		// getCheckedItemPositions; lv is replaced each time the dialog is rebuilt.
		lv = builder.getListView();
		builder.show();
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	
		super.onActivityResult(requestCode, resultCode, data);
		
		// Step one: the first selected path is copied through MiniPic.newfile, and the crop is
		// launched on it. sent_file is kept in a field because the REQUEST_COUP branch decodes
		// that same path.
		if(requestCode == REQUEST_IMAGE && resultCode == RESULT_OK)
		{
            List<String> getpath =data.getStringArrayListExtra("select_result");

            // An empty selection does nothing, so no crop starts.
            if(getpath.size()!=0)
            {
   			    String new_str = MiniPic.newfile(getpath.get(0),Partner.this);
				sent_file = new File(new_str);
				
				uri = Uri.fromFile(sent_file);
				
				Intent intent = MiniPic.other_NoSize_getCropImageIntent(uri);
		        startActivityForResult(intent, REQUEST_COUP);
            }
		}
		// Step two: after a crop the file is decoded. A null bitmap and any thrown exception each
		// show a different toast and skip the upload.
		if(requestCode == REQUEST_COUP && resultCode == RESULT_OK)
		{
			try
			{
				Bitmap bitmap = BitmapFactory.decodeFile(sent_file.getPath());
				

				if(bitmap != null)
				{
		   		  // An empty return string signals that saving failed; only a non-empty path goes
		   		  // on to upload.
		   		  String new_str = MiniPic.saveBitmap2file_OK(bitmap,600,this);
		   		  
		   		  if(new_str.equals(""))
		   		  {
		   			  Toast.makeText(this, "\u56fe\u7247\u5904\u7406\u9519\u8bef,\u672c\u673a\u53ef\u80fd\u5185\u5b58\u4e0d\u8db3", Toast.LENGTH_SHORT).show();
		   		  }
		   		  else
		   		  {
		   			// path is reset before send so that path.get(0) in the "/upload" reply points
		   			// at this picture and not an older one.
		   			path.clear();

		             path.add("file://"+new_str);
						File sent_file = new File(new_str);
		   			
	   				    logger.d("new_str=" +
						new_str);
		   			
						try
						{
						    
							// The upload runs asynchronously; success or failure is seen only in
							// OnMessageResponse under "/upload".
							pic_Model.send(sent_file,"project_pic","");
						}
						catch(Exception ex)
						{
							    logger.d("e=" +
								ex);
						}			
		   		  }	
				}
				else
				{
					Toast.makeText(this, "\u56fe\u7247\u88c1\u526a\u9519\u8bef1,\u672c\u673a\u53ef\u80fd\u5185\u5b58\u4e0d\u8db3", Toast.LENGTH_SHORT).show();
				}
			}
			catch(Exception ex)
			{
				Toast.makeText(this, "\u56fe\u7247\u88c1\u526a\u9519\u8bef2,\u672c\u673a\u53ef\u80fd\u5185\u5b58\u4e0d\u8db3", Toast.LENGTH_SHORT).show();
			}
			
		} 
		
		
		// The free-text city dialog returns code 1234 with the name in extra "c", which replaces
		// the city text.
		if(resultCode == 1234 && requestCode==123)
   		 {
   			 Bundle b = data.getExtras();
   			 String c = b.getString("c");
   			 
   			 logger.d("其他地区名称="+c);
   			 
   			 city.setText(c);
   			 
   		 }
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException 
	{
		// Replies are matched by URL suffix, and each branch checks only the Status of the model
		// that made that request.
		if (url.endsWith("/match_name")) 
			if (nameModel.Status.succeed == 1)
				showName = nameModel.data.content;
	
		if(url.endsWith("/upload"))
		{
			 // Error code 100 calls shared_remove.remove(this), independent of the success check
			 // below.
			 if(pic_Model.Status.error_code==100)
			 {
				  shared_remove.remove(this);
			 }
			 // On success pics is replaced with the server's image value, while the preview shows
			 // the local compressed file from path.
			 if(pic_Model.Status.succeed==1)
	         {
				 pics.clear();
				 pics.add(pic_Model.data.image);
				 logger.d(path.get(0));

				 imageLoader.displayImage(path.get(0), pic, ImageOption.options_chuang);
			     Toast.makeText(this, "\u9879\u76ee\u56fe\u7247\u4e0a\u4f20\u6210\u529f.", Toast.LENGTH_SHORT).show();
	         }
		}
		
		
		if (url.endsWith("/field")) 
		{
			if(fieldModel.Status.succeed==1)
			{
				// showsfield is built in the same order as fieldDate, so a checked row index in
				// the dialog maps directly to fieldDate.get(i).id.
				ArrayList<field_DATA_GDCY> d = fieldModel.fieldDate;
				showsfield = new String[d.size()];
				
				for(int j=0;j<d.size();j++)
					showsfield[j] = d.get(j).subject;
				
				showFieldChoiceItems();
				
			}
		}
		
		if (url.endsWith("/project/add")) 
		{
			
		     // Success either shows a toast plus the non-cancelable dialog (is_match "1") or shows
		     // a toast and closes the screen.
		     if(Match_Model.Status.succeed==1)
		     {
		    	if(is_match.equals("1"))
		    	{
		    	    Toast.makeText(this, "\u62a5\u540d\u521b\u4e1a\u5927\u8d5b\u62a5\u540d\u63d0\u4ea4\u6210\u529f.", Toast.LENGTH_LONG).show();
 		            tsAlertDialog();
		    	}
		    	else
		    	{
		    	    Toast.makeText(this, "\u9879\u76ee\u53d1\u5e03\u6210\u529f.", Toast.LENGTH_LONG).show();
		    	    finish();
		    	    overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		    	}
		     }
	         else
        	 {
        	 	// On failure the server's error_desc is shown and the form stays open for another
        	 	// try.
        	 	Toast.makeText(this, Match_Model.Status.error_desc, Toast.LENGTH_LONG).show();
        	 }
		}
	}
	
	private void tsAlertDialog() 
	{
		 // setCancelable(false) means only the positive button can dismiss this dialog, and that
		 // button finishes the activity.
		 AlertDialog.Builder builder = new AlertDialog.Builder(this);
		 builder.setMessage(showName).setCancelable(false).setPositiveButton("\u786e\u8ba4",new DialogInterface.OnClickListener() 
		 {
		      public void onClick(DialogInterface dialog, int id) 
		      {
		    	  Partner.this.finish();
		      }
		});
		
		builder.create();
	        
		builder.show();
		    
	 }
	
	@Override
	public void onClick(View v)
	{
		// Only the ok and go ids are handled; a click from any other registered view falls through
		// and does nothing.
		switch (v.getId())
		{
			case R.id.ok:
			{
				    // All inputs are read at press time, so edits made after a failed check are
				    // picked up on the next press.
				    Str_p_name = p_name.getText().toString();
				    Str_city = city.getText().toString();
				    Str_contact = contact.getText().toString();
				    Str_email = email.getText().toString();
				    Str_content = content.getText().toString();
				    Str_progress = progress.getText().toString();
				    Str_benefits = benefits.getText().toString();
				    Str_tel = tel.getText().toString();
				    Str_investment_quota = investment_quota.getText().toString();
				    
					// Checks run in a fixed order, and the first failure shows its toast and
					// breaks out without sending. For example, a 31-character name stops here even
					// if every other field is empty.
					if(Str_p_name.length()>30 || Str_p_name.equals(""))
					{
						Toast.makeText(this, "\u9879\u76ee\u540d\u79f0\u957f\u5ea6\u8d85\u8fc730\u4e2a\u5b57\u7b26,\u6216\u4e3a\u7a7a.", Toast.LENGTH_SHORT).show();
						break;
					}
					else if(Str_contact.length()>20 || Str_contact.equals(""))
					{
						Toast.makeText(this, "\u8054\u7cfb\u4eba\u540d\u957f\u5ea6\u8d85\u8fc720\u4e2a\u5b57\u7b26,\u6216\u4e3a\u7a7a.", Toast.LENGTH_SHORT).show();
						break;
					}
					else if(Str_tel.length()!=11 || Str_tel.equals(""))
	    			{
						Toast.makeText(this, "\u624b\u673a\u53f7\u7801\u4e0d\u80fd\u4e3a\u7a7a\u6216\u4e0d\u5408\u6cd5.", Toast.LENGTH_SHORT).show();
						break;
	    			}
					else if(Str_email.length()>60 || Str_email.equals(""))
					{
						Toast.makeText(this, "\u90ae\u7bb1\u957f\u5ea6\u8d85\u8fc760\u4e2a\u5b57\u7b26,\u6216\u4e3a\u7a7a.", Toast.LENGTH_SHORT).show();
						break;
					}
					else if(Str_content.length()>200 || Str_content.equals(""))
					{
						Toast.makeText(this, "\u9879\u76ee\u63cf\u8ff0\u957f\u5ea6\u8d85\u8fc7200\u4e2a\u5b57\u7b26,\u6216\u4e3a\u7a7a.", Toast.LENGTH_SHORT).show();
						break;
					}
					else if(Str_benefits.length()>200 || Str_benefits.equals(""))
					{
						Toast.makeText(this, "\u9879\u76ee\u4f18\u52bf\u957f\u5ea6\u8d85\u8fc7200\u4e2a\u5b57\u7b26,\u6216\u4e3a\u7a7a.", Toast.LENGTH_SHORT).show();
						break;
					}
					else if(Str_city.equals(""))
					{
						Toast.makeText(this, "\u6240\u5c5e\u5730\u533a\u4e0d\u80fd\u4e3a\u7a7a.", Toast.LENGTH_SHORT).show();
						break;
					}
	    			else if(showfield_id.equals(""))
	    			{
	    				Toast.makeText(this, "\u6240\u5c5e\u9886\u57df\u4e0d\u80fd\u4e3a\u7a7a.", Toast.LENGTH_SHORT).show();
	    				break;
	    			}
	    			else if(Str_investment_quota.equals(""))
	    			{
	    				Toast.makeText(this, "\u671f\u671b\u878d\u8d44\u4e0d\u80fd\u4e3a\u7a7a.", Toast.LENGTH_SHORT).show();
	    				break;
	    			}
	    			else if(Str_progress.equals(""))
	    			{
	    				Toast.makeText(this, "\u9879\u76ee\u8fdb\u5ea6\u4e0d\u80fd\u4e3a\u7a7a.", Toast.LENGTH_SHORT).show();
	    				break;
	    			}
	    			
					else
					{
						// The picture is optional: with no successful upload, "" is sent in its
						// place.
						String pic ="";
						if(pics.size()!=0)
							pic = pics.get(0);
						// The argument order here must match Match_Model.sent; the reply comes
						// back under "/project/add".
						Match_Model.sent(user_key,Str_p_name, pic, Str_city, Str_tel, showfield_id, Str_benefits, Str_investment_quota, Str_progress, Str_contact, Str_email, Str_content,is_match);
					}
					
				break;
			}
			
			case R.id.go:
			{
				// Closes the screen with the same slide-right animation used after a successful
				// publish.
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				break;
			}
		}
	
	}

}
