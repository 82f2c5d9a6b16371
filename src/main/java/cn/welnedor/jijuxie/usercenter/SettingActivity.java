/*
 * Settings screen with three rows: clearing the cache, opening FaPiaoActivity and opening
 * ChangePwdActivity. The clear row shows a progress dialog, then after two seconds cancels it and
 * shows a confirmation toast. Each row's listener is attached in addListener after findView has
 * looked up the rows.
 */
package cn.welnedor.jijuxie.usercenter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import cn.welnedor.jijuxie.ChangePwdActivity;
import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;

public class SettingActivity extends MyActivity {
	LinearLayout clearBtn;

	LinearLayout fapiaoBtn;
	
	LinearLayout changePwd;// 修改密码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		setBack();
		findView();
		initUi();
		addListener();

	}

	@Override
	public void findView() {
		fapiaoBtn = (LinearLayout) getView(R.id.setting_fapiao);
		changePwd = (LinearLayout) getView(R.id.change_pwd);
		
		clearBtn = (LinearLayout) getView(R.id.setting_clear);
	}

	@Override
	public void initUi() {
	}

	@Override
	public void addListener() {
		clearBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// The dialog is final so that the animation listener below can cancel it when the
				// timer ends.
				final ProgressDialog pd = new ProgressDialog(SettingActivity.this);
				pd.setMessage("正在清除缓存，请稍后。。。");
				pd.setProgressStyle(3);
				pd.show();

				// 静止的动画只用来延时两秒后关闭进度框
				TranslateAnimation ta = new TranslateAnimation(0, 0, 0, 0);
				// 2000 ms is how long the progress dialog stays on screen.
				ta.setDuration(2000);
				ta.setAnimationListener(new Animation.AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						pd.cancel();
						toast("缓存已清除");
					}
				});
				// The animation runs on the tapped row itself. onAnimationEnd fires when the
				// duration has passed, and that closes the dialog and shows the toast.
				v.startAnimation(ta);
			}
		});
		
		fapiaoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, FaPiaoActivity.class);
				startActivity(intent);
			}
		});
		changePwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SettingActivity.this, ChangePwdActivity.class);
				startActivity(intent);
			}
		});
	}
}
