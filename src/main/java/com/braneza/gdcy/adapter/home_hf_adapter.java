package com.braneza.gdcy.adapter;

import android.content.Context;
import android.view.View;

import com.braneza.gdcy.R;
import com.braneza.gdcy.result.HomeHF_GDCY;

import java.util.ArrayList;

/**
 * The replies inside one feed row, each shown as "name：text". Clicks and long-presses are handled
 * by the reply list's listeners in Home_adapter.
 */
public class home_hf_adapter extends RowAdapter<HomeHF_GDCY> {

	public home_hf_adapter(ArrayList<HomeHF_GDCY> hf, Context context) {
		super(context, R.layout.home_hf_item);
		items = hf;
	}

	@Override
	protected void bind(View row, HomeHF_GDCY item) {
		setText(row, R.id.hf_item_text, item.hf_u + "：" + item.hf_content);
	}
}
