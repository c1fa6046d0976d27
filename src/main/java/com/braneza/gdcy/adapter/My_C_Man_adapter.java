/*
 * Fills R.layout.my_c_man_item rows for collected users: the avatar loads with
 * ImageOption.options_touxiang, and name and city are set as text. RowAdapter inflates, reuses and
 * counts the rows.
 */
package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.View;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.My_c_man_DATE_GDCY;
import com.braneza.option.ImageOption;

/**
 * Collected users in Collect: avatar, name and city.
 */
public class My_C_Man_adapter extends RowAdapter<My_c_man_DATE_GDCY> {

	public My_C_Man_adapter(Context context) {
		super(context, R.layout.my_c_man_item);
	}

	@Override
	protected void bind(View row, My_c_man_DATE_GDCY item) {
		showPic(row, R.id.item_pic, item.pic, ImageOption.options_touxiang);
		setText(row, R.id.item_title, item.name);
		setText(row, R.id.item_city, item.city);
	}

}
