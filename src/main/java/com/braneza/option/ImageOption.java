package com.braneza.option;

import com.braneza.gdcy.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Display options for ImageLoader: big pictures, window (list) pictures and avatars. All cache in
 * memory and on disk and show R.drawable.ic_default while loading, for no url and on failure.
 */
public class ImageOption {

	public static DisplayImageOptions options_big = build();

	public static DisplayImageOptions options_chuang = build();

	public static DisplayImageOptions options_touxiang = build();

	private static DisplayImageOptions build() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.ic_default)
				.showImageForEmptyUri(R.drawable.ic_default)
				.showImageOnFail(R.drawable.ic_default)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
