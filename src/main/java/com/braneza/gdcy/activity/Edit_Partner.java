/*
 * An Android screen for editing an existing project: it loads the project for the signed-in user,
 * fills the form, lets the user change values through text fields and pickers, and submits the
 * edit. onCreate reads the session key and project_id, wires the pickers, then creates four models
 * that all report to OnMessageResponse, which branches on the URL suffix. The project-info
 * response fills the form through setcontent. Picking a picture runs the image selector, then a
 * crop, then a resize and upload, and only the value returned by the upload is sent with the edit.
 * The field picker takes two steps: a tap requests the field list, and its response builds the
 * labels and opens the multi-choice dialog.
 */
package com.braneza.gdcy.activity;

import android.app.Activity;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.BeeFramework.view.AppraisalDialog;
import com.braneza.gdcy.R;
import com.braneza.gdcy.model.Edit_Match_Model;
import com.braneza.gdcy.model.Project_info_Model;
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

/**
 * Acts as the click listener for the back and ok buttons and as the single response listener for
 * every model it creates.
 */
public class Edit_Partner extends BaseActivity implements OnClickListener, BusinessResponse
{
	private Cz cz = LogFactory.createLog();
	private ImageButton go;
	private Button right, ok;
	private pic_Model pic_Model;

	private Uri uri;
	private File sent_file;
	/**
	 * Request codes for the crop step and the image selector; the other-city dialog uses 123 and
	 * answers with result code 1234.
	 */
	private final int REQUEST_COUP = 1134;
	private final int REQUEST_IMAGE = 1133;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	private List<String> path = new ArrayList<String>();
	private List<String> pics = new ArrayList<String>();

	private ImageView pic;

	private TextView city, field;

	private fieldModel fieldModel;

	private String[] showsfield;
	/**
	 * Comma-separated field ids, filled from the loaded project or the field dialog; while it is
	 * empty the ok check blocks the edit.
	 */
	private String showfield_id = "";
	private ListView lv;

	private EditText p_name, contact, email, content, benefits, tel;
	private TextView investment_quota, progress;

	private String Str_p_name = "", Str_city = "", Str_contact = "", Str_email = "", Str_content = "", Str_progress = "", Str_benefits = "",
			Str_tel = "", Str_investment_quota = "";

	private Edit_Match_Model Edit_Match_Model;
	private Project_info_Model Project_info_Model;
	private String[] show_city;
	private String[] show_investment_quota;
	/**
	 * Set to the 1-based position of the chosen quota, so picking "50万" gives "3".
	 */
	private String show_investment_quota_id;

	private String user_key = "";
	private String project_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		user_key = Sessin_shared.get(this);

		try
		{
			project_id = getIntent().getStringExtra("project_id");
		}
		catch (Exception e)
		{

		}

