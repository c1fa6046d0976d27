package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.View;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.P_C_L_GDCY;
import com.braneza.option.ImageOption;

/**
 * Comment rows of daoshi, hehuoren, fuhua, Project_Details and Info_Details: commenter avatar,
 * name, time and content.
 */
public class p_c_adapter extends RowAdapter<P_C_L_GDCY> {

	public p_c_adapter(Context context) {
		super(context, R.layout.p_c_item);
	}

	@Override
	protected void bind(View row, P_C_L_GDCY item) {
		showPic(row, R.id.item_pic, item.pic, ImageOption.options_touxiang);
		setText(row, R.id.item_title, item.name);
		setText(row, R.id.item_time, item.time);
		setText(row, R.id.item_desc, item.content);
	}

}
