/*
 * Callback through which the cascading menu reports the picked Area.
 */
package com.braneza.gdcy.Area_s;

public interface CascadingMenuViewOnSelectListener {
	public void getValue(Area menuItem);
}
