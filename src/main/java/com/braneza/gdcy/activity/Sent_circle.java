/*
 * Collects a text and picture addresses, then posts them through Sent_circle_Model. Pictures are
 * picked with MultiImageSelectorActivity, shrunk by MiniPic and uploaded, each with its own
 * pic_Model whose listener keeps the local path. A successful upload adds its server address to
 * pics and a thumbnail to pic_list, so both grow by one together. "发表" joins pics with commas and
 * sends them with the text. Only a successful /message/add reply sets RESULT_SENT and closes the
 * screen.
 */
package com.braneza.gdcy.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.callback.AjaxStatus;
import com.braneza.BeeFramework.activity.BaseActivity;
import com.braneza.BeeFramework.model.BusinessResponse;
import com.braneza.gdcy.R;
import com.braneza.gdcy.model.Sent_circle_Model;
import com.braneza.gdcy.model.pic_Model;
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
 * Posts to the circle feed: a text and up to 9 pictures. Each picked picture is uploaded at once
 * and shown as a thumbnail when the upload succeeds; "发表" sends the text with the uploaded
 * addresses. Home opens it for request 119 and reloads the feed on RESULT_SENT.
 */
public class Sent_circle extends BaseActivity implements OnClickListener, BusinessResponse {

	private Cz logger = LogFactory.createLog();
	/**
	 * Result code given to Home only after the server accepts the post.
	 */
	final int RESULT_SENT = 110;
	private final int REQUEST_IMAGE = 1133;// 选择本地图片
	/**
	 * Caps pics: the add button refuses once 9 are uploaded, and the picker is told how many are
	 * left.
	 */
	private final int MAX_PIC = 9;
	private ImageButton go;
	private Button right;
	private EditText content;
	private Button add_pic;
	private LinearLayout pic_list;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * The server addresses of the uploaded pictures, in the order their uploads finished.
	 */
	private List<String> pics = new ArrayList<String>(); // 保存服务器端的图片地址
	private Sent_circle_Model Sent_circle_Model;
	private String user_key = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ImageLoader must be initialised before addThumb calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.sent_circle);
		// The session key is sent only with the post itself.
		user_key = Sessin_shared.get(this);

		RelativeLayout head_title = (RelativeLayout) findViewById(R.id.head_title);
		TextView title = (TextView) head_title.findViewById(R.id.h_title);
		title.setText("发表动态");
		go = (ImageButton) head_title.findViewById(R.id.go);
		go.setOnClickListener(this);
		right = (Button) head_title.findViewById(R.id.right);
		right.setText("发表");
		right.setVisibility(View.VISIBLE);
		right.setOnClickListener(this);

		content = (EditText) findViewById(R.id.content);
		pic_list = (LinearLayout) findViewById(R.id.pic_list);
		add_pic = (Button) findViewById(R.id.add_pic);
		add_pic.setOnClickListener(this);

		Sent_circle_Model = new Sent_circle_Model(this);
		Sent_circle_Model.addResponseListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a confirmed pick from the picker is handled; cancelling it adds nothing.
		if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
			List<String> getpath = data.getStringArrayListExtra("select_result");
			for (int i = 0; i < getpath.size(); i++) {
				// Each picked path is shrunk first, and the file MiniPic returns is both uploaded
				// and shown as the thumbnail.
				String new_str = MiniPic.newfile(getpath.get(i), this);
				upload(new_str);
			}
		}
	}

	/**
	 * Uploads one picture with its own pic_Model, so that each reply knows which local file it
	 * belongs to.
	 */
	private void upload(final String local) {
		final pic_Model pic_Model = new pic_Model(this);
		// A failed upload shows its error and adds neither an address nor a thumbnail, so that
		// picture does not appear at all.
		pic_Model.addResponseListener(new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
				if (url.endsWith("/upload")) {
					if (pic_Model.Status.error_code == 100) shared_remove.remove(Sent_circle.this);
					if (pic_Model.Status.succeed == 1) {
						// The address and the thumbnail are added together, so pics and pic_list
						// stay the same length.
						pics.add(pic_Model.data.image);
						addThumb(local);
					} else {
						Toast.makeText(Sent_circle.this, pic_Model.Status.error_desc, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// The exception is caught here, so the rest of the picked pictures still upload; the one
		// that failed adds nothing.
		try {
			pic_Model.send(new File(local), "pic", "");
		} catch (Exception e) {
			logger.d("e=" + e);
		}
	}

	private void addThumb(String local) {
		ImageView iv = new ImageView(this);
		// Thumbnails are 72dp square. On a screen of density 3, size is 216 px and the gap to the
		// next thumbnail is 216 / 12 = 18 px.
		int size = (int) (72 * getResources().getDisplayMetrics().density);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
		lp.rightMargin = size / 12;
		iv.setLayoutParams(lp);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		pic_list.addView(iv);
		imageLoader.displayImage("file://" + local, iv, ImageOption.options_big);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		if (url.endsWith("/message/add")) {
			if (Sent_circle_Model.Status.error_code == 100) shared_remove.remove(this);
			if (Sent_circle_Model.Status.succeed == 1) {
				Toast.makeText(this, "动态发表成功.", Toast.LENGTH_LONG).show();
				// Leaving by back instead keeps the default RESULT_CANCELED.
				setResult(RESULT_SENT, new Intent());
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			} else {
				Toast.makeText(this, Sent_circle_Model.Status.error_desc, Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go:
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			break;
		case R.id.add_pic:
			// Counts only uploads that have succeeded: with 4 addresses in pics, max_select_count
			// below is 9 - 4 = 5.
			if (pics.size() >= MAX_PIC) {
				Toast.makeText(this, "最多只能添加9张图片.", Toast.LENGTH_SHORT).show();
				break;
			}
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			// 是否显示调用相机拍照
			intent.putExtra("show_camera", true);
			// 最大图片选择数量: what is left of the 9
			intent.putExtra("max_select_count", MAX_PIC - pics.size());
			// 设置模式
			intent.putExtra("select_count_mode", 1);
			startActivityForResult(intent, REQUEST_IMAGE);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
			break;
		case R.id.right:
			String Str_content = content.getText().toString();
			// Pictures cannot be posted alone; the text must not be empty, though spaces count.
			if (Str_content.equals("")) {
				Toast.makeText(this, "动态内容不能为空.", Toast.LENGTH_SHORT).show();
			} else {
				// Addresses are joined as "a,b,c" in the order their uploads finished; with no
				// pictures nothing is joined.
				Sent_circle_Model.sent(user_key, Str_content, TextUtils.join(",", pics));
			}
			break;
		}
	}
}
