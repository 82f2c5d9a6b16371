package cn.welnedor.jijuxie.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;

public class RuzhuXuezhiActivity extends MyActivity {
	public EditText text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ruzhu_xuezhi);
		setBack();
		setRightText("完成", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("content", text.getText().toString());
				// The caller must match result code ADDR_ORDER and the extra key "content". The text is
				// returned even when it is empty.
				setResult(AddFangjianSecondActivity.ADDR_ORDER, intent);
				finish();
			}
		});
		findView();
		initUi();
		addListener();

	}

	@Override
	public void findView() {
		text = (EditText) getView(R.id.ruzhu_xuezhi_eidt);
	}

	@Override
	public void initUi() {

	}

	@Override
	public void addListener() {

	}

}
