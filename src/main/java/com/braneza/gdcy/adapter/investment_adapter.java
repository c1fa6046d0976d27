/*
 * Fills investment_item rows from investmentDate_GDCY entries. bind pairs four view ids with the
 * item's pic, u, city and tz, and loads the avatar with the touxiang image options.
 */
package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.View;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.investmentDate_GDCY;
import com.braneza.option.ImageOption;

/**
 * Rows of zhao_investment: avatar, name (u), city and tz.
 */
public class investment_adapter extends RowAdapter<investmentDate_GDCY> {

	/**
	 * Unlike home_hf_adapter, this takes no list, so the rows to show are not supplied through the
	 * constructor.
	 */
	public investment_adapter(Context context) {
		super(context, R.layout.investment_item);
	}

	@Override
	protected void bind(View row, investmentDate_GDCY item) {
		showPic(row, R.id.item_pic, item.pic, ImageOption.options_touxiang);
		setText(row, R.id.item_title, item.u);
		setText(row, R.id.item_city, item.city);
		setText(row, R.id.item_extra, item.tz);
	}

}
