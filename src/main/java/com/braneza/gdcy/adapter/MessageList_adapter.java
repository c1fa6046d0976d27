package com.braneza.gdcy.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.braneza.gdcy.activity.Message_List;
import com.braneza.gdcy.result.HomeDate_GDCY;

import java.util.ArrayList;

/**
 * Feed rows of Message_List (one user's posts), drawn by Home_adapter from dataList. The like,
 * reply and delete-reply Messages go to the Message_List.adapter_handler that stood when the
 * adapter was made, so to the screen that made it: what = 0 for like, 1 for
 * reply and 3 for deleting a reply, with arg1 holding the numeric id. Deleting one's own post is
 * Message_List's own item click.
 */
public class MessageList_adapter extends Home_adapter {

	public ArrayList<HomeDate_GDCY> dataList;

	private final Handler handler = Message_List.adapter_handler;

	public MessageList_adapter(Context context) {
		super(context);
	}

	@Override
	public int getCount() {
		// Message_List writes dataList, and Home_adapter draws items.
		items = dataList;
		return super.getCount();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		items = dataList;
		return super.getView(position, convertView, parent);
	}

	@Override
	protected Handler handler() {
		return handler;
	}
}
