/*
 * Shows the user's contacts in one of two modes, chosen by the isCheck extra, which defaults to
 * true. With true the title bar offers an add button. With false it offers 选择, which returns the
 * checked contacts to the caller as a result. initUi loads the list from listContacts and runs
 * from onResume, so contacts added on AddLianxirenActivity appear on return.
 */
package cn.welnedor.jijuxie.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import cn.welnedor.jijuxie.AddLianxirenActivity;
import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.LianxirenAdapter;
import cn.welnedor.jijuxie.main.YudingActivity;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.ArrayList;
import java.util.List;

// 联系人列表

public class LianxirenActivity extends MyActivity {

	public ListView list;
	public Button bottom;
	public LianxirenAdapter adapter;
	public boolean isCheck;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_lianxiren);
		setBack();
		isCheck = getIntent().getBooleanExtra("isCheck", true);

		if (isCheck) {
			setRight1(R.drawable.add_img, new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(LianxirenActivity.this,
							AddLianxirenActivity.class);
					startActivity(intent);
				}
			});
		} else {
			setRightText("选择", new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					List<String> ids = new ArrayList<String>();
					List<AbstractCommonData> list = new ArrayList<AbstractCommonData>();
					for (AbstractCommonData item : adapter.list) {
						// The null check comes first because unboxing a null Boolean would throw.
						// Rows never toggled count as unchecked.
						if (item.getBooleanValue("isCheck") != null
								&& item.getBooleanValue("isCheck")) {
							ids.add(item.getStringValue("contactId"));
							list.add(item);
						}
					}
					AbstractCommonData data = DataConvertFactory
							.getInstanceEmpty();
					// Two parallel extras are returned. json holds an object whose data array
					// lists the checked rows, and ids is a JSON array of their contactId values in
					// list order. For example, checked rows with contactId 3 and 5 give ids [3,5].
					data.putArrayValue("data", list);
					Intent intent = new Intent();
					intent.putExtra("json", DataConvertFactory
							.praseNormJson(data));
					intent.putExtra("ids",
							DataConvertFactory.praseArrayNormJson(ids));
					// YudingActivity.ADDR_ORDER is used as the result code in place of RESULT_OK.
					setResult(YudingActivity.ADDR_ORDER, intent);
					finish();
				}
			});
		}

		findView();
		addListener();
	}

	@Override
	public void findView() {
		list = (ListView) getView(R.id.lianxiren_list);
		bottom = (Button) getView(R.id.lianxiren_bottom);
		adapter = new LianxirenAdapter(this, null);
		list.setAdapter(adapter);
	}

	@Override
	public void initUi() {
		showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.listContacts);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				cancelProcess();
				// Contacts come straight from resultData.data and replace the whole previous list
				// on each resume.
				adapter.list = acd.getDataValue("resultData").getArrayValue(
						"data");
				adapter.notifyDataSetChanged();
				return null;
			}

			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				cancelProcess();
				return null;
			}
		});
		ServiceController.addService(acd, LianxirenActivity.this);
	}

	@Override
	public void addListener() {
		// The bottom button opens the add screen in both modes, while the title-bar add button
		// exists only when isCheck is true.
		bottom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LianxirenActivity.this,
						AddLianxirenActivity.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		initUi();
	}
}
