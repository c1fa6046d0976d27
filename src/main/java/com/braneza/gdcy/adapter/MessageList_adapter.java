package com.braneza.gdcy.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemLongClickListener;

import com.braneza.gdcy.activity.Message_List;
import com.braneza.gdcy.result.HomeDate_GDCY;
import com.braneza.gdcy.result.HomeHF_GDCY;
import com.my.until.Cz;
import com.my.until.LogFactory;

import java.util.ArrayList;

/**
 * Feed rows of Message_List (one user's posts). Each row is drawn by Home_adapter, then the like,
 * reply and delete-reply actions are bound again so their Messages go to
 * Message_List.adapter_handler instead of Home.adapter_handler: what = 0 for like, 1 for reply and
 * 3 for deleting a reply, with arg1 holding the numeric id. Deleting one's own post is
 * Message_List's own item click.
 */
public class MessageList_adapter extends Home_adapter {

	private Cz cz = LogFactory.createLog();
	public ArrayList<HomeDate_GDCY> dataList;
	private SharedPreferences shared;

	private String []delStr=new String[2];
	private AlertDialog.Builder builder_del;

	public MessageList_adapter(Context contxet) {
		super(contxet);
		shared = contxet.getSharedPreferences("userInfo", contxet.MODE_PRIVATE);

		delStr[0]="删除该回复";
		delStr[1]="取消";
		builder_del = new AlertDialog.Builder(contxet);
	}

	@Override
	public int getCount() {
		// Message_List writes dataList, and Home_adapter draws g.
		g = dataList;
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		g = dataList;
		convertView = super.getView(position, convertView, parent);
		ViewHolder holder = (ViewHolder) convertView.getTag();
		final HomeDate_GDCY item = dataList.get(position);

		if (item.hf.size() != 0) {
			holder.replyList.setOnItemLongClickListener(new OnItemLongClickListener() {

				@Override
				public boolean onItemLongClick(AdapterView<?> parent, View view, int p, long id) {
					String uid = shared.getString("uid", "");
					final HomeHF_GDCY getHf=item.hf.get(p);

					// As in Home_adapter, only the viewer's own replies get the delete dialog.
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
											message.arg1 = Integer.parseInt(getHf.id);
											Message_List.adapter_handler.sendMessage(message);
										}
									}
								});
						builder_del.show();
					}
					return true;
				}
			});
		}

		final int message_id = Integer.parseInt(item.id);
		holder.likeIcon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = 0;
				message.arg1 = message_id;
				Message_List.adapter_handler.sendMessage(message);
			}
		});
		holder.chat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Message message = new Message();
				message.what = 1;
				message.arg1 = message_id;
				Message_List.adapter_handler.sendMessage(message);
			}
		});

		return convertView;
	}

}
