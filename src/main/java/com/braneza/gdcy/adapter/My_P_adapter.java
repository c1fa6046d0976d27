/*
 * Fills R.layout.my_p_item rows in My_Project: the picture loads with ImageOption.options_chuang,
 * then the title, and the item's content as the description. RowAdapter handles inflating and
 * reusing the rows.
 */
package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.View;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.My_p_DATE_GDCY;
import com.braneza.option.ImageOption;

/**
 * Rows of My_Project: project picture, title and a short description.
 */
public class My_P_adapter extends RowAdapter<My_p_DATE_GDCY> {

	public My_P_adapter(Context context) {
		super(context, R.layout.my_p_item);
	}

	@Override
	protected void bind(View row, My_p_DATE_GDCY item) {
		showPic(row, R.id.item_pic, item.pic, ImageOption.options_chuang);
		setText(row, R.id.item_title, item.title);
		setText(row, R.id.item_desc, item.content);
	}

}
