/*
 * Screen that only shows the activity_qudao layout with a back control; its three setup hooks are
 * empty and onCreate does not call them.
 */
package cn.welnedor.jijuxie.usercenter;

import android.os.Bundle;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;

public class QudaoActivity extends MyActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qudao);
		setBack();
	}

	@Override
	public void findView() {

	}

	@Override
	public void initUi() {

	}

	@Override
	public void addListener() {

	}

}
