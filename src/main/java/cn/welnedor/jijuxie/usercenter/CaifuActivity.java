/*
 * Shows the user's credit balance from cached user data and opens the shares, balance, gift-card
 * and coupon screens. The shares row is visible only when the cached data marks the user as a
 * house owner.
 */
package cn.welnedor.jijuxie.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.YueActivity;
import cn.welnedor.jijuxie.utils.UserUtils;

public class CaifuActivity extends MyActivity implements View.OnClickListener {
	
	
	public RelativeLayout gufenBtn;
	public RelativeLayout moneyBtn;
	public RelativeLayout jifenBtn;
	public RelativeLayout cardBtn;
	public RelativeLayout tiyanjuanBtn;
	public TextView caifu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_caifu);
		setBack();
		findView();
		initUi();
		addListener();
	}

	@Override
	public void findView() {
		gufenBtn = (RelativeLayout) this.getView(R.id.caifu_gufen);
		moneyBtn = (RelativeLayout) this.getView(R.id.caifu_money);
		jifenBtn = (RelativeLayout) this.getView(R.id.caifu_jifen);
		cardBtn = (RelativeLayout) this.getView(R.id.caifu_card);
		tiyanjuanBtn = (RelativeLayout) this.getView(R.id.caifu_tiyanjuan);
		caifu = (TextView) this.getView(R.id.caifu_jifen_num);
		// The balance is shown as stored, with a suffix; a missing value is shown as zero.
		if (UserUtils.userData.getStringValue("creditBalance") != null) {
			caifu.setText(UserUtils.userData.getStringValue("creditBalance")+"积分");
		}else {
			caifu.setText("0积分");
		}
	}

	@Override
	public void initUi() {
		// The null check comes first because unboxing a missing Boolean would throw.
		if (UserUtils.userData.getBooleanValue("houseOwner") != null && UserUtils.userData.getBooleanValue("houseOwner")) {
			gufenBtn.setVisibility(View.VISIBLE);
		}else {
			// GONE also removes the row from the layout, so no space is left where it was.
			gufenBtn.setVisibility(View.GONE);
		}
	}	

	@Override
	public void addListener() {
		gufenBtn.setOnClickListener(this);
		moneyBtn.setOnClickListener(this);
		jifenBtn.setOnClickListener(this);
		cardBtn.setOnClickListener(this);
		tiyanjuanBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Each case starts its screen without extras; those screens get their data elsewhere.
		case R.id.caifu_gufen:
			intent = new Intent(this, GufenActivity.class);
			startActivity(intent);
			break;
		case R.id.caifu_money:
			intent = new Intent(this, YueActivity.class);
			startActivity(intent);
			break;
		case R.id.caifu_card:
			intent = new Intent(this, LipinCardActivity.class);
			startActivity(intent);
			break;
		case R.id.caifu_tiyanjuan:
			intent = new Intent(this, AddTiyanjuanActivity.class);
			startActivity(intent);
			break;

		default:
			break;
		}
		
	}

}
