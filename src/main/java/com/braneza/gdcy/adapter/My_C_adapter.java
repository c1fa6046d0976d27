/*
 * Fills R.layout.my_c_item rows for collected projects: the picture loads with
 * ImageOption.options_chuang, and the item's content fills the description field under the title.
 * RowAdapter inflates, reuses and counts the rows.
 */
package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.View;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.My_c_DATE_GDCY;
import com.braneza.option.ImageOption;

/**
 * Collected projects in Collect: project picture, title and a short description.
 */
public class My_C_adapter extends RowAdapter<My_c_DATE_GDCY> {

	public My_C_adapter(Context context) {
		super(context, R.layout.my_c_item);
	}

	@Override
	protected void bind(View row, My_c_DATE_GDCY item) {
		showPic(row, R.id.item_pic, item.pic, ImageOption.options_chuang);
		setText(row, R.id.item_title, item.title);
		setText(row, R.id.item_desc, item.content);
	}

}
