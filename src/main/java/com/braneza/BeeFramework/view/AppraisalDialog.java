/*
 * Builds a one-field form in code, without a layout file, and on OK hands the trimmed city name
 * back to the activity that started it for a result.
 */
package com.braneza.BeeFramework.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A small dialog-styled screen for typing a city that is not in the list. OK answers result code
 * 1234 with the city in extra "c".
 */
public class AppraisalDialog extends Activity {

	private EditText city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("其它城市");

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Converts 16dp to pixels; on a screen of density 2, pad is 32.
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		root.setPadding(pad, pad, pad, pad);

		city = new EditText(this);
		city.setHint("请输入城市名称");
		city.setSingleLine(true);
		root.addView(city, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		Button ok = new Button(this);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String c = city.getText().toString().trim();
				// Blank or all-space input keeps the screen open without a result, because trim
				// turns "   " into a string of length 0.
				if (c.length() == 0) {
					return;
				}
				Intent it = new Intent();
				it.putExtra("c", c);
				// Callers must match on 1234, not RESULT_OK; leaving by back gives the default
				// RESULT_CANCELED with no data.
				setResult(1234, it);
				finish();
			}
		});
		root.addView(ok, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		setContentView(root);
	}
}
