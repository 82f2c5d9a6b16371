package com.drarerix.android.phone.ui;

public final class R {

	public static final class color {
		public static final int black = 2131034113;
		public static final int gray = 2131034114;
		public static final int white = 2131034112;
	}

	public static final class dimen {
		public static final int activity_horizontal_margin = 2131099648;
		public static final int activity_vertical_margin = 2131099649;
		public static final int view_padding = 2131099651;
		public static final int view_small_padding = 2131099650;
	}

	public static final class drawable {
		public static final int ic_launcher = 2130837691;
		public static final int icon_empty = 2130837700;
		public static final int icon_error = 2130837701;
		public static final int icon_point = 2130837703;
		public static final int icon_point_pre = 2130837704;
		public static final int icon_stub = 2130837705;
	}

	public static final class id {
		public static final int action_settings = 2131297095;
		public static final int fragment_cycle_viewpager_content = 2131296497;
		public static final int image_indicator = 2131297036;
		public static final int layout_viewager_content = 2131297033;
		public static final int layout_viewpager_indicator = 2131297034;
		public static final int tv_title = 2131297035;
		public static final int viewPager = 2131296641;
	}

	public static final class layout {
		public static final int ui_main = 2130903214;
		public static final int view_banner = 2130903215;
		public static final int view_cycle_viewpager_contet = 2130903216;
		public static final int view_cycle_viewpager_indicator = 2130903217;
	}

	public static final class menu {
		public static final int main = 2131558400;
	}

	public static final class string {
		public static final int action_settings = 2131165185;
		public static final int app_name = 2131165184;
		public static final int hello_world = 2131165186;
	}

	public static final class style {
		public static final int AppBaseTheme = 2131230720;
		public static final int AppTheme = 2131230721;
	}
}
