package com.bravinex.android.lib;

/** Automatically generated file. DO NOT MODIFY */
public final class R {
	public static final class anim {
		public static final int slide_in_from_bottom=0x7f04002f;
		public static final int slide_in_from_top=0x7f040032;
		public static final int slide_out_to_bottom=0x7f040034;
		public static final int slide_out_to_top=0x7f040037;
	}
	public static final class array {
		public static final int jazzy_effects=0x7f0c0000;
	}
	public static final class attr {
		public static final int behindOffset=0x7f01001a;
		public static final int behindScrollScale=0x7f01001c;
		public static final int behindWidth=0x7f01001b;
		public static final int drag_edge=0x7f010013;
		public static final int fade=0x7f010026;
		public static final int fadeDegree=0x7f010022;
		public static final int fadeEnabled=0x7f010021;
		public static final int horizontalSwipeOffset=0x7f010014;
		public static final int mode=0x7f010017;
		public static final int outline=0x7f010027;
		public static final int outlineColor=0x7f010028;
		public static final int selectorDrawable=0x7f010024;
		public static final int selectorEnabled=0x7f010023;
		public static final int shadowDrawable=0x7f01001f;
		public static final int shadowWidth=0x7f010020;
		public static final int show_mode=0x7f010016;
		public static final int style=0x7f010025;
		public static final int touchModeAbove=0x7f01001d;
		public static final int touchModeBehind=0x7f01001e;
		public static final int verticalSwipeOffset=0x7f010015;
		public static final int viewAbove=0x7f010018;
		public static final int viewBehind=0x7f010019;
	}
	public static final class bool {
		public static final int default_circle_indicator_centered=0x7f0a0000;
		public static final int default_circle_indicator_snap=0x7f0a0001;
	}
	public static final class color {
		public static final int aliceblue=0x7f050030;
		public static final int antiquewhite=0x7f050026;
		public static final int aqua=0x7f050085;
		public static final int aquamarine=0x7f050066;
		public static final int azure=0x7f05002e;
		public static final int backgroundColor=0x7f050003;
		public static final int backgroundColorPress=0x7f050004;
		public static final int beige=0x7f05002b;
		public static final int bisque=0x7f050011;
		public static final int black=0x7f050001;
		public static final int blanchedalmond=0x7f05000f;
		public static final int blue=0x7f050090;
		public static final int blueviolet=0x7f05005f;
		public static final int brown=0x7f050054;
		public static final int burlywood=0x7f050038;
		public static final int cadetblue=0x7f050074;
		public static final int chartreuse=0x7f050067;
		public static final int chocolate=0x7f050043;
		public static final int coral=0x7f05001b;
		public static final int cornflowerblue=0x7f050073;
		public static final int cornk=0x7f05000b;
		public static final int crimson=0x7f05003b;
		public static final int cyan=0x7f050086;
		public static final int darkblue=0x7f050092;
		public static final int darkcyan=0x7f05008c;
		public static final int darkgoldenrod=0x7f05004b;
		public static final int darkgray=0x7f050052;
		public static final int darkgreen=0x7f05008f;
		public static final int darkgrey=0x7f050053;
		public static final int darkkhaki=0x7f050048;
		public static final int darkmagenta=0x7f05005d;
		public static final int darkolivegreen=0x7f050075;
		public static final int darkorange=0x7f05001a;
		public static final int darkorchid=0x7f050056;
		public static final int darkred=0x7f05005e;
		public static final int darksalmon=0x7f050035;
		public static final int darkseagreen=0x7f05005b;
		public static final int darkslateblue=0x7f050078;
		public static final int darkslategray=0x7f05007e;
		public static final int darkslategrey=0x7f05007f;
		public static final int darkturquoise=0x7f05008a;
		public static final int darkviolet=0x7f050058;
		public static final int deeppink=0x7f05001f;
		public static final int deepskyblue=0x7f05008b;
		public static final int default_circle_indicator_fill_color=0x7f050099;
		public static final int default_circle_indicator_page_color=0x7f05009a;
		public static final int default_circle_indicator_stroke_color=0x7f05009b;
		public static final int dimgray=0x7f050070;
		public static final int dimgrey=0x7f050071;
		public static final int dodgerblue=0x7f050083;
		public static final int firebrick=0x7f05004c;
		public static final int floralwhite=0x7f050009;
		public static final int forestgreen=0x7f050081;
		public static final int fuchsia=0x7f050020;
		public static final int gainsboro=0x7f05003a;
		public static final int ghostwhite=0x7f050028;
		public static final int gold=0x7f050015;
		public static final int goldenrod=0x7f05003d;
		public static final int gray=0x7f050002;
		public static final int green=0x7f05008e;
		public static final int greenyellow=0x7f050050;
		public static final int grey=0x7f050062;
		public static final int honeydew=0x7f05002f;
		public static final int hotpink=0x7f05001c;
		public static final int indianred=0x7f050045;
		public static final int indigo=0x7f050076;
		public static final int ivory=0x7f050005;
		public static final int khaki=0x7f050031;
		public static final int lavender=0x7f050036;
		public static final int lavenderblush=0x7f05000d;
		public static final int lawngreen=0x7f050068;
		public static final int lemonchiffon=0x7f05000a;
		public static final int lightblue=0x7f050051;
		public static final int lightcoral=0x7f050032;
		public static final int lightcyan=0x7f050037;
		public static final int lightgoldenrodyellow=0x7f050024;
		public static final int lightgray=0x7f050040;
		public static final int lightgreen=0x7f05005a;
		public static final int lightgrey=0x7f050041;
		public static final int lightpink=0x7f050017;
		public static final int lightsalmon=0x7f050019;
		public static final int lightseagreen=0x7f050082;
		public static final int lightskyblue=0x7f050060;
		public static final int lightslategray=0x7f05006a;
		public static final int lightslategrey=0x7f05006b;
		public static final int lightsteelblue=0x7f05004e;
		public static final int lightyellow=0x7f050006;
		public static final int lime=0x7f050088;
		public static final int limegreen=0x7f05007d;
		public static final int limit_buy_border_bg=0x7f050095;
		public static final int linen=0x7f050025;
		public static final int login_button=0x7f050098;
		public static final int magenta=0x7f050021;
		public static final int maroon=0x7f050065;
		public static final int mediumaquamarine=0x7f050072;
		public static final int mediumblue=0x7f050091;
		public static final int mediumorchid=0x7f05004a;
		public static final int mediumpurple=0x7f050059;
		public static final int mediumseagreen=0x7f05007c;
		public static final int mediumslateblue=0x7f050069;
		public static final int mediumspringgreen=0x7f050089;
		public static final int mediumturquoise=0x7f050077;
		public static final int mediumvioletred=0x7f050046;
		public static final int midnightblue=0x7f050084;
		public static final int mintcream=0x7f050029;
		public static final int mistyrose=0x7f050010;
		public static final int moccasin=0x7f050012;
		public static final int navajowhite=0x7f050013;
		public static final int navy=0x7f050093;
		public static final int oldlace=0x7f050023;
		public static final int olive=0x7f050063;
		public static final int olivedrab=0x7f05006e;
		public static final int orange=0x7f050018;
		public static final int orangered=0x7f05001e;
		public static final int orchid=0x7f05003e;
		public static final int palegoldenrod=0x7f050033;
		public static final int palegreen=0x7f050057;
		public static final int paleturquoise=0x7f05004f;
		public static final int palevioletred=0x7f05003c;
		public static final int papayawhip=0x7f05000e;
		public static final int peachpuff=0x7f050014;
		public static final int peru=0x7f050044;
		public static final int pink=0x7f050016;
		public static final int plum=0x7f050039;
		public static final int powderblue=0x7f05004d;
		public static final int purple=0x7f050064;
		public static final int red=0x7f050022;
		public static final int rosybrown=0x7f050049;
		public static final int royalblue=0x7f05007a;
		public static final int saddlebrown=0x7f05005c;
		public static final int salmon=0x7f050027;
		public static final int sandybrown=0x7f05002d;
		public static final int seaShell=0x7f05000c;
		public static final int seagreen=0x7f050080;
		public static final int search_toolbar_bg=0x7f050096;
		public static final int sienna=0x7f050055;
		public static final int silver=0x7f050047;
		public static final int skyblue=0x7f050061;
		public static final int slateblue=0x7f05006f;
		public static final int slategray=0x7f05006c;
		public static final int slategrey=0x7f05006d;
		public static final int snow=0x7f050008;
		public static final int springgreen=0x7f050087;
		public static final int steelblue=0x7f050079;
		public static final int tan=0x7f050042;
		public static final int teal=0x7f05008d;
		public static final int thistle=0x7f05003f;
		public static final int toast_color=0x7f050097;
		public static final int tomato=0x7f05001d;
		public static final int transparent=0x7f050094;
		public static final int turquoise=0x7f05007b;
		public static final int violet=0x7f050034;
		public static final int wheat=0x7f05002c;
		public static final int white=0x7f050000;
		public static final int whitesmoke=0x7f05002a;
		public static final int yellow=0x7f050007;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=0x7f060000;
		public static final int activity_vertical_margin=0x7f060001;
		public static final int default_circle_indicator_radius=0x7f060009;
		public static final int default_circle_indicator_stroke_width=0x7f06000a;
		public static final int header_footer_left_right_padding=0x7f060007;
		public static final int header_footer_top_bottom_padding=0x7f060008;
		public static final int index_gallery_height=0x7f06000f;
		public static final int indicator_corner_radius=0x7f060005;
		public static final int indicator_internal_padding=0x7f060006;
		public static final int indicator_right_padding=0x7f060004;
		public static final int large_text_size=0x7f06000e;
		public static final int medium_text_size=0x7f06000d;
		public static final int micro_text_size=0x7f06000b;
		public static final int padding=0x7f060010;
		public static final int shadow_width=0x7f060011;
		public static final int slidingmenu_offset=0x7f060012;
		public static final int slidingmenu_offset2=0x7f060013;
		public static final int small_text_size=0x7f06000c;
	}
	public static final class drawable {
		public static final int banner_dian_blur=0x7f02005d;
		public static final int banner_dian_focus=0x7f02005e;
		public static final int bg1=0x7f02005f;
		public static final int bg2=0x7f020060;
		public static final int bg_slidingmenu_left=0x7f020062;
		public static final int bg_topbar=0x7f020063;
		public static final int biz_navigation_tab_focus=0x7f020066;
		public static final int biz_navigation_tab_local_news=0x7f020067;
		public static final int biz_navigation_tab_micro=0x7f020068;
		public static final int biz_navigation_tab_news=0x7f020069;
		public static final int biz_navigation_tab_pics=0x7f02006a;
		public static final int biz_navigation_tab_read=0x7f02006b;
		public static final int biz_navigation_tab_ties=0x7f02006c;
		public static final int biz_pc_main_info_profile_avatar_bg_dark=0x7f02006d;
		public static final int btn_new1=0x7f020070;
		public static final int btn_new2=0x7f020071;
		public static final int btn_personal1=0x7f020072;
		public static final int btn_personal2=0x7f020073;
		public static final int cursor=0x7f020088;
		public static final int default_ptr_flip=0x7f02008f;
		public static final int default_ptr_rotate=0x7f020090;
		public static final int divider=0x7f02009a;
		public static final int ic_launcher=0x7f0200bb;
		public static final int indicator_arrow=0x7f0200ca;
		public static final int indicator_bg_bottom=0x7f0200cb;
		public static final int indicator_bg_top=0x7f0200cc;
		public static final int item_selector=0x7f0200ce;
		public static final int new_img1=0x7f020108;
		public static final int new_img2=0x7f020109;
		public static final int new_img3=0x7f02010a;
		public static final int new_img4=0x7f02010b;
		public static final int trash=0x7f020159;
		public static final int zlistview_arrow=0x7f020190;
	}
	public static final class id {
		public static final int accordion=0x7f09001c;
		public static final int bottom=0x7f090013;
		public static final int cubein=0x7f09001d;
		public static final int cubeout=0x7f09001e;
		public static final int fl_inner=0x7f0902ee;
		public static final int fliphorizontal=0x7f09001f;
		public static final int flipvertical=0x7f090020;
		public static final int fullscreen=0x7f090019;
		public static final int image=0x7f09004f;
		public static final int imageView1=0x7f090300;
		public static final int indicator=0x7f0902b2;
		public static final int lay_down=0x7f090017;
		public static final int left=0x7f090014;
		public static final int ll=0x7f09022d;
		public static final int loading=0x7f0902b0;
		public static final int login=0x7f0902fe;
		public static final int margin=0x7f09001a;
		public static final int none=0x7f09001b;
		public static final int pager=0x7f0902b1;
		public static final int password=0x7f0902fd;
		public static final int pull_out=0x7f090018;
		public static final int pull_to_refresh_image=0x7f0902ef;
		public static final int pull_to_refresh_progress=0x7f0902f0;
		public static final int pull_to_refresh_sub_text=0x7f0902f2;
		public static final int pull_to_refresh_text=0x7f0902f1;
		public static final int register=0x7f0902ff;
		public static final int right=0x7f090015;
		public static final int rotatedown=0x7f090021;
		public static final int rotateup=0x7f090022;
		public static final int selected_view=0x7f090003;
		public static final int stack=0x7f090023;
		public static final int standard=0x7f090024;
		public static final int swipe_item=0x7f09022c;
		public static final int tablet=0x7f090025;
		public static final int textView1=0x7f090301;
		public static final int top=0x7f090016;
		public static final int tv=0x7f0902b5;
		public static final int username=0x7f0902fc;
		public static final int xlistview_footer_content=0x7f09033d;
		public static final int xlistview_footer_hint_textview=0x7f09033f;
		public static final int xlistview_footer_progressbar=0x7f09033e;
		public static final int xlistview_header_arrow=0x7f090342;
		public static final int xlistview_header_content=0x7f090340;
		public static final int xlistview_header_hint_textview=0x7f090341;
		public static final int xlistview_header_progressbar=0x7f090343;
		public static final int zoomin=0x7f090026;
		public static final int zoomout=0x7f090027;
	}
	public static final class integer {
		public static final int default_circle_indicator_orientation=0x7f0b0000;
	}
	public static final class layout {
		public static final int image_detail_fragment=0x7f03008f;
		public static final int image_detail_pager=0x7f030090;
		public static final int item_listview=0x7f030092;
		public static final int pull_to_refresh_header_horizontal=0x7f0300a1;
		public static final int pull_to_refresh_header_vertical=0x7f0300a2;
		public static final int slidingmenu_left=0x7f0300a7;
		public static final int slidingmenu_right=0x7f0300a8;
		public static final int xlistview_footer=0x7f0300ba;
		public static final int xlistview_header=0x7f0300bb;
	}
	public static final class string {
		public static final int action_settings=0x7f070001;
		public static final int app_name=0x7f070000;
		public static final int login=0x7f07000b;
		public static final int password=0x7f07000a;
		public static final int pull_to_refresh_from_bottom_pull_label=0x7f070006;
		public static final int pull_to_refresh_from_bottom_refreshing_label=0x7f070008;
		public static final int pull_to_refresh_from_bottom_release_label=0x7f070007;
		public static final int pull_to_refresh_pull_label=0x7f070003;
		public static final int pull_to_refresh_refreshing_label=0x7f070005;
		public static final int pull_to_refresh_release_label=0x7f070004;
		public static final int register=0x7f07000c;
		public static final int username=0x7f070009;
		public static final int viewpager_indicator=0x7f07000d;
	}
	public static final class style {
		public static final int AppBaseTheme=0x7f080000;
		public static final int AppTheme=0x7f080001;
	}
	public static final class styleable {
		public static final int JazzyViewPager_fade=1;
		public static final int JazzyViewPager_outline=2;
		public static final int JazzyViewPager_outlineColor=3;
		public static final int JazzyViewPager_style=0;
		public static final int SlidingMenu_behindOffset=3;
		public static final int SlidingMenu_behindScrollScale=5;
		public static final int SlidingMenu_behindWidth=4;
		public static final int SlidingMenu_fadeDegree=11;
		public static final int SlidingMenu_fadeEnabled=10;
		public static final int SlidingMenu_mode=0;
		public static final int SlidingMenu_selectorDrawable=13;
		public static final int SlidingMenu_selectorEnabled=12;
		public static final int SlidingMenu_shadowDrawable=8;
		public static final int SlidingMenu_shadowWidth=9;
		public static final int SlidingMenu_touchModeAbove=6;
		public static final int SlidingMenu_touchModeBehind=7;
		public static final int SlidingMenu_viewAbove=1;
		public static final int SlidingMenu_viewBehind=2;
		public static final int ZSwipeItem_drag_edge=0;
		public static final int ZSwipeItem_horizontalSwipeOffset=1;
		public static final int ZSwipeItem_show_mode=3;
		public static final int ZSwipeItem_verticalSwipeOffset=2;
		public static final int[] JazzyViewPager={
			0x7f010025, 0x7f010026, 0x7f010027, 0x7f010028
		};
		public static final int[] SlidingMenu={
			0x7f010017, 0x7f010018, 0x7f010019, 0x7f01001a,
			0x7f01001b, 0x7f01001c, 0x7f01001d, 0x7f01001e,
			0x7f01001f, 0x7f010020, 0x7f010021, 0x7f010022,
			0x7f010023, 0x7f010024
		};
		public static final int[] ZSwipeItem={
			0x7f010013, 0x7f010014, 0x7f010015, 0x7f010016
		};
	}
}
