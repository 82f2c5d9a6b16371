/*
 * Counts down on a TextView, showing the seconds left and blocking clicks, then re-enables it with
 * a red "resend" label when time runs out.
 */
package cn.welnedor.jijuxie.utils;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

public class TimeCount extends CountDownTimer {
	public TextView obtain;
	public TimeCount(long millisInFuture, long countDownInterval,TextView obtain) {
		super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
		this.obtain=obtain;
	}
	@Override
	public void onFinish() {// 计时完毕时触发
		obtain.setText("重新发送");
		obtain.setBackgroundColor(Color.RED);
		obtain.setClickable(true);
	}
	@Override
	public void onTick(long millisUntilFinished) {// 计时过程显示
		obtain.setClickable(false);
		// Integer division drops the fraction, so 59999 ms shows as 59秒.
		obtain.setText(millisUntilFinished / 1000 + "秒");
	}
}
