package com.bravinex.android.libs.enums;

/**
 * Placement of the bottom view relative to the surface, as drawn below; ordinal() gives LayDown 0,
 * PullOut 1.
 */
public enum ShowMode {
	/**
	 * <blockquote>
	 * 
	 * <pre>
	 * ,------------------.
	 * | ,--------------. |
	 * | |              | |
	 * | |              | |
	 * | |   surface    | |
	 * | |              | |
	 * | |              | |
	 * | '--------------' |
	 * | bottom view      |
	 * '------------------'
	 * </pre>
	 * 
	 * </blockquote>
	 */
	LayDown,

	/**
	 * <blockquote>
	 * 
	 * <pre>
	 * ,------------------.
	 * |                  |
	 * |   ,------------. |
	 * |   |surface     | |
	 * |   |            | |
	 * |   |bottom view | |
	 * |   '------------' |
	 * '------------------'
	 * </pre>
	 * 
	 * </blockquote>
	 */
	PullOut;
}
