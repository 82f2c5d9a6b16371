/*
 * Builds the user-center page from the logged-in user's data in UserUtils.userData. initView binds
 * every row, sets the nickname and avatar, and registers this page as the one click listener for
 * all rows. It then calls initUi to show or hide rows by the user's fields. onClick dispatches on
 * the view id: most rows open an activity, some with a status extra, while logout clears the
 * stored user and returns to LoginActivity. userData must be non-null whenever initView or initUi
 * runs, since both read from it directly.
 */
package cn.welnedor.jijuxie.mainpage;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welnedor.jijuxie.CardActivity;
import cn.welnedor.jijuxie.InvitedActivity;
import cn.welnedor.jijuxie.LoginActivity;
import cn.welnedor.jijuxie.MainActivity;
import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.PingjiaActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.usercenter.AllPingjiaActivity;
import cn.welnedor.jijuxie.usercenter.BillActivity;
import cn.welnedor.jijuxie.usercenter.CaifuActivity;
import cn.welnedor.jijuxie.usercenter.FanjianGuanliActivity;
import cn.welnedor.jijuxie.usercenter.LianxirenActivity;
import cn.welnedor.jijuxie.usercenter.NewBillActivity;
import cn.welnedor.jijuxie.usercenter.ShoucangActivity;
import cn.welnedor.jijuxie.usercenter.UserInfoActivity;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.utils.UserUtils;
import cn.welnedor.jijuxie.view.RoundImageView;
import cn.jpush.im.android.api.JMessageClient;

import com.bravinex.util.MD5;

public class WodePage extends BaseView  implements View.OnClickListener{

	/**
	 * Takes a MyActivity but casts it to MainActivity, so only a MainActivity host works. initView
	 * is not called here and must follow before the page is used.
	 */
	public WodePage(MyActivity context) {
		super((MainActivity)context);
		showView = View.inflate(context, R.layout.wode_page, null);
	}

	public RelativeLayout loginoutBtn;
	public RelativeLayout invitedBtn;

	public LinearLayout userInfoBtn;
	public LinearLayout favourite;
	public LinearLayout billZhifu;
	public LinearLayout billRuzhu;
	public LinearLayout billPingjia;
	public RelativeLayout userFangyuanBtn;
	public RelativeLayout userPingjiaBtn;
	public RelativeLayout userCaifuBtn;
	public RelativeLayout lianxirenBtn;
	public RelativeLayout fankuiBtn;
	public RelativeLayout userBillBtn;
	public RelativeLayout phoneBtn;
	
	public RoundImageView userPhoto;
	public TextView name;
	public RelativeLayout cardBtn;

	@Override
	public void initView() {
		loginoutBtn = (RelativeLayout) showView.findViewById(R.id.user_center_logout);
		invitedBtn = (RelativeLayout) showView.findViewById(R.id.wode_invited);
		userInfoBtn = (LinearLayout) showView.findViewById(R.id.user_info_btn);
		fankuiBtn = (RelativeLayout) showView.findViewById(R.id.user_center_fankui);
		userBillBtn = (RelativeLayout) showView.findViewById(R.id.user_center_bill);
		userCaifuBtn = (RelativeLayout) showView.findViewById(R.id.user_center_caifu);
		userFangyuanBtn = (RelativeLayout) showView.findViewById(R.id.usre_center_fangyuan);
		userPingjiaBtn = (RelativeLayout) showView.findViewById(R.id.usre_center_pingjia);
		lianxirenBtn = (RelativeLayout) showView.findViewById(R.id.usre_center_lianxiren);
		favourite = (LinearLayout) showView.findViewById(R.id.wode_page_favourite);
		billZhifu = (LinearLayout) showView.findViewById(R.id.wode_page_bill_zhifu);
		billRuzhu = (LinearLayout) showView.findViewById(R.id.wode_page_bill_ruzhu);
		billPingjia = (LinearLayout) showView.findViewById(R.id.wode_page_bill_pingjia);
		userPhoto = (RoundImageView) showView.findViewById(R.id.wode_page_user_photo);
		phoneBtn = (RelativeLayout) showView.findViewById(R.id.wode_page_call);
		name = (TextView) showView.findViewById(R.id.wode_page_user_name);
		cardBtn = (RelativeLayout) showView.findViewById(R.id.card);
		name.setText(UserUtils.userData.getStringValue("nickname"));
		// Runs on every initView, before either avatar load below.
		context.loader.clearDiskCache();
		// A stored avatar URL is used as is. Without one, the URL is baseIp, then userAvatar/,
		// then the upper-cased MD5.getMD5 result for AV plus the mobile, then .png.
		if(UserUtils.userData.getStringValue("avatar") != null){
			context.LoadImg(userPhoto, UserUtils.userData.getStringValue("avatar"), false);
			System.out.println(UserUtils.userData.getStringValue("avatar"));
		}else{
			context.LoadImg(userPhoto, UrlUtils.baseIp+"userAvatar/"+MD5.getMD5(("AV"+UserUtils.userData.getStringValue("mobile"))).toUpperCase()+".png", false);
		}
		// All rows share this object's onClick, which tells them apart by view id, so a new row
		// needs both a listener here and a case there.
		cardBtn.setOnClickListener(this);
		loginoutBtn.setOnClickListener(this);
		phoneBtn.setOnClickListener(this);
		favourite.setOnClickListener(this);
		userInfoBtn.setOnClickListener(this);
		userCaifuBtn.setOnClickListener(this);
		userFangyuanBtn.setOnClickListener(this);
		userBillBtn.setOnClickListener(this);
		userPingjiaBtn.setOnClickListener(this);
		lianxirenBtn.setOnClickListener(this);
		billZhifu.setOnClickListener(this);
		billRuzhu.setOnClickListener(this);
		billPingjia.setOnClickListener(this);
		fankuiBtn.setOnClickListener(this);
		invitedBtn.setOnClickListener(this);
		
		// initUi must follow the findViewById calls above, since it changes the visibility of
		// those fields.
		initUi();
	}

