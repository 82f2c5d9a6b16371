/*
 * Shared behaviour for the app's screens. onCreate makes sure the global ImageLoader is configured
 * and keeps it in loader, which every LoadImg overload uses; onDestroy hides the progress dialog.
 * Photo picking takes two steps: confirmImgSelection remembers the callback and starts the camera
 * or the gallery, then onActivityResult turns the answer into a file, stores its absolute path in
 * path and calls photoSuccess. Sharing goes through ShareSDK with one listener that toasts the
 * outcome. Payment goes either to Alipay on a background thread or to WeChat through its SDK.
 */
package cn.welnedor.jijuxie;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.callback.PhotoResult;
import cn.welnedor.jijuxie.utils.ImageLoaderUtil;
import cn.welnedor.jijuxie.utils.ToastUtil;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.utils.UserUtils;
import cn.welnedor.jijuxie.utils.ZhifuResult;

import com.alipay.sdk.app.PayTask;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Base of the app's screens: title bar helpers, progress dialog, toasts, image loading, photo
 * picking, sharing and payment. Subclasses call findView/initUi/addListener themselves after
 * setContentView. App.activity is left to MainActivity, which UserInfoActivity's logout finishes.
 */
public abstract class MyActivity extends Activity {
	private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";

	public ImageLoader loader;
	/** The title bar's back button once setBack ran (LoginActivity sets it itself). */
	public View back;
	/** Absolute path of the last photo taken or picked through confirmImgSelection. */
	public String path;
	/** Day prices (dateId -> data) read by the calendar adapters. */
	public AbstractCommonData priceDate = DataConvertFactory.getInstanceEmpty();
	private ProgressDialog dialog;
	private PhotoResult photoResult;
	private File photoFile;

	public abstract void findView();

	public abstract void initUi();

