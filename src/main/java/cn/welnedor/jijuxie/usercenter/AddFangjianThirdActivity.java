/*
 * Collects a product's name, price, category and up to three photos, then submits them as a chain
 * of requests. Pressing the title-bar text checks the name and price and posts the product under
 * the parent id passed in the intent. On success, the new productId is read from resultData.data.
 * Photo slots fill in order, since picking a photo reveals the next slot. updateImg then sends one
 * photo per request and calls itself from each success callback, and the screen closes after the
 * last upload.
 */
package cn.welnedor.jijuxie.usercenter;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.callback.PhotoResult;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.io.File;

public class AddFangjianThirdActivity extends MyActivity {

	
	public EditText jianjie;
	public EditText title;
	public EditText price;
	public ImageView photo1;
	public ImageView photo2;
	public ImageView photo3;
	public Spinner category;
	public String parentId;
	/**
	 * Each path stays null until a photo for that slot is picked and decoded without throwing.
	 */
	public String photoPath1=null;
	public String photoPath2=null;
	public String photoPath3=null;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_fangjian_third);
		setBack();
		// The parent id comes from the "productId" extra and is null if the caller did not set it.
		parentId = this.getIntent().getStringExtra("productId");
		this.setRightText("提交", new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the name and price are required; an empty field shows a toast and no
				// request is sent.
				if(TextUtils.isEmpty(title.getText().toString())) {
					toast("商品名称不能为空");
				}else if(TextUtils.isEmpty(price.getText().toString())) {
					toast("商品价格不能为空");
				}else {
					showProcess();
				AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
				acd.putStringValue("url", UrlUtils.baseUrl+UrlUtils.addGood);
				acd.putStringValue("parentId", parentId);
				// The spinner position is offset by two, so the first item (position 0) sends "2"
				// and the third sends "4".
				acd.putStringValue("categoryId", ""+(category.getSelectedItemPosition() + 2));
				acd.putStringValue("productPrice", price.getText().toString());
				acd.putStringValue("productName", title.getText().toString());
				acd.putObjectValue("iservice", new IServiceLogic() {
					
					@Override
					public AbstractCommonData doSuccess(AbstractCommonData acd) {
						System.out.println(acd);
						// number of photos to upload, counted from the last one chosen
						int tag = 0;
						// A path of length 0 or 1 counts as no photo. For example, if only slots 1
						// and 2 were picked, tag becomes 2 and updateImg uploads photo 2 and then
						// photo 1.
						if(photoPath3 != null && photoPath3.length() > 1){
							tag = 3;
						}else if(photoPath2 != null && photoPath2.length() > 1){
							tag = 2;
						}else if(photoPath1 != null && photoPath1.length() > 1){
							tag = 1;
						}
						if (tag != 0) {
							// Assumes the response holds resultData.data.productId; the photos are
							// attached to that id.
							updateImg(tag, acd.getDataValue("resultData").getDataValue("data").getStringValue("productId"));
						}else {
							cancelProcess();
							toast("提交成功");
							finish();
						}
						return null;
					}
					
					@Override
					public AbstractCommonData doError(AbstractCommonData acd) {
						// On failure only the dialog is hidden; the screen stays open with the
						// entered values.
						cancelProcess();
						return null;
					}
				});
				// The request is queued, and the callbacks above run when its result arrives.
				ServiceController.addService(acd, AddFangjianThirdActivity.this);
				}
			}
		});
		findView();
		initUi();
		addListener();
		
	}
	@Override
	public void findView() {
		title = (EditText) this.getView(R.id.add_third_name);
		jianjie = (EditText) this.getView(R.id.add_third_jianjie);
		price = (EditText) this.getView(R.id.add_third_price);
		photo1 = (ImageView) this.getView(R.id.add_third_photo1);
		photo2 = (ImageView) this.getView(R.id.add_third_photo2);
		photo3 = (ImageView) this.getView(R.id.add_third_photo3);
		category = (Spinner) this.getView(R.id.add_third_category);
	}
	@Override
	public void initUi() {
		
	}
	@Override
	public void addListener() {
		// Each slot asks confirmImgSelection for a picture and gets the chosen file's path back
		// through the PhotoResult callback.
		photo1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmImgSelection(new PhotoResult() {
					
					@Override
					public void photoSuccess() {
						try {
							photo1.setImageBitmap(BitmapFactory.decodeFile(path));
							photoPath1=path;
							// path is cleared once it has been copied into photoPath1.
							path = "";
							// The second slot appears only after the first one has been filled.
							photo2.setVisibility(View.VISIBLE);
						}catch(Exception e) {
							// If decoding throws, a placeholder background is shown and photoPath1
							// keeps its previous value.
							photo1.setBackgroundResource(R.drawable.zpk);
						}
						
					}
				},v);
			}
		});
		
		photo2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmImgSelection(new PhotoResult() {
					
					@Override
					public void photoSuccess() {
						try {
						photo2.setImageBitmap(BitmapFactory.decodeFile(path));
						photoPath2 = path;
						path = "";
						// Filling slot two reveals slot three, the last slot.
						photo3.setVisibility(View.VISIBLE);
						}catch(Exception e) {
							photo2.setBackgroundResource(R.drawable.zpk);
						}
						
					}
				},v);
			}
		});
		
		photo3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmImgSelection(new PhotoResult() {
					
					@Override
					public void photoSuccess() {
						try {
							photo3.setImageBitmap(BitmapFactory.decodeFile(path));
							photoPath3 = path;
						}catch(Exception e) {
							photo3.setBackgroundResource(R.drawable.zpk);
						}
						
					}
				},v);
			}
		});
	}
	// uploads the photos one by one, from photo number tag down to the first
	public void updateImg(final int tag,final String productId) {
		// A tag of zero ends the chain: the dialog is hidden, the screen closes and the success
		// toast appears.
		if (tag == 0) {
			cancelProcess();
			finish();
			toast("提交成功");
		}else {
			AbstractCommonData sendData = DataConvertFactory.getInstanceEmpty();
			sendData.putStringValue("url", UrlUtils.baseUrl+UrlUtils.addGoodImg);
			sendData.putObjectValue("productId", productId);
			// Maps the tag to its slot (3, 2 or anything else to slot 1).
			String imgPath = tag == 3 ? photoPath3 : tag == 2 ? photoPath2 : photoPath1;
			// A null path becomes an empty string, because new File(null) throws.
			sendData.putObjectValue("productImg", new File(imgPath != null ? imgPath : ""));
			sendData.putObjectValue("iservice", new IServiceLogic() {
				
				@Override
				public AbstractCommonData doSuccess(AbstractCommonData acd) {
					// Recursion counts down. Starting at tag 3 it uploads slots 3, 2 and 1, and
					// then the call with 0 finishes.
					updateImg(tag - 1, productId);
					return null;
				}
				
				@Override
				public AbstractCommonData doError(AbstractCommonData acd) {
					// An error stops the chain, so lower-numbered photos are not sent and the
					// screen stays open.
					cancelProcess();
					return null;
				}
			});
			ServiceController.addService(sendData, this);
		}
	}
}
