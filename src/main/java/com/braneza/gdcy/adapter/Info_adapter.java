/*
 * Binds each news item in Info to an R.layout.info_item row, loading its picture with
 * ImageOption.options_big and setting its title and time as text; RowAdapter inflates and reuses
 * the rows.
 */
package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.View;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.InfoDate_GDCY;
import com.braneza.option.ImageOption;

/**
 * Rows of Info: picture, title and time.
 */
public class Info_adapter extends RowAdapter<InfoDate_GDCY> {

	public Info_adapter(Context context) {
		super(context, R.layout.info_item);
	}

	@Override
	protected void bind(View row, InfoDate_GDCY item) {
		showPic(row, R.id.item_pic, item.pic, ImageOption.options_big);
		setText(row, R.id.item_title, item.title);
		setText(row, R.id.item_time, item.time);
	}

}
