/*
 * Sets up the global Universal Image Loader with a disk cache in the app's image cache directory,
 * and supplies default display options for avatars.
 */
package cn.welnedor.jijuxie.utils;

import android.content.Context;

import cn.welnedor.jijuxie.R;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ImageLoaderUtil {
	// 配置全局可用的ImageLoader。
	public static void configGlobalImageLoader(Context mContext) {
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(mContext);
		builder.diskCache(new UnlimitedDiskCache(MyFileUtils.getImageCache()));// 自定义缓存路径
		// The shared ImageLoader must be initialised this way once before any image is displayed
		// through it.
		ImageLoader.getInstance().init(builder.build());
	}

	/**
	 * Builds new options on each call: the default avatar shows while loading and when loading
	 * fails, and images are kept in memory and on disk.
	 */
	public static DisplayImageOptions getDefaultDisplayImageOptions() {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_avater)
				.showImageOnFail(R.drawable.default_avater)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
	}
}
