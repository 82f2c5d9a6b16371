/*
 * Shows the activity_yuding_success layout with setBack applied in onCreate; the findView, initUi
 * and addListener overrides of MyActivity's hooks are left empty.
 */
package cn.welnedor.jijuxie.main;

import android.os.Bundle;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;

public class YudingSuccessActivity extends MyActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yuding_success);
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
