package cn.welnedor.jijuxie.utils;

import java.io.File;

/**
 * File locations of the app.
 */
public class MyFileUtils {
	/** Disk cache of downloaded images (under java.io.tmpdir, which Android points at the app's cache dir). */
	public static File getImageCache() {
		File dir = new File(System.getProperty("java.io.tmpdir"), "jijuxie_images");
		dir.mkdirs();
		return dir;
	}
}
