/*
 * Fills tutor_item rows from tutorDate_GDCY entries. bind maps five views to the item's pic, name,
 * city, field and content, and loads the avatar with the touxiang image options.
 */
package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.View;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.tutorDate_GDCY;
import com.braneza.option.ImageOption;

/**
 * Rows of zhao_tutor: avatar, name, city, field and a short description.
 */
public class tutor_adapter extends RowAdapter<tutorDate_GDCY> {

	public tutor_adapter(Context context) {
		super(context, R.layout.tutor_item);
	}

	@Override
	protected void bind(View row, tutorDate_GDCY item) {
		showPic(row, R.id.item_pic, item.pic, ImageOption.options_touxiang);
		setText(row, R.id.item_title, item.name);
		setText(row, R.id.item_city, item.city);
		// field goes into item_extra, the same view id that investment_adapter fills with tz.
		setText(row, R.id.item_extra, item.field);
		setText(row, R.id.item_desc, item.content);
	}

}
