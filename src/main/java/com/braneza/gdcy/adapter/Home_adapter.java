/*
 * Binds each post in items to a home_item row, showing its author name and avatar, time, text,
 * image grid, reply list and a line of clickable liker names. Taps on the author, a reply or a
 * liker open a profile Intent from Until.toIntent, which uses the signed-in user's own user_type
 * when the tapped uid equals the uid stored in the "userInfo" preferences. Like, chat and
 * delete-reply actions are not handled here. They are posted as Messages to the Handler from
 * handler(), with what 0, 1 and 3 and the post or reply id in arg1. Rows are recycled through
 * ViewHolder, so each getView sets visibility, text and listeners in both branches instead of
 * relying on a reused row's state.
 */
package com.braneza.gdcy.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.BufferType;

import com.example.imagedemo.ImagePagerActivity;
import com.braneza.gdcy.R;
import com.braneza.gdcy.activity.Home;
import com.braneza.gdcy.result.HomeDate_GDCY;
import com.braneza.gdcy.result.HomeHF_GDCY;
import com.braneza.gdcy.result.HomeZ_GDCY;
import com.braneza.option.ImageOption;
import com.my.until.Cz;
import com.my.until.GViewNoScroll;
import com.my.until.ListViewNoScroll;
import com.my.until.LogFactory;
import com.my.until.Until;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class Home_adapter extends BaseAdapter {

	private Cz cz = LogFactory.createLog();
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Set by the caller before the list is shown; getCount treats null as an empty list.
	 */
	public ArrayList<HomeDate_GDCY> items;
	private LayoutInflater mInflater;
	private Context context;
	private SharedPreferences shared;
	private SharedPreferences.Editor editor;
	
	/**
	 * Choices of the reply long-press dialog; index 0 is the delete choice tested in its listener.
	 */
	private String []delStr=new String[2];
	/**
	 * One builder is shared by every row and reused on each long press, so setItems replaces the
	 * previous listener before show.
	 */
	private AlertDialog.Builder builder_del;

	public Home_adapter(Context context) {
		shared = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor = shared.edit();
		mInflater = LayoutInflater.from(context);
		this.context = context;
		// imageLoader is the shared ImageLoader singleton, initialised here with the default
		// configuration before any displayImage call.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		
		delStr[0]="删除该回复";
		delStr[1]="取消";
		builder_del = new AlertDialog.Builder(context);   

	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return fixed values; the row handlers read items directly instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new row is inflated and its views are looked up once; recycled rows get them back from
		// the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_item, null);
			holder = new ViewHolder();
			holder.cover_user_photo = (ImageView) convertView.findViewById(R.id.cover_user_photo);
			holder.userName = (TextView) convertView.findViewById(R.id.u);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			holder.content = (TextView) convertView.findViewById(R.id.content);
			holder.imageGrid = (GViewNoScroll) convertView.findViewById(R.id.gv);
			holder.replyList = (ListViewNoScroll) convertView.findViewById(R.id.g_hf);
			holder.z_count = (TextView) convertView.findViewById(R.id.z_count);
			holder.hf_count = (TextView) convertView.findViewById(R.id.hf_count);
			holder.likeUsers = (TextView) convertView.findViewById(R.id.zz);
			holder.likeIcon = (ImageView) convertView.findViewById(R.id.z);
			holder.chat = (ImageView) convertView.findViewById(R.id.chat);
			
			holder.show_z_hf = (LinearLayout) convertView.findViewById(R.id.show_z_hf);
			
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		
		// Declared final so the listeners created below for this bind read the post this row
		// shows.
		final HomeDate_GDCY item = items.get(position);
		
		String u=item.u.toString();
		holder.userName.setText(u);
		holder.userName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String user_type = shared.getString("user_type", "");
				String uid = shared.getString("uid", "");
				Intent go ;
				// The stored uid decides whose user_type picks the target screen; the uid extra is
				// the post author's in both cases.
				if (item.uid.toString().equals(uid)) {
					go = Until.toIntent(context, user_type);
				} else {
					go = Until.toIntent(context, item.user_type.toString());
				}
				go.putExtra("uid", item.uid.toString());
				context.startActivity(go);
			}
		});
		String time=item.time.toString();
		holder.time.setText(time);
		
		
		String cover_user_photo=item.pic.toString();
		imageLoader.displayImage(cover_user_photo, holder.cover_user_photo, ImageOption.options_touxiang);
		holder.cover_user_photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String user_type = shared.getString("user_type", "");
				String uid = shared.getString("uid", "");
				Intent go ;
				if (item.uid.toString().equals(uid)) {
					go = Until.toIntent(context, user_type);
				} else {
					go = Until.toIntent(context, item.user_type.toString());
				}
				go.putExtra("uid", item.uid.toString());
				context.startActivity(go);
			}
		});
		
		String content=item.content.toString();
		holder.content.setText(content);
		// The grid is shown only when the post has pictures, and hidden otherwise so a recycled
		// row does not keep another post's images.
		if (item.gv.size() != 0) {
			holder.imageGrid.setVisibility(View.VISIBLE);
			home_gv_adapter home_gv_adapter = new home_gv_adapter(item.gv, context);
			holder.imageGrid.setAdapter(home_gv_adapter);
			// Collects each picture's big URL in grid order, so the tapped grid position points at
			// the same picture in the viewer.
			final ArrayList<String> urls2=new ArrayList<String>();
			for (int p = 0; p < item.gv.size(); p++) {
				urls2.add(item.gv.get(p).big);
			}

			holder.imageGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					imageBrower(position,urls2);
				}
			});
		} else {
			holder.imageGrid.setVisibility(View.GONE);
		}
		
		// The like-and-reply block is hidden only when both the reply list and the like list are
		// empty.
		if(item.hf.size()==0&&item.z.size()==0){
			holder.show_z_hf.setVisibility(View.GONE);
		}else{
			holder.show_z_hf.setVisibility(View.VISIBLE);
		}
		
		if (item.z.size() != 0) {
			holder.likeUsers.setVisibility(View.VISIBLE);
			// LinkMovementMethod lets the ClickableSpans built in addClickablePart receive taps.
			holder.likeUsers.setMovementMethod(LinkMovementMethod.getInstance());
			SpannableStringBuilder sb = addClickablePart(item.z);
			holder.likeUsers.setText(sb, BufferType.SPANNABLE);
		}else{
			holder.likeUsers.setVisibility(View.GONE);
		}
		
		String hf_count=item.hf_count.toString();
		holder.hf_count.setText(hf_count);
		if (item.hf.size() != 0) {
			holder.replyList.setVisibility(View.VISIBLE);
			
			holder.replyList.setOnItemClickListener(new ListView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					String user_type = shared.getString("user_type", "");
					String uid = shared.getString("uid", "");
					Intent go ;
					// A reply's author is identified by hf_id, which is compared with the stored
					// uid and sent as the uid extra.
					if (item.hf.get(position).hf_id.equals(uid)) {
						go = Until.toIntent(context, user_type);
					} else {
						go = Until.toIntent(context, item.hf.get(position).user_type.toString());
					}
					go.putExtra("uid", item.hf.get(position).hf_id);
					context.startActivity(go);
				}
			});
			holder.replyList.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int p, long id) {
					String uid = shared.getString("uid", "");
					final HomeHF_GDCY getHf=item.hf.get(p);
					
					// Only the signed-in user's own replies get the delete dialog; the long press
					// is consumed, returning true, in either case.
					if (getHf.hf_id.equals(uid)) {
						builder_del.setItems(delStr,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if(which==0){
											cz.d("点击了删除回复");
											Message message = new Message();
											message.what = 3;
											// arg1 carries the reply id parsed as an int, so a
											// non-numeric id throws NumberFormatException here.
											message.arg1 = Integer.parseInt(getHf.id);
											handler().sendMessage(message);
										}
									}
								});
						builder_del.show();
					}
					return true;
				}
			});

			home_hf_adapter home_hf_adapter = new home_hf_adapter(item.hf, context);
			holder.replyList.setAdapter(home_hf_adapter);
		} else {
			holder.replyList.setVisibility(View.GONE);
		}
		String z_count=item.z_count.toString();
		holder.z_count.setText(z_count);
		
		
		// A z_check of 1 shows the red icon; any other value shows the plain one.
		if(item.z_check==1){
			holder.likeIcon.setImageResource(R.drawable.icocl_goodred);

		} else{		
			holder.likeIcon.setImageResource(R.drawable.ico_good);
		}
		
		// The post id is parsed once per bind and shared by the like Message (what 0) and the chat
		// Message (what 1).
		final int message_id = Integer.parseInt(item.id);
		holder.likeIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = 0;
				message.arg1 = message_id;
				handler().sendMessage(message);
			}
		});
		holder.chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = 1;
				message.arg1 = message_id;
				handler().sendMessage(message);
			}
		});

		return convertView;
	}
	
	/**
	 * Where the like, chat and delete-reply Messages go; Message_List's adapter sends them to its
	 * own screen.
	 */
	protected Handler handler() {
		// Home.adapter_handler is static, so Messages go to whatever handler Home has stored there
		// at click time.
		return Home.adapter_handler;
	}

	/**
	 * 图片进入查看器
	 */
	protected void imageBrower(int position, ArrayList<String> urls2) {
		cz.d("打开图片查看器");
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// The viewer receives the whole URL list under "image_urls" and the starting index under
		// "image_index".
		intent.putExtra("image_urls", urls2);
		intent.putExtra("image_index", position);
		context.startActivity(intent);
	}

	private SpannableStringBuilder addClickablePart(ArrayList<HomeZ_GDCY> datas) {
		// Joins every liker name with a full-width comma, then cuts off the last comma; names AB
		// and C give "AB，C，" and then "AB，C".
		StringBuilder sbBuilder = new StringBuilder();
		for (int i = 0; i < datas.size(); i++) {
			HomeZ_GDCY item =datas.get(i);
			sbBuilder.append(item.z_u.toString()+"，");
		}
		final String v_str = sbBuilder.substring(0,sbBuilder.lastIndexOf("，")).toString();
		
		// The two-character prefix "p " has its first character drawn as the like icon, so name
		// spans start at offset 2.
		ImageSpan span = new ImageSpan(context, R.drawable.ico_good);   
		SpannableString spanStr = new SpannableString("p ");
		spanStr.setSpan(span, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE); 
		
		SpannableStringBuilder ssb = new SpannableStringBuilder(spanStr);
		ssb.append(v_str);
		
		// Splitting the joined text again gives the names in datas order, so index j also selects
		// datas.get(j) for uid and user_type.
		String[] likeUsers = v_str.split("，");
		if (likeUsers .length > 0) {
			int addnum=0;
			int start=spanStr.length();
			for (int j = 0; j < likeUsers.length; j++) {
				final String name = likeUsers[j];
				final String uid=datas.get(j).z_id;
				final String user_type = datas.get(j).user_type;
				
				// Offsets traced: with the prefix of length 2 and names AB and C, AB spans 2 to 4,
				// addnum becomes 5 after the comma, and C spans 5 to 6 in "p AB，C".
				if(j==0){
					start=spanStr.length();
					addnum=spanStr.length();
				}else{
					start=addnum;
				}	
				
				int end = addnum+name.length();
				addnum=end+1;
				
				
				ClickableSpan clickSpan = new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						String m_user_type = shared.getString("user_type", "");
						String m_uid = shared.getString("uid", "");
						Intent go ;
						// Same routing as an author tap: the signed-in user's own uid opens by the
						// stored user_type, and any other uid opens by the liker's user_type.
						if (uid.equals(m_uid)) {
							go = Until.toIntent(context, m_user_type);
						} else {
							go = Until.toIntent(context, user_type);
						}
						go.putExtra("uid", uid);
						context.startActivity(go);
						
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						// Keeps the default link drawing but colours the name with z_color and
						// removes the underline.
						super.updateDrawState(ds);
						ds.setColor(context.getResources().getColor(R.color.z_color));
						ds.setUnderlineText(false);
					}
				};
				ssb.setSpan(clickSpan, start, end, 0);
				
			}
		}
		return ssb;
	}

	/**
	 * Holds the views of one row, looked up once and stored as the row's tag.
	 */
	public static class ViewHolder {
		ImageView cover_user_photo;
		TextView userName;
		TextView time;
		TextView content;
		GViewNoScroll imageGrid;
		TextView likeUsers;
		ListViewNoScroll replyList;
		ImageView likeIcon;
		TextView z_count;
		TextView hf_count;
		ImageView chat;
		
		
		LinearLayout show_z_hf;
		
	}

}