		// Create global configuration and initialize ImageLoader with this
		// configuration
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));

		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.edit_partner);
		RelativeLayout head_title = (RelativeLayout) findViewById(R.id.head_title);
		TextView h_title = (TextView) head_title.findViewById(R.id.h_title);
		h_title.setText("项目编辑");
		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);

		ok = (Button) findViewById(R.id.ok);
		ok.setOnClickListener(this);

		right = (Button) head_title.findViewById(R.id.right);
		right.setText("确认编辑");
		// The header button is hidden; the edit is sent through the ok button instead.
		right.setVisibility(View.GONE);
		right.setOnClickListener(this);

		pic = (ImageView) findViewById(R.id.pic);
		p_name = (EditText) findViewById(R.id.p_name);
		city = (TextView) findViewById(R.id.city);
		field = (TextView) findViewById(R.id.field);
		city = (TextView) findViewById(R.id.city);
		contact = (EditText) findViewById(R.id.contact);
		email = (EditText) findViewById(R.id.email);
		content = (EditText) findViewById(R.id.content);

		progress = (TextView) findViewById(R.id.progress);
		benefits = (EditText) findViewById(R.id.benefits);
		tel = (EditText) findViewById(R.id.tel);
		investment_quota = (TextView) findViewById(R.id.investment_quota);

		// This local array, not the field of the same name, feeds the city dialog.
		final String[] show_city = getResources().getStringArray(R.array.guangdong_province_item);
		RelativeLayout rel2 = (RelativeLayout) findViewById(R.id.rel2);
		rel2.setOnClickListener(new OnClickListener()
		{

			public void onClick(View arg0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Edit_Partner.this); // 定义一个弹出框对象
				// 给弹出框设置参数
				builder.setItems(show_city, new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{
						// The other-city entry opens a dialog activity; its reply arrives in
						// onActivityResult under request 123 with result 1234.
						if (show_city[which].toString().equals("其它城市"))
						{
							Intent go = new Intent(Edit_Partner.this, AppraisalDialog.class);
							startActivityForResult(go, 123);
						}
						else
							city.setText(show_city[which].toString());
					}
				});
				// 弹出弹出框
				builder.show();
			}
		});

		RelativeLayout rel3 = (RelativeLayout) findViewById(R.id.rel3);
		rel3.setOnClickListener(new OnClickListener()
		{

			
			public void onClick(View arg0)
			{
				// Only starts the request; the dialog opens when the /field response succeeds.
				fieldModel.get();
			}
		});

		// Assigns the field declared further down; the chosen label text itself becomes the
		// progress value that is sent.
		show_progress = new String[] { "项目展示", "项目融资", "项目洽谈", "项目结束" };
		RelativeLayout relprogress = (RelativeLayout) findViewById(R.id.relprogress);
		relprogress.setOnClickListener(new OnClickListener()
		{

			
			public void onClick(View arg0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Edit_Partner.this); // 定义一个弹出框对象
				// 给弹出框设置参数
				builder.setItems(show_progress, new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{
						progress.setText(show_progress[which].toString());
					}
				});
				// 弹出弹出框
				builder.show();
			}
		});

		show_investment_quota = new String[] { "10万", "25万", "50万", "100万", "200万", "500万", "1000万以上" };
		RelativeLayout rel_quota = (RelativeLayout) findViewById(R.id.rel_quota);
		rel_quota.setOnClickListener(new OnClickListener()
		{

			
			public void onClick(View arg0)
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(Edit_Partner.this); // 定义一个弹出框对象
				// 给弹出框设置参数
				builder.setItems(show_investment_quota, new DialogInterface.OnClickListener()
				{

					public void onClick(DialogInterface dialog, int which)
					{
						investment_quota.setText(show_investment_quota[which].toString());
						show_investment_quota_id = (which + 1) + "";
					}
				});
				// 弹出弹出框
				builder.show();
			}
		});

		pic.setOnClickListener(new OnClickListener()
		{
			
			public void onClick(View arg0)
			{
				Intent intent = new Intent(Edit_Partner.this, MultiImageSelectorActivity.class);
				intent.putExtra("show_camera", true);
				// The selector returns at most one image, and onActivityResult reads only the
				// first path.
				intent.putExtra("max_select_count", 1);
				intent.putExtra("select_count_mode", 1);
				Edit_Partner.this.startActivityForResult(intent, REQUEST_IMAGE);
				overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			}
		});

		pic_Model = new pic_Model(this);
		pic_Model.addResponseListener(this);

		fieldModel = new fieldModel(this);
		fieldModel.addResponseListener(this);

		Edit_Match_Model = new Edit_Match_Model(this);
		Edit_Match_Model.addResponseListener(this);

		// Every model gets this activity as listener before any request starts, so no response is
		// missed.
		Project_info_Model = new Project_info_Model(this);
		Project_info_Model.addResponseListener(this);
		// The project is loaded once per creation; its response fills the form.
		Project_info_Model.get(user_key, project_id, 1);

	}

	/**
	 * Multi-choice dialog for fields. The indexes of showsfield and fieldModel.fieldDate must
	 * match, because a checked position picks both the label and the id.
	 */
	private void showFieldChoiceItems()
	{
		AlertDialog builder = new AlertDialog.Builder(this).setMultiChoiceItems(showsfield, null, new DialogInterface.OnMultiChoiceClickListener()
		{

			
			public void onClick(DialogInterface dialog, int which, boolean isChecked)
			{

			}
		}).setPositiveButton("确定", new DialogInterface.OnClickListener()
		{

			
			public void onClick(DialogInterface dialog, int which)
			{

				String s = "";
				showfield_id = "";
				for (int i = 0; i < showsfield.length; i++)
				{
					// Checks are read from the dialog's list view when confirming, because the
					// per-item listener records nothing.
					if (lv.getCheckedItemPositions().get(i))
					{

						// Checking items 0 and 2 gives text "A ,C " and ids "id0,id2". If nothing
						// is checked, both become "".
						if (s.equals(""))
						{
							s = lv.getAdapter().getItem(i) + " ";
							showfield_id = fieldModel.fieldDate.get(i).id;
						}
						else
						{
							s += "," + lv.getAdapter().getItem(i) + " ";
							showfield_id += "," + fieldModel.fieldDate.get(i).id;
						}
					}

				}
				// Only the labels are shown; the matching ids stay in showfield_id for sending.
				field.setText(s);
			}
		}).setNegativeButton("取消", null).create();
		// The list view must be taken from the created dialog so the confirm handler can read its
		// checked positions.
		lv = builder.getListView();
		builder.show();
	}

	/**
	 * A non-cancelable notice whose only button closes this screen.
	 */
	private void tsAlertDialog()
	{
		final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Edit_Partner.this);
		alertDialogBuilder
				.setMessage(
						"为加大对参赛项目的宣传力度，本次大赛将采取APP+网站相结合的方式进行报名，在您完成APP端报名操作、确认报名后，我们将通过电子邮件、短信的形式给您发送本次大赛的网站报名链接，请您务必于8月7日前登录网站，按指示完善报名信息，谢谢！")
				.setCancelable(false)
				.setPositiveButton("确认", new DialogInterface.OnClickListener()
				{

					
					public void onClick(DialogInterface dialog, int id)
					{
						finish();
					}
				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		// 显示对话框
		alertDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// 返回图片

		if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK)
		{
			// Only the first returned path is used; an empty list does nothing.
			List<String> getpath = data.getStringArrayListExtra("select_result");
			if (getpath.size() != 0)
			{
				// The crop works on a copy from MiniPic.newfile, and sent_file remembers it so the
				// crop result can be read from that path.
				String new_str = MiniPic.newfile(getpath.get(0), Edit_Partner.this);
				sent_file = new File(new_str);
				uri = Uri.fromFile(sent_file);
				Intent intent = MiniPic.other_NoSize_getCropImageIntent(uri);
				startActivityForResult(intent, REQUEST_COUP);
			}

		}

		if (requestCode == REQUEST_COUP && resultCode == Activity.RESULT_OK)
		{
			try
			{
				// The cropped image is decoded from sent_file; a null bitmap gives the first crop
				// error toast.
				Bitmap bitmap = BitmapFactory.decodeFile(sent_file.getPath());
				if (bitmap != null)
				{
					// Resizes with 600 as the size argument; an empty returned path means it
					// failed.
					String new_str = MiniPic.saveBitmap2file_OK(bitmap, 600, this);
					if (new_str.equals(""))
					{
						Toast.makeText(this, "图片处理错误,本机可能内存不足", Toast.LENGTH_SHORT).show();
					}
					else
					{
						path.clear();
						path.add("file://" + new_str);
						// This local file is the resized image that is uploaded, not the cropped
						// file held in the field.
						File sent_file = new File(new_str);

						cz.d("new_str=" + new_str);

						try
						{
							// The picture is shown only after the /upload response reports
							// success.
							pic_Model.send(sent_file, "project_pic", "");
						}
						catch (Exception e)
						{
							cz.d("e=" + e);
						}

					}

				}
				else
				{
					Toast.makeText(this, "图片裁剪错误1,本机可能内存不足", Toast.LENGTH_SHORT).show();
				}
			}
			catch (Exception e)
			{
				Toast.makeText(this, "图片裁剪错误2,本机可能内存不足", Toast.LENGTH_SHORT).show();
			}

		}

		// Reply from the other-city dialog, carrying the city name under key "c".
		if (resultCode == 1234 && requestCode == 123)
		{
			String c = data.getExtras().getString("c");
			cz.d("其他地区名称=" + c);
			city.setText(c);
		}

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException
	{

		// The branches are independent checks on the URL suffix, so each response runs only its
		// own branch.
		if (url.endsWith("/upload"))
		{
			// Error code 100 clears the stored session through shared_remove.
			if (pic_Model.Status.error_code == 100)
			{
				shared_remove.remove(this);
			}

			if (pic_Model.Status.succeed == 1)
			{
				pics.clear();
				pics.add(pic_Model.data.image);
				// An upload starts only after path was filled, so index 0 exists here.
				cz.d(path.get(0));
				imageLoader.displayImage(path.get(0), pic, ImageOption.options_chuang);

				Toast.makeText(this, "项目图片上传成功.", Toast.LENGTH_SHORT).show();
			}
		}

		// field
		if (url.endsWith("/field") && fieldModel.Status.succeed == 1)
		{
			ArrayList<field_DATA_GDCY> d = fieldModel.fieldDate;

			// The labels are rebuilt on each response in the same order as fieldDate, so a checked
			// index maps to both label and id.
			showsfield = new String[d.size()];

			for (int j = 0; j < d.size(); j++)
			{
				showsfield[j] = d.get(j).subject;
			}
			showFieldChoiceItems();
		}

		if (url.endsWith("/project/edit"))
		{
			if (Edit_Match_Model.Status.succeed == 1)
			{
				Toast.makeText(this, "项目编辑成功.", Toast.LENGTH_LONG).show();
			}
			else
			{
				Toast.makeText(this, Edit_Match_Model.Status.error_desc, Toast.LENGTH_LONG).show();
			}
		}

		// A failed project load shows the server's error text, and the form stays empty.
		if (url.endsWith("/project/info"))
		{
			if (Project_info_Model.Status.error_code == 100)
			{
				shared_remove.remove(this);
			}

			if (Project_info_Model.Status.succeed == 1)
			{
				setcontent();

			}
			else
			{
				Toast.makeText(this, Project_info_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
			}
		}

	}

	private String[] show_progress;

	private void setcontent()
	{

		// An empty logo leaves the image view as it is.
		if (!Project_info_Model.data.project_logo.equals(""))
			imageLoader.displayImage(Project_info_Model.data.project_logo, pic, ImageOption.options_big);

		p_name.setText(Project_info_Model.data.project_name);
		city.setText(Project_info_Model.data.city);
		field.setText(Project_info_Model.data.project_field);
		// Prefilled ids let the user save without reopening the field dialog.
		showfield_id = Project_info_Model.data.project_field_ids;
		investment_quota.setText(Project_info_Model.data.project_money);
		progress.setText(Project_info_Model.data.project_progress);
		contact.setText(Project_info_Model.data.project_contact);
		tel.setText(Project_info_Model.data.project_tel);
		email.setText(Project_info_Model.data.project_email);
		benefits.setText(Project_info_Model.data.project_advantage);
		content.setText(Project_info_Model.data.project_intro);

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		// The checks run in order, and the first failure shows a toast and breaks out of the
		// switch without sending; for example a 31-character name fails the first check.
		case R.id.ok:

			Str_p_name = p_name.getText().toString();
			Str_city = city.getText().toString();
			Str_contact = contact.getText().toString();
			Str_email = email.getText().toString();
			Str_content = content.getText().toString();
			Str_progress = progress.getText().toString();
			Str_benefits = benefits.getText().toString();
			Str_tel = tel.getText().toString();
			Str_investment_quota = investment_quota.getText().toString();

			if (Str_p_name.length() > 30 || Str_p_name.equals(""))
			{
				Toast.makeText(this, "项目名称长度超过30个字符,或为空.", Toast.LENGTH_SHORT).show();
				break;
			}

			if (Str_contact.length() > 20 || Str_contact.equals(""))
			{
				Toast.makeText(this, "联系人名长度超过20个字符,或为空.", Toast.LENGTH_SHORT).show();
				break;
			}

			if (Str_tel.equals(""))
			{
				Toast.makeText(this, "联系电话不能为空.", Toast.LENGTH_SHORT).show();
				break;
			}

			if (Str_email.length() > 60 || Str_email.equals(""))
			{
				Toast.makeText(this, "邮箱长度超过60个字符,或为空.", Toast.LENGTH_SHORT).show();
				break;
			}

			if (Str_content.length() > 200 || Str_content.equals(""))
			{
				Toast.makeText(this, "项目描述长度超过200个字符,或为空.", Toast.LENGTH_SHORT).show();
				break;
			}

			if (Str_benefits.length() > 200 || Str_benefits.equals(""))
			{
				Toast.makeText(this, "项目优势长度超过200个字符,或为空.", Toast.LENGTH_SHORT).show();
				break;
			}

			if (Str_city.equals(""))
			{
				Toast.makeText(this, "所属地区不能为空.", Toast.LENGTH_SHORT).show();
				break;
			}

			if (showfield_id.equals(""))
			{
				Toast.makeText(this, "所属领域不能为空.", Toast.LENGTH_SHORT).show();
				break;
			}

			if (Str_investment_quota.equals(""))
			{
				Toast.makeText(this, "期望融资不能为空.", Toast.LENGTH_SHORT).show();
				break;
			}

			if (Str_progress.equals(""))
			{
				Toast.makeText(this, "项目进度不能为空.", Toast.LENGTH_SHORT).show();
				break;
			}

			// Empty unless a picture was uploaded on this screen.
			String pic = "";
			if (pics.size() != 0)
				pic = pics.get(0);
			// Quota and progress are sent as their label text, and the field as the id list.
			Edit_Match_Model.sent(user_key, project_id, Str_p_name, pic, Str_city, Str_tel, showfield_id, Str_benefits, Str_investment_quota, Str_progress,
					Str_contact, Str_email, Str_content);

			break;
		// Closes without saving and plays the slide-right animation.
		case R.id.go:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		}

	}

}