	public abstract void addListener();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// ImageLoader is a process-wide singleton, so only the first screen configures it and
		// later screens just fetch the instance.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoaderUtil.configGlobalImageLoader(getApplicationContext());
		}
		loader = ImageLoader.getInstance();
	}

	@Override
	protected void onDestroy() {
		cancelProcess();
		super.onDestroy();
	}

	public View getView(int id) {
		return findViewById(id);
	}

	public void setBack() {
		// Screens whose layout has no back_btn are left as they are, and back stays null.
		back = findViewById(R.id.back_btn);
		if (back == null) {
			return;
		}
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void showTitle(String title) {
		TextView tv = (TextView) findViewById(R.id.title_text);
		if (tv != null) {
			tv.setText(title);
		}
	}

	/**
	 * Unlike showTitle, this method and setRight expect the layout to have the given title-bar
	 * view. Each new listener replaces the earlier one.
	 */
	public void setRightText(String text, View.OnClickListener l) {
		TextView tv = (TextView) findViewById(R.id.title_right_text);
		tv.setText(text);
		tv.setVisibility(View.VISIBLE);
		tv.setOnClickListener(l);
	}

	public void setRight1(int res, View.OnClickListener l) {
		setRight(R.id.title_right1, res, l);
	}

	public void setRight2(int res, View.OnClickListener l) {
		setRight(R.id.title_right2, res, l);
	}

	public void setRight3(int res, View.OnClickListener l) {
		setRight(R.id.title_right3, res, l);
	}

	private void setRight(int id, int res, View.OnClickListener l) {
		ImageView iv = (ImageView) findViewById(id);
		iv.setImageResource(res);
		iv.setVisibility(View.VISIBLE);
		iv.setOnClickListener(l);
	}

	public void toast(String text) {
		ToastUtil.toast(this, text);
	}

	public void showProcess() {
		// Both dialog methods post to the UI thread, so they can be called from network callbacks.
		// The single ProgressDialog is created on first use and reused. A second showProcess while
		// it is up does nothing, and a finishing activity gets no dialog.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) {
					return;
				}
				if (dialog == null) {
					dialog = new ProgressDialog(MyActivity.this);
					dialog.setMessage("加载中...");
				}
				if (!dialog.isShowing()) {
					dialog.show();
				}
			}
		});
	}

	public void cancelProcess() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		});
	}

	public void showDateDialog(DatePickerDialog.OnDateSetListener l) {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(this, l, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
	}

	public void showTimeDialog(TimePickerDialog.OnTimeSetListener l) {
		Calendar c = Calendar.getInstance();
		new TimePickerDialog(this, l, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
	}

	public void LoadImg(ImageView iv, String url) {
		loader.displayImage(url, iv, ImageLoaderUtil.getDefaultDisplayImageOptions());
	}

	/** cache false loads afresh (e.g. an avatar re-uploaded under the same URL). */
	public void LoadImg(ImageView iv, String url, boolean cache) {
		loader.displayImage(url, iv, new DisplayImageOptions.Builder()
				.cloneFrom(ImageLoaderUtil.getDefaultDisplayImageOptions())
				.cacheInMemory(cache).cacheOnDisk(cache).build());
	}

	/**
	 * The same placeholder stands in while loading, after a failure and for a null or empty URL.
	 */
	public void LoadImg(ImageView iv, String url, int placeholder) {
		loader.displayImage(url, iv, new DisplayImageOptions.Builder()
				.cloneFrom(ImageLoaderUtil.getDefaultDisplayImageOptions())
				.showImageOnLoading(placeholder).showImageOnFail(placeholder)
				.showImageForEmptyUri(placeholder).build());
	}

	/** Asks camera or gallery; the photo lands in a file whose path goes in path, then cb.photoSuccess(). */
	public void confirmImgSelection(PhotoResult cb, View anchor) {
		// The callback is kept in a field because the answer arrives later in onActivityResult; a
		// new call replaces it.
		photoResult = cb;
		new AlertDialog.Builder(this).setItems(new String[] { "拍照", "从相册选择" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface d, int which) {
						if (which == 0) {
							// The camera writes straight into photoFile through EXTRA_OUTPUT, and
							// onActivityResult falls back to this file when the result carries no
							// URI.
							photoFile = newPhotoFile();
							Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
							startActivityForResult(i, App.REQUEST_CODE_TAKE_PHOTO);
						} else {
							Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
							i.setType("image/*");
							startActivityForResult(i, App.REQUEST_CODE_SELECT_ALBUM);
						}
					}
				}).show();
	}

	private File newPhotoFile() {
		// getExternalFilesDir gives null when external storage is unavailable, so the app's
		// internal cache dir is used. The millisecond timestamp keeps names distinct, as in
		// photo_<millis>.jpg.
		File dir = getExternalFilesDir(null);
		if (dir == null) {
			dir = getCacheDir();
		}
		return new File(dir, "photo_" + System.currentTimeMillis() + ".jpg");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, results with no pending callback and other request codes leave path
		// and the callback untouched.
		if (resultCode != RESULT_OK || photoResult == null
				|| (requestCode != App.REQUEST_CODE_TAKE_PHOTO && requestCode != App.REQUEST_CODE_SELECT_ALBUM)) {
			return;
		}
		try {
			File f = photoFile;
			// When the result has no URI, as with a camera that wrote to EXTRA_OUTPUT, f stays
			// photoFile.
			if (data != null && data.getData() != null) {
				// The picked (or returned) content is copied into a file of our own.
				f = newPhotoFile();
				InputStream in = getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(f);
				byte[] buf = new byte[8192];
				// read returns -1 at the end of the stream, which ends the copy.
				for (int n; (n = in.read(buf)) > 0;) {
					out.write(buf, 0, n);
				}
				in.close();
				out.close();
			}
			// A missing file, such as from a camera that saved nothing, ends quietly without
			// calling photoSuccess.
			if (f == null || !f.exists()) {
				return;
			}
			path = f.getAbsolutePath();
			photoResult.photoSuccess();
		} catch (Exception e) {
			e.printStackTrace();
			toast("图片读取失败");
		}
	}

	/**
	 * One listener serves every platform. shareToast posts each message to the UI thread, so these
	 * callbacks may arrive on any thread.
	 */
	private final PlatformActionListener shareListener = new PlatformActionListener() {
		@Override
		public void onComplete(Platform p, int action, HashMap<String, Object> res) {
			shareToast("分享成功");
		}

		@Override
		public void onError(Platform p, int action, Throwable t) {
			shareToast("分享失败");
		}

		@Override
		public void onCancel(Platform p, int action) {
			shareToast("取消分享");
		}
	};

	private void shareToast(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				toast(text);
			}
		});
	}

	private void share(String platform, String text, String imageUrl, Bitmap bmp, String articleId) {
		// Any loading dialog is hidden before the share screen opens.
		cancelProcess();
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle("寄居蟹");
		sp.setText(text);
		sp.setImageUrl(imageUrl);
		sp.setImageData(bmp);
		// With articleId "42" the link is UrlUtils.baseIp + "?articleId=42"; without an articleId
		// it is baseIp alone.
		sp.setUrl(articleId == null ? UrlUtils.baseIp : UrlUtils.baseIp + "?articleId=" + articleId);
		Platform p = ShareSDK.getPlatform(platform);
		p.setPlatformActionListener(shareListener);
		p.share(sp);
	}

	/** Text to WeChat Moments. */
	public void showShareFriendWord(String text, String articleId) {
		share("WechatMoments", text, null, null, articleId);
	}

	/** Picture to WeChat Moments. */
	public void showShareFriendPic(String imgUrl, String articleId) {
		share("WechatMoments", null, imgUrl, null, articleId);
	}

	public void showShareWeibo(String text, Bitmap bmp, String articleId) {
		share("SinaWeibo", text, null, bmp, articleId);
	}

	public void showShareWeixin() {
		share("Wechat", "寄居蟹", null, null, null);
	}

	public void showShare() {
		share("QQ", "寄居蟹", null, null, null);
	}

	/** Alipay: the answer goes to UserUtils.zhifuResult on the main thread. */
	public void zhifubao(String subject, String body, String price, String orderId) {
		// The order fields go into one string of quoted key=value pairs joined by &; with orderId
		// "A1" it starts out_trade_no="A1"&subject=.
		final String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&body=\"" + body
				+ "\"&total_fee=\"" + price + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"";
		// pay waits until the user leaves the Alipay screen, so it runs on a new thread, and the
		// outcome is handed back with runOnUiThread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final String result = new PayTask(MyActivity.this).pay(orderInfo, true);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ZhifuResult r = UserUtils.zhifuResult;
						// For a result "resultStatus={9000};memo={}", i is 0 and the text between
						// the 14-character prefix and the next } is "9000". A null result, or one
						// without the prefix, gives "".
						int i = result == null ? -1 : result.indexOf("resultStatus={");
						String status = i < 0 ? "" : result.substring(i + 14, result.indexOf('}', i));
						// Without a registered ZhifuResult, the outcome is dropped with no toast.
						if (r == null) {
							return;
						}
						// Only 9000 counts as paid. After the toast, 6001 goes to onCancel and
						// every other status, including "", goes to onError.
						if ("9000".equals(status)) {
							r.onSuccess();
							return;
						}
						toast("支付未完成，订单未支付");
						if ("6001".equals(status)) {
							r.onCancel();
						} else {
							r.onError();
						}
					}
				});
			}
		}).start();
	}

	/** WeChat Pay: WeChat answers through wxapi.WXPayEntryActivity. */
	public void weixinZhifu(String prepayid, String noncestr, String timestamp, String sign, String partnerid) {
		PayReq req = new PayReq();
		req.appId = WX_APP_ID;
		req.partnerId = partnerid;
		req.prepayId = prepayid;
		req.packageValue = "Sign=WXPay";
		req.nonceStr = noncestr;
		req.timeStamp = timestamp;
		req.sign = sign;
		// The API is created and registered with WX_APP_ID on every payment before the request is
		// sent; the answer is not handled here.
		IWXAPI api = WXAPIFactory.createWXAPI(this, WX_APP_ID);
		api.registerApp(WX_APP_ID);
		api.sendReq(req);
	}
}
