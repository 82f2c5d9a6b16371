/*
 * Static state shared across the app: the current payment result listener, null until set, and the
 * user's data.
 */
package cn.welnedor.jijuxie.utils;

import com.bravinex.commondata.AbstractCommonData;

public class UserUtils {
	
	public static ZhifuResult zhifuResult = null;
	
	public static AbstractCommonData userData;

}
