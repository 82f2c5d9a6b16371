/*
 * Collection screen with two pages in a ViewPager, fangyuan_view and wenzhang_view, under matching
 * tabs. Tab taps and swipes both go through changeTitle, which moves the pager and colours the
 * active tab red. Tags are 1-based while pager positions are 0-based, so tag 1 is page 0 and tag 2
 * is page 1. viewList must be built before addListener, which hands it to ShoucangAdapter.
 */
package cn.welnedor.jijuxie.usercenter;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.ShoucangAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShoucangActivity extends MyActivity implements View.OnClickListener {
	public LinearLayout fangyuanLl;
	public LinearLayout wenzhangLl;

	public TextView fangyuan;
	public TextView wenzhang;

	public ImageView fangyuanImg;
	public ImageView wenzhangImg;

	public ViewPager viewpage;

	public List<View> viewList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoucang);
		// The order of insertion is the page order: page 0 is fangyuan and page 1 is wenzhang.
		viewList = new ArrayList<View>();
		viewList.add(getLayoutInflater().inflate(R.layout.fangyuan_view, null));
		viewList.add(getLayoutInflater().inflate(R.layout.wenzhang_view, null));

		findView();
		initUi();
		addListener();
		setBack();
	}

	@Override
	public void findView() {
		fangyuanLl = (LinearLayout) getView(R.id.shoucang_fangyuan);
		wenzhangLl = (LinearLayout) getView(R.id.shoucang_wenzhang);

		fangyuan = (TextView) getView(R.id.shoucang_fangyuan_text);
		wenzhang = (TextView) getView(R.id.shoucang_wenzhang_text);

		fangyuanImg = (ImageView) getView(R.id.shoucang_fangyuan_img);
		wenzhangImg = (ImageView) getView(R.id.shoucang_wenzhang_img);

		viewpage = (ViewPager) getView(R.id.shoucang_viewpager);
	}

	@Override
	public void initUi() {

	}

	@Override
	public void addListener() {
		// The adapter is set here rather than in findView, which is why viewList must be filled
		// before addListener runs.
		viewpage.setAdapter(new ShoucangAdapter(viewList, this));

		viewpage.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Converts the 0-based page to a tag; for example, swiping to page 1 calls
				// changeTitle(2). A tab tap that changes the page also arrives here and repeats
				// the same colouring.
				changeTitle(position + 1);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		fangyuanLl.setOnClickListener(this);
		wenzhangLl.setOnClickListener(this);
	}

	/**
	 * Expects tag 1 or 2. For tag 2 it moves the pager to item 1 and colours wenzhang red. Any
	 * other tag still moves the pager to tag minus one, but both tabs stay black and white.
	 */
	public void changeTitle(int tag) {
		viewpage.setCurrentItem(tag - 1);
		fangyuan.setTextColor(Color.BLACK);
		wenzhang.setTextColor(Color.BLACK);
		fangyuanImg.setBackgroundColor(Color.WHITE);
		wenzhangImg.setBackgroundColor(Color.WHITE);

		switch (tag) {
		case 1:
			fangyuan.setTextColor(Color.RED);
			fangyuanImg.setBackgroundColor(Color.RED);
			break;
		case 2:
			wenzhang.setTextColor(Color.RED);
			wenzhangImg.setBackgroundColor(Color.RED);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Tab taps pass the same tags as swipes, so both paths share one colour and page update.
		switch (v.getId()) {
		case R.id.shoucang_fangyuan:
			changeTitle(1);
			break;
		case R.id.shoucang_wenzhang:
			changeTitle(2);
			break;
		}
	}

}
