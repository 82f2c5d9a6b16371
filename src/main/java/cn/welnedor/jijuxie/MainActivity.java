/*
 * Hosts five tab pages in a view pager switched by a row of five bottom buttons, and starts
 * background work at launch. onCreate binds the buttons and starts a thread that reports the last
 * known location to the server every three minutes. It then calls initView, which builds the
 * pages, copies the nickname into the IM profile, and uploads an avatar fetched over HTTP after
 * saving it to a fixed file path. The order of the pages in views is the tab index 0 to 4, and
 * onClick and onPause rely on it. Two back presses within a second finish the activity and log out
 * of IM.
 */
package cn.welnedor.jijuxie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.welnedor.jijuxie.adapter.MainUiAdapter;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.mainpage.BaseView;
import cn.welnedor.jijuxie.mainpage.FaxianView;
import cn.welnedor.jijuxie.mainpage.HomeView;
import cn.welnedor.jijuxie.mainpage.WodePage;
import cn.welnedor.jijuxie.mainpage.XieyouPage;
import cn.welnedor.jijuxie.mainpage.XieyuePage;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.utils.UserUtils;
import cn.welnedor.jijuxie.view.CustomViewPageT;
import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.callback.GetUserInfoCallback;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import com.baidu.location.BDLocation;
import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;
import com.bravinex.util.MD5;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class MainActivity extends MyActivity implements View.OnClickListener{

	/**
	 * Pages in tab order: HomeView 0, XieyuePage 1, FaxianView 2, XieyouPage 3, WodePage 4;
	 * onResume and onClick index it by the pager's current item.
	 */
	private List<BaseView> views = new ArrayList<BaseView>();
	public CustomViewPageT viewpage;
	public MainUiAdapter adapter;
	/**
	 * 0 until the first back press, then 1; together with time it decides whether the next press
	 * exits.
	 */
	private int exitPending = 0;
	private long time = 0;
	public LinearLayout shouye,xieyue,faxian,xieyou,wode;
	public ImageView shouyeImg,xieyueImg,faxianImg,xieyouImg,wodeImg;
	public TextView shouyeText,xieyueText,faxianText,xieyouText,wodeText;
	/** Polls the location until onDestroy interrupts it. */
	private Thread locationThread;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Must be found before initView, which sets the pager's adapter.
		viewpage=(CustomViewPageT) findViewById(R.id.viewPager);

		// Publishes this instance through a static field on App.
		App.activity = this;

		shouye = (LinearLayout) getView(R.id.shouye_layout);
		xieyue = (LinearLayout) getView(R.id.xieyue_layout);
		faxian = (LinearLayout) getView(R.id.faxian_layout);
		xieyou = (LinearLayout) getView(R.id.xieyou_layout);
		wode = (LinearLayout) getView(R.id.wode_layout);

		shouyeImg = (ImageView) getView(R.id.shouye_img);
		xieyueImg = (ImageView) getView(R.id.xieyue_img);
		faxianImg = (ImageView) getView(R.id.faxian_img);
		xieyouImg = (ImageView) getView(R.id.xieyou_img);
		wodeImg = (ImageView) getView(R.id.wode_img);

		shouyeText = (TextView) getView(R.id.shouye_text);
		xieyueText = (TextView) getView(R.id.xieyue_text);
		faxianText = (TextView) getView(R.id.faxian_text);
		xieyouText = (TextView) getView(R.id.xieyou_text);
		wodeText = (TextView) getView(R.id.wode_text);

		shouye.setOnClickListener(this);
		xieyue.setOnClickListener(this);
		faxian.setOnClickListener(this);
		xieyou.setOnClickListener(this);
		wode.setOnClickListener(this);

		// 获得位置数据
		locationThread = new Thread(new Runnable() {
			// Latest location read by the polling loop; only this thread touches it.
			BDLocation loc;
			@Override
			public void run() {
				// Polls the last known location every 180000 ms (3 minutes) until an interrupt from
				// onDestroy ends the loop.
				while(true){
					loc = App.mLocationClient.getLastKnownLocation();
					// No report is sent while the location client has no fix yet; the loop still
					// sleeps and tries again next round.
					if(loc!=null){
						AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();

						acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.refreshLocation);
						acd.putDoubleValue("latitude", loc.getLatitude());
						acd.putDoubleValue("longitude", loc.getLongitude());
						// Both handlers return null and ignore the reply, so the report is
						// fire-and-forget.
						acd.putObjectValue("iservice", new IServiceLogic() {
							@Override
							public AbstractCommonData doSuccess(AbstractCommonData acd) {
								return null;
							}

							@Override
							public AbstractCommonData doError(AbstractCommonData acd) {
								return null;
							}
						});
						ServiceController.addService(acd, MainActivity.this);
					}
					try {
						Thread.sleep(180000);
					} catch (InterruptedException e) {
						return;
					}
				}
			}
		});
		locationThread.start();

		// Runs after the polling thread starts and needs viewpage already bound.
		initView();
	}

	/**
	 * Left empty: onCreate binds views and listeners itself instead of going through these hooks.
	 */
	@Override
	public void findView() {

	}

	@Override
	public void initUi() {

	}

	@Override
	public void addListener() {

	}

	public void initView(){
		views.add(new HomeView(this));
		views.add(new XieyuePage(this));
		views.add(new FaxianView(this));
		views.add(new XieyouPage(this));
		views.add(new WodePage(this));

		// Built only after all five pages are in the list, so the pager sees the full set.
		adapter=new MainUiAdapter(views);
		viewpage.setAdapter(adapter);
		// Copies the nickname from local user data into the IM profile once at startup. The update
		// result is ignored, and nothing is copied when the lookup gives no profile.
		JMessageClient.getUserInfo(UserUtils.userData.getStringValue("userId"), new GetUserInfoCallback() {
			@Override
			public void gotResult(int i, String s, UserInfo userInfo) {
				if(userInfo==null)return;
				userInfo.setNickname(UserUtils.userData.getStringValue("nickname"));
				JMessageClient.updateMyInfo(UserInfo.Field.nickname, userInfo, new BasicCallback() {
					@Override
					public void gotResult(int i, String s) {

					}
				});
			}
		});
		// Download, save and upload happen on this thread, keeping the blocking network and file
		// I/O off the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String url = null;
					// A stored avatar URL wins; otherwise the path is baseIp + "userAvatar/" + the
					// uppercased MD5 of "AV" followed by the mobile number + ".png".
					if(UserUtils.userData.getStringValue("avatar")!=null){
						url = UserUtils.userData.getStringValue("avatar");
					}else{
						url = UrlUtils.baseIp+"userAvatar/" +
								MD5.getMD5("AV"+UserUtils.userData.getStringValue("mobile")).toUpperCase() + ".png";
					}
					Bitmap bitmap = getHttpBitmap(url);
					// Null means the download or decode failed; then nothing is saved or uploaded.
					if(bitmap==null)return;
					savePicture(bitmap);
					// Uploads the file that savePicture just wrote; both use the same fixed path,
					// so they must change together.
					JMessageClient.updateUserAvatar(new File("/mnt/sdcard/car.jpg"), new BasicCallback() {
						@Override
						public void gotResult(int responseCode, String responseMessage) {
							// Runs on any response code, success or not.
							cancelProcess();
							System.out.println("上传头像成功");
						}
					});
				} catch (Exception e) {
				}

			}
		}).start();
	}

	/**
	 * 获取网络图片资源
	 */
	public Bitmap getHttpBitmap(String url){
		// Stays null when the URL is malformed, the stream fails, or BitmapFactory cannot decode
		// the bytes; initView treats null as no avatar.
		Bitmap bitmap = null;
		try {
			URL myFileUrl = new URL(url);
			InputStream is = myFileUrl.openStream();
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bitmap;
	}

	/**
	 * 保存位图到本地
	 */
	public void savePicture(Bitmap bitmap) {
		// Always writes to this one path, replacing any earlier file; initView uploads it from the
		// same path.
		String pictureName = "/mnt/sdcard/car.jpg";
		File file = new File(pictureName);
		try {
			FileOutputStream out = new FileOutputStream(file);
			// JPEG at quality 100, whatever format the downloaded image had.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Ends the location loop through the InterruptedException path in its run.
		locationThread.interrupt();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes whichever page is showing each time the activity returns to the foreground.
		views.get(viewpage.getCurrentItem()).initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		((XieyuePage) views.get(1)).onPause();
	}

	@Override
	public void onClick(View v) {
		// Each case acts only when its tab is not already current: setInit clears all tabs,
		// setCurrentItem(i, false) switches without animation, the page refreshes, then its icon
		// and 0xffe05f4d text mark it as selected.
		switch (v.getId()){
			case R.id.shouye_layout:
				if(viewpage.getCurrentItem()!=0){
					setInit();
					viewpage.setCurrentItem(0,false);
					views.get(0).initView();
					shouyeImg.setBackgroundResource(R.drawable.shouye_press);
					shouyeText.setTextColor(0xffe05f4d);}
				break;
			case R.id.xieyue_layout:
				if(viewpage.getCurrentItem()!=1){
					setInit();
					viewpage.setCurrentItem(1,false);
					views.get(1).initView();
					xieyueImg.setBackgroundResource(R.drawable.xieyue_press);
					xieyueText.setTextColor(0xffe05f4d);}
				break;
			case R.id.faxian_layout:
				if(viewpage.getCurrentItem()!=2){
					setInit();
					viewpage.setCurrentItem(2,false);
					views.get(2).initView();
					faxianImg.setBackgroundResource(R.drawable.faxian_press);
					faxianText.setTextColor(0xffe05f4d);}
				break;
			case R.id.xieyou_layout:
				if(viewpage.getCurrentItem()!=3){
					setInit();
					viewpage.setCurrentItem(3,false);
					views.get(3).initView();
					xieyouImg.setBackgroundResource(R.drawable.xieyou_press);
					xieyouText.setTextColor(0xffe05f4d);}
				break;
			case R.id.wode_layout:
				if(viewpage.getCurrentItem()!=4){
					setInit();
					viewpage.setCurrentItem(4,false);
					views.get(4).initView();
					wodeImg.setBackgroundResource(R.drawable.wode_press);
					wodeText.setTextColor(0xffe05f4d);}
				break;
			default:
				break;
		}
		// Runs on every click, including a tap on the tab already showing, so the current page's
		// onResume is always called.
		adapter.views.get(viewpage.getCurrentItem()).onResume();
	}

	@Override
	public void onBackPressed() {
		// 提示用户再按一次按键将退出该软件
		// A press more than a second after the one before counts as a first press again.
		if (exitPending == 0 || System.currentTimeMillis() - time >= 1000) {
			time = System.currentTimeMillis();
			Toast.makeText(getApplicationContext(), "请再次按返回键退出",
					Toast.LENGTH_SHORT).show();
			exitPending = 1;
		} else {

			// After finish, removes the single conversation for each userId in App.list, logs out
			// of IM and clears the static user data.
			finish();
			if(App.list!=null){
				for(AbstractCommonData acd:App.list){
					JMessageClient.deleteSingleConversation(acd.getStringValue("userId"));
				}
			}
			JMessageClient.logout();
			UserUtils.userData = null;

		}
	}


	/**
	 * Resets all five tabs to their unpressed icons and grey 0xffb2b2b2 text; onClick calls it
	 * before highlighting one tab.
	 */
	public void setInit(){
		shouyeImg.setBackgroundResource(R.drawable.shouye_unpress);
		xieyueImg.setBackgroundResource(R.drawable.xieyue_unpress);
		faxianImg.setBackgroundResource(R.drawable.faxian_unpress);
		xieyouImg.setBackgroundResource(R.drawable.xieyou_unpress);
		wodeImg.setBackgroundResource(R.drawable.wode_unpress);

		shouyeText.setTextColor(0xffb2b2b2);
		xieyueText.setTextColor(0xffb2b2b2);
		faxianText.setTextColor(0xffb2b2b2);
		xieyouText.setTextColor(0xffb2b2b2);
		wodeText.setTextColor(0xffb2b2b2);
	}
}
