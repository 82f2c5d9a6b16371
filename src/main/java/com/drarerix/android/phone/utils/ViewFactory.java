package com.drarerix.android.phone.utils;

import android.content.Context;
import android.widget.ImageView;

import cn.welnedor.jijuxie.utils.ImageLoaderUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Builds the slides of the cycling image pager.
 */
public class ViewFactory {
	/** An ImageView that loads url through the image loader. */
	public static ImageView getImageView(Context context, String url) {
		ImageView iv = new ImageView(context);
		iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderUtil.configGlobalImageLoader(context.getApplicationContext());
		}
		ImageLoader.getInstance().displayImage(url, iv, ImageLoaderUtil.getDefaultDisplayImageOptions());
		return iv;
	}
}
