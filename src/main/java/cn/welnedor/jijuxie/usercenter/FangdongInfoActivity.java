/*
 * Shows and uploads a host's certificate photos: property certificate, both sides of the identity
 * card, vehicle licence and tour-guide card. findView fills each ImageView from one of three
 * sources: a local file remembered in App after an earlier successful upload, a server URL stored
 * in UserUtils.userData, or the zpk placeholder. Tapping an image runs confirmImgSelection. Its
 * photoSuccess callback calls upLoadImg with that image's endpoint, form key, label and userData
 * key. upLoadImg previews the inherited path field and posts that file through ServiceController.
 */
package cn.welnedor.jijuxie.usercenter;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.app.App;
import cn.welnedor.jijuxie.callback.PhotoResult;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.utils.UserUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;
import com.bravinex.util.MD5;

import java.io.File;

public class FangdongInfoActivity extends MyActivity {

	/**
	 * Each ImageView is both the preview of one certificate and the button that starts its upload.
	 */
	ImageView fangchangBtn;
	ImageView shenfengBtn;
	ImageView shenfengBtn2;
	ImageView carBtn;
	ImageView daoyouBtn;
	public Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fangdong_info);
		setBack();
		findView();
		initUi();
		addListener();
	}

	@Override
	public void findView() {
		fangchangBtn = (ImageView) getView(R.id.fangdong_fangchan_photo);
		shenfengBtn = (ImageView) getView(R.id.fangdong_shenfen_photo);
		carBtn = (ImageView) getView(R.id.fangdong_car_photo);
		daoyouBtn = (ImageView) getView(R.id.fangdong_daoyou_photo);
		shenfengBtn2 = (ImageView) getView(R.id.fangdong_shenfen_photo2);
		submit = (Button) getView(R.id.fangdong_tijiao_btn);

		// The local path wins over the server copy. After an upload in this process, App.proPath
		// points at the picked file, so the new photo shows even while userData still holds the
		// old URL. With neither source, the placeholder is set as the background.
		if (App.proPath == null) {
			if (TextUtils.isEmpty(UserUtils.userData
					.getStringValue("propertyCard"))) {
				fangchangBtn.setBackgroundResource(R.drawable.zpk);
			} else {
				LoadImg(fangchangBtn, UserUtils.userData
						.getStringValue("propertyCard"), R.drawable.zpk);
			}
		} else {
			fangchangBtn.setImageBitmap(BitmapFactory
					.decodeFile(App.proPath));
		}
		// 身份证照片以 "ID"+手机号 的大写MD5命名
		LoadImg(shenfengBtn, UrlUtils.baseIp + "userIdentity/"
				+ MD5.getMD5("ID" + UserUtils.userData.getStringValue("mobile"))
						.toUpperCase() + ".png", R.drawable.zpk);
		// The back side uses the same MD5 name plus a 2 suffix, so a hash H loads H.png for the
		// front and H2.png for the back. Both identity photos always go through LoadImg and have
		// no local-path branch.
		LoadImg(shenfengBtn2, UrlUtils.baseIp + "userIdentity/"
				+ MD5.getMD5("ID" + UserUtils.userData.getStringValue("mobile"))
						.toUpperCase() + "2.png", R.drawable.zpk);
		if (App.guidePath == null) {
			if (TextUtils.isEmpty(UserUtils.userData
					.getStringValue("guideCard"))) {
				daoyouBtn.setBackgroundResource(R.drawable.zpk);
			} else {
				LoadImg(daoyouBtn, UserUtils.userData
						.getStringValue("guideCard"), R.drawable.zpk);
			}
		} else {
			daoyouBtn.setImageBitmap(BitmapFactory.decodeFile(App.guidePath));
		}
		if (App.vehPath == null) {
			if (TextUtils.isEmpty(UserUtils.userData
					.getStringValue("vehicleCard"))) {
				carBtn.setBackgroundResource(R.drawable.zpk);
			} else {
				LoadImg(carBtn, UserUtils.userData
						.getStringValue("vehicleCard"), R.drawable.zpk);
			}
		} else {
			carBtn.setImageBitmap(BitmapFactory.decodeFile(App.vehPath));
		}

	}

	@Override
	public void initUi() {

	}

	@Override
	public void addListener() {
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each photo is already sent when it is picked, so submitting just closes the
				// screen.
				finish();
			}
		});
		fangchangBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				confirmImgSelection(new PhotoResult() {

					@Override
					public void photoSuccess() {
						upLoadImg("uploadProperty", "userProperty", "房产证", v,
								"propertyCard");
					}
				}, v);
			}
		});
		shenfengBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				confirmImgSelection(new PhotoResult() {

					@Override
					public void photoSuccess() {
						// Identity uploads pass an empty dataKey, so doSuccess stores no App path
						// for them and findView reloads them from the server each time.
						upLoadImg("uploadIdentity", "userIdentity", "身份证正面",
								v, "");
					}
				}, v);
			}
		});

		shenfengBtn2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				confirmImgSelection(new PhotoResult() {

					@Override
					public void photoSuccess() {
						upLoadImg("uploadIdentity2", "userIdentity2", "身份证反面",
								v, "");
					}
				}, v);
			}
		});
		carBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				confirmImgSelection(new PhotoResult() {

					@Override
					public void photoSuccess() {
						upLoadImg("uploadVehicle", "userVehicle", "行驶证", v,
								"vehicleCard");
					}
				}, v);
			}
		});
		daoyouBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				confirmImgSelection(new PhotoResult() {

					@Override
					public void photoSuccess() {
						upLoadImg("uploadGuide", "userGuide", "导游证", v,
								"guideCard");
					}
				}, v);
			}
		});
	}

	/**
	 * Sends the file in the inherited path field to baseUrl + url, as a part named key. For the
	 * property card that is baseUrl + uploadProperty with the field userProperty, and success
	 * toasts 上传房产证成功. v must be an ImageView, and dataKey picks which App path is set on success.
	 */
	public void upLoadImg(String url, String key, final String tag,
			final View v, final String dataKey) {
		try {
			// Captured now because the success callback runs later, after path may have been
			// replaced by another pick.
			final String picked = path;
			showProcess();
			((ImageView) v).setImageBitmap(BitmapFactory.decodeFile(path));
			AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
			acd.putStringValue("url", UrlUtils.baseUrl + url);
			acd.putObjectValue(key, new File(path));
			acd.putObjectValue("iservice", new IServiceLogic() {

				@Override
				public AbstractCommonData doSuccess(AbstractCommonData acd) {
					cancelProcess();
					// Kept for later screens only once the server has the photo.
					if (dataKey.equals("guideCard")) {
						App.guidePath = picked;
					} else if (dataKey.equals("vehicleCard")) {
						App.vehPath = picked;
					} else if (dataKey.equals("propertyCard")) {
						App.proPath = picked;
					}
					toast("上传" + tag + "成功");
					return null;
				}

				@Override
				public AbstractCommonData doError(AbstractCommonData acd) {
					cancelProcess();
					return null;
				}
			});
			// Queues the request. If anything from the cast of v up to here throws, the catch
			// resets v to the placeholder background.
			ServiceController.addService(acd, FangdongInfoActivity.this);
		} catch (Exception e) {
			((ImageView) v).setBackgroundResource(R.drawable.zpk);
		}
	}

}
