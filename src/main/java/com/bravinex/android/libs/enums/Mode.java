package com.bravinex.android.libs.enums;

/**
 * Declaration order fixes ordinal(): Single 0, Multiple 1.
 */
public enum Mode {
	/**
	 * only a single SwipeLayout can be opened.
	 */
	Single,

	/**
	 * multiple SwipeLayout can be opened.
	 */
	Multiple
}
