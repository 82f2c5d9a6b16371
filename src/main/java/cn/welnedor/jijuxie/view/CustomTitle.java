/*
 * Builds a reusable title bar by inflating the custom_title layout into this RelativeLayout and
 * exposing its children as public fields. Every setter makes its view visible before filling it.
 * Until a screen calls the matching setter, each part keeps the visibility the layout gives it,
 * and click handling is attached per part.
 */
package cn.welnedor.jijuxie.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnedor.jijuxie.R;

public class CustomTitle extends RelativeLayout {

	public TextView textView_left;
	public TextView textView_right;
	public TextView textView_title;
	/* 左边的图标 */
	public ImageView imageView_left;
	/* 右边的图标 */
	public ImageView imageView_right;
	/* title右边的向下箭头 */
	public ImageView imageView_down_arrow;
	/* 搜索框 */
	public RelativeLayout title_search;
	public TextView title_search_edittext;
	public TextView title_search_btn;

	public CustomTitle(Context context) {
		super(context);
		initUi(context);
	}

	public CustomTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUi(context);
	}

	private void initUi(Context context) {
		System.out.println("title init");
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing true attaches the layout's root as a child of this bar, which is why the lookups
		// below can use this view's own findViewById.
		inflater.inflate(R.layout.custom_title, this, true);

		// The field names do not match the layout ids: textView_left is the view with id
		// user_name1 and textView_title is the one with id user_ju_logo_time, so check the ids
		// before editing the layout.
		textView_left = (TextView) findViewById(R.id.user_name1);
		textView_right = (TextView) findViewById(R.id.user_age);
		imageView_left = (ImageView) findViewById(R.id.user_logo_image);
		imageView_right = (ImageView) findViewById(R.id.textView_right_image);
		textView_title = (TextView) findViewById(R.id.user_ju_logo_time);
		imageView_down_arrow = (ImageView) findViewById(R.id.textView_down_arrow);
		title_search = (RelativeLayout) findViewById(R.id.title_search);
		title_search_edittext = (TextView) findViewById(R.id.title_search_edittext);
		title_search_btn = (TextView) findViewById(R.id.title_search_btn);
	}

	/**
	 * Shows the search area but hooks only its button, so the listener has to read the typed text
	 * itself through getSearchContent.
	 */
	public void setSearch(OnClickListener onClickListener) {
		/* 搜索框 */
		title_search.setVisibility(View.VISIBLE);
		title_search_btn.setOnClickListener(onClickListener);

	}

	public String getSearchContent() {
		return title_search_edittext.getText().toString();
	}

	/* 最右边的按钮内容 */
	public void setRightText(String text, OnClickListener listener) {
		textView_right.setVisibility(View.VISIBLE);
		textView_right.setText(text);
		textView_right.setOnClickListener(listener);
	}

	/* 最左边的按钮内容 */
	public void setLeftText(String text, OnClickListener listener) {
		textView_left.setVisibility(View.VISIBLE);
		textView_left.setText(text);
		textView_left.setOnClickListener(listener);
	}

	public void setLeftImage(int res, OnClickListener listener) {
		imageView_left.setVisibility(View.VISIBLE);
		imageView_left.setImageResource(res);
		imageView_left.setOnClickListener(listener);

	}
	public void setRightImage(int res, OnClickListener listener) {
		
		imageView_right.setVisibility(View.VISIBLE);
		imageView_right.setImageResource(res);
		imageView_right.setOnClickListener(listener);
		
	}


	/* 设置标题 */
	public void setTitle(String text) {
		textView_title.setVisibility(View.VISIBLE);
		textView_title.setText(text);
	}

}
