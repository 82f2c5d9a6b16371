/*
 * Displays the static FangjianDetailActivity.yaoqiu text in one TextView. The text is copied once
 * in initUi, so later changes to that field do not show until this screen is created again.
 */
package cn.welnedor.jijuxie.usercenter;

import android.os.Bundle;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;

public class RuzhuNeedActivity extends MyActivity {
	public TextView text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ruzhu_need);
		setBack();

		findView();
		initUi();
		addListener();

	}

	@Override
	public void findView() {
		text = (TextView) getView(R.id.ruzhu_need_text);
	}

	@Override
	public void initUi() {
		text.setText(FangjianDetailActivity.yaoqiu);
	}

	@Override
	public void addListener() {

	}

}
