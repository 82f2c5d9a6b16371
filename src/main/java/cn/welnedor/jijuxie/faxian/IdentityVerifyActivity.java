/*
 * Collects a title, body text and up to six photos and posts them as one form to the
 * publish-article endpoint. onCreate seeds photos with a single empty placeholder, which the
 * ShenFenAdapter grid shows as its first slot; tapping a slot runs confirmImgSelection, and the
 * resulting path replaces that slot. The right-hand title button checks both text fields, then
 * packs them and every non-placeholder photo, as a File, into an AbstractCommonData request handed
 * to ServiceController. A popup of four category rows is built, and a click on any of its rows
 * just dismisses it.
 */
package cn.welnedor.jijuxie.faxian;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.ShenFenAdapter;
import cn.welnedor.jijuxie.callback.PhotoResult;
import cn.welnedor.jijuxie.utils.UrlUtils;
import cn.welnedor.jijuxie.view.NoScrollGridView;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class IdentityVerifyActivity extends MyActivity implements View.OnClickListener {

	private PopupWindow popupWindow;
	private LinearLayout zhiyefanwei_lin;
	private RadioButton xuzhi_agree;
	public String typeid;
	private LinearLayout car, dianqi, fangwu, jiazheng;
	private NoScrollGridView gridView;
	private ShenFenAdapter adapter;
	/**
	 * Image paths in slot order, always ending with the empty placeholder slot, so n chosen images
	 * give a size of n + 1.
	 */
	private List<String> photos = new ArrayList<String>();
	/**
	 * Index of the slot being filled, kept in a field because the photo callback runs later and
	 * reads it from here.
	 */
	private int type;
	public TextView tips;
	private EditText title, content;

	/**
	 * what 0 shows a fixed success message; what 1 shows the String carried in obj.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				toast("注册成功");
				break;
			case 1:
				toast((String) msg.obj);
			default:
				break;
			}

		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_identity_verify);
		// Must come before initView builds the adapter, so the grid starts with exactly one add
		// slot.
		photos.add("");
		typeid = getIntent().getStringExtra("typeid");
		// Looked up here because the publish button's handler reads it at click time.
		content = (EditText) getView(R.id.identity_verify);
		initView();
		initListen();
		initPopMenu();
	}

	public void initPopMenu() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflater.inflate(R.layout.server_pop_type, null);
		popupWindow = new PopupWindow(v, LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		car = (LinearLayout) v.findViewById(R.id.car);
		dianqi = (LinearLayout) v.findViewById(R.id.dianqi);
		fangwu = (LinearLayout) v.findViewById(R.id.fangwu);
		jiazheng = (LinearLayout) v.findViewById(R.id.jiazheng);
		car.setOnClickListener(this);
		dianqi.setOnClickListener(this);
		fangwu.setOnClickListener(this);
		jiazheng.setOnClickListener(this);
		popupWindow.setOutsideTouchable(true);
	}

	private void initView() {
		initTittle();
		gridView = (NoScrollGridView) getView(R.id.shenfen_grid);
		tips = (TextView) getView(R.id.share_fabu_text_tip);
		title = (EditText) getView(R.id.identity_verify_title);
		adapter = new ShenFenAdapter(this, photos);
		gridView.setAdapter(adapter);
	}

	private void initListen() {
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				// Slots 0 to 5 can hold photos; index 6 only exists as the placeholder after six
				// photos are chosen, so tapping it is refused.
				if (i >= 6) {
					toast("最多选择6张图片");
				} else {
					type = i;
					confirmImgSelection(new PhotoResult() {

						@Override
						public void photoSuccess() {
							// Puts the chosen path into the tapped slot, then appends a fresh
							// placeholder when the tapped slot was the placeholder. For example,
							// [""] tapped at 0 becomes [path, ""], and [a, ""] tapped at 0 stays
							// two long.
							photos.remove(type);
							photos.add(type, path);
							if (type == photos.size() - 1) {
								photos.add("");
							}

							if (photos.size() > 0) {
								tips.setVisibility(View.GONE);
							} else {
								tips.setVisibility(View.VISIBLE);
							}
							adapter.notifyDataSetChanged();
						}
					}, view);
				}
			}
		});
	}

	private void initTittle() {
		setBack();
		setRightText("发表", new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Content is checked before title, so when both are empty only the content message
				// appears.
				if (content.getText().toString().length() < 1) {

					toast("内容不能为空");

				} else if (title.getText().toString().length() < 1) {

					toast("标题不能为空");

				} else {

					showProcess();
					AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
					// The endpoint travels under the "url" key, and the form fields go in as
					// sibling keys.
					acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.fabuWenzhang);
					acd.putStringValue("content", content.getText().toString());
					acd.putStringValue("title", title.getText().toString());
					// the last entry of photos is the empty "add" placeholder
					for (int i = 0; i < photos.size() - 1; i++) {
						System.out.println("img" + (i + 1) + "    " + photos.get(i));
						// Parts are numbered from 1. For example, [a, b, ""] sends img1 = a and
						// img2 = b, and the placeholder is skipped.
						acd.putObjectValue("img" + (i + 1), new File(photos.get(i)));
					}
					// On success the callback hides the progress indicator, shows a toast and
					// closes the screen; on error it only hides the progress indicator.
					acd.putObjectValue("iservice", new IServiceLogic() {

						@Override
						public AbstractCommonData doSuccess(AbstractCommonData acd) {

							cancelProcess();
							toast("发布成功");
							finish();
							return null;
						}

						@Override
						public AbstractCommonData doError(AbstractCommonData acd) {

							System.out.println("error");
							cancelProcess();
							return null;
						}
					});

					ServiceController.addService(acd, IdentityVerifyActivity.this);

				}
			}
		});

	}

	/**
	 * Each of the four popup rows only dismisses the popup; no choice is stored.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.car:
			popupWindow.dismiss();
			break;
		case R.id.dianqi:
			popupWindow.dismiss();
			break;
		case R.id.fangwu:
			popupWindow.dismiss();
			break;
		case R.id.jiazheng:
			popupWindow.dismiss();
			break;
		default:
			break;
		}

	}

	/**
	 * These hooks are empty because this screen does all its setup directly in onCreate.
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

	protected void onDestroy() {
		super.onDestroy();
	}

}
