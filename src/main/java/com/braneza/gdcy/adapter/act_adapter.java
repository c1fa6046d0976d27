/*
 * Fills R.layout.act_item rows for the activity finder: the cover loads with
 * ImageOption.options_big, then name, city and time are set as text. RowAdapter inflates, reuses
 * and counts the rows.
 */
package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.View;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.actDate_GDCY;
import com.braneza.option.ImageOption;

/**
 * Rows of zhao_act: cover, name, city and start time.
 */
public class act_adapter extends RowAdapter<actDate_GDCY> {

	public act_adapter(Context context) {
		super(context, R.layout.act_item);
	}

	@Override
	protected void bind(View row, actDate_GDCY item) {
		showPic(row, R.id.item_pic, item.pic, ImageOption.options_big);
		setText(row, R.id.item_title, item.name);
		setText(row, R.id.item_city, item.city);
		setText(row, R.id.item_time, item.time);
	}

}
