/*
 * Wraps a CascadingMenuView of Area items in a popup that fills its parent and has no background.
 * The constructor stores the context and list, then calls init, which builds the view and gives it
 * an inner listener. When the user picks an item, that listener passes it to the outside listener
 * and closes the popup.
 */
package com.braneza.gdcy.Area_s;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;

import java.util.ArrayList;

public class CascadingMenuPopWindow extends PopupWindow {
	private ArrayList<Area> areas = null;
	private CascadingMenuView cascadingMenuView;
	private CascadingMenuViewOnSelectListener menuViewOnSelectListener;
	private Context context;
	public CascadingMenuPopWindow(Context context,ArrayList<Area> areas) {
		super(context);
		this.context = context;
		this.areas = areas;
		init();
	}

	/**
	 * Only the stored field changes; the view built in init keeps its list until init runs again.
	 */
	public void setMenuItems(ArrayList<Area> areas) {
		this.areas = areas;
	}

	public void setMenuViewOnSelectListener(
			CascadingMenuViewOnSelectListener menuViewOnSelectListener) {
		this.menuViewOnSelectListener = menuViewOnSelectListener;
	}

	public void init() {
		cascadingMenuView = new CascadingMenuView(context, areas);
		setContentView(cascadingMenuView);
		setWidth(LayoutParams.FILL_PARENT);
		setHeight(LayoutParams.FILL_PARENT);
		setBackgroundDrawable(null);

		cascadingMenuView
				.setCascadingMenuViewOnSelectListener(new MCascadingMenuViewOnSelectListener());

	}

	class MCascadingMenuViewOnSelectListener implements
			CascadingMenuViewOnSelectListener {

		@Override
		public void getValue(Area menuItem) {
			// With no outside listener set, a selection is dropped and the popup stays open.
			if (menuViewOnSelectListener != null) {
				menuViewOnSelectListener.getValue(menuItem);
				CascadingMenuPopWindow.this.dismiss();
			}
		}

	}
}