	public void initUi() {
		// houseOwner is a Boolean that may be absent. The null check comes first, so a missing
		// value hides the owner rows instead of throwing on unboxing.
		if(UserUtils.userData.getBooleanValue("houseOwner") != null && UserUtils.userData.getBooleanValue("houseOwner")){
			userFangyuanBtn.setVisibility(View.VISIBLE);
			userPingjiaBtn.setVisibility(View.VISIBLE);
		}else{
			userFangyuanBtn.setVisibility(View.GONE);
			userPingjiaBtn.setVisibility(View.GONE);
		}
		// The logout row is shown only when userData holds no mobile.
		if(UserUtils.userData.getStringValue("mobile") == null){
			loginoutBtn.setVisibility(View.VISIBLE);
		}else{
			loginoutBtn.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		System.out.println("wode");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.user_center_logout:
			// userData is cleared and JMessageClient logged out before LoginActivity opens.
			// Finishing the host then removes it from the back stack, since its pages read
			// userData.
			UserUtils.userData = null;
			JMessageClient.logout();
			Intent intent = new Intent(context, LoginActivity.class);
			context.startActivity(intent);
			context.finish();
			break;
		case R.id.user_info_btn:
			// intent is declared in the first case and reused by later ones, because a switch body
			// shares one scope.
			intent = new Intent(context, UserInfoActivity.class);
			context.startActivity(intent);
			break;
		case R.id.wode_page_favourite:
			intent = new Intent(context, ShoucangActivity.class);
			context.startActivity(intent);
			break;
		case R.id.wode_page_bill_zhifu:
			intent = new Intent(context, BillActivity.class);
			// The three bill shortcuts open the same BillActivity, told apart only by status 1, 2
			// or 3.
			intent.putExtra("status", 1);
			context.startActivity(intent);
			break;
		case R.id.wode_page_bill_ruzhu:
			intent = new Intent(context, BillActivity.class);
			intent.putExtra("status", 2);
			context.startActivity(intent);
			break;
		case R.id.wode_page_bill_pingjia:
			intent = new Intent(context, BillActivity.class);
			intent.putExtra("status", 3);
			context.startActivity(intent);
			break;
		case R.id.user_center_caifu:
			intent = new Intent(context, CaifuActivity.class);
			context.startActivity(intent);
			break;
		case R.id.usre_center_fangyuan:
			intent = new Intent(context, FanjianGuanliActivity.class);
			context.startActivity(intent);
			break;
		case R.id.usre_center_lianxiren:
			intent = new Intent(context, LianxirenActivity.class);
			context.startActivity(intent);
			break;
		case R.id.user_center_bill:
			intent = new Intent(context, NewBillActivity.class);
			context.startActivity(intent);
			break;
		case R.id.usre_center_pingjia:
			intent = new Intent(context, AllPingjiaActivity.class);
			context.startActivity(intent);
			break;
		case R.id.wode_invited:
			intent = new Intent(context, InvitedActivity.class);
			context.startActivity(intent);
			break;
		case R.id.card:
			intent = new Intent(context, CardActivity.class);
			context.startActivity(intent);
			break;
		case R.id.wode_page_call:
			// ACTION_DIAL opens the dialer with the number filled in but does not place the call,
			// so no call permission is needed.
			intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:"+"400-000-0000"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
			break;
		case R.id.user_center_fankui:
			intent = new Intent(context, PingjiaActivity.class);
			// Feedback reuses PingjiaActivity, told apart by status 4.
			intent.putExtra("status", 4);
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
