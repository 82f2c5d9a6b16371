/*
 * Fetches the user's trial cards from the myTrialCards endpoint with a GET request and shows them
 * in a list. The adapter is created only inside the success callback, so the adapter field stays
 * null until a response arrives, and stays null if the request fails. No listeners are attached.
 */
package cn.welnedor.jijuxie.usercenter;

import android.os.Bundle;
import android.widget.ListView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.MyTiyanjuanAdapter;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class MyTiyanjuanActivity extends MyActivity {

	public ListView tiyanList;
	public MyTiyanjuanAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_tiyanjuan);
		setBack();
		findView();
		initUi();
		addListener();
	}

	@Override
	public void findView() {
		tiyanList = (ListView) getView(R.id.my_tiyanjuan_list);
	}

	@Override
	public void initUi() {
		showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.myTrialCards);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				cancelProcess();
				System.out.println(acd.getDataValue("resultData").getArrayValue("data"));
				// A fresh adapter is built on each success, replacing any previous one rather than
				// appending to it.
				adapter = new MyTiyanjuanAdapter(MyTiyanjuanActivity.this, acd
						.getDataValue("resultData").getArrayValue("data"));
				tiyanList.setAdapter(adapter);
				return null;
			}

			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				// On error the list is left without an adapter and shows nothing.
				cancelProcess();
				return null;
			}
		});
		ServiceController.addService(acd, this);
	}

	@Override
	public void addListener() {
		
	}

}
