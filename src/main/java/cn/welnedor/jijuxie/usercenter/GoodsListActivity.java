/*
 * Lists the child products of one house, identified by the productId extra, and lets the user add
 * another. initUi requests getOneHouse with that id as a query parameter and shows
 * resultData.data.childProducts. Because initUi runs from onResume, the list reloads after
 * returning from the add screen.
 */
package cn.welnedor.jijuxie.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.GoodsListAdapter;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class GoodsListActivity extends MyActivity {

	public String productId;
	public ListView list;
	public GoodsListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_list);
		setBack();
		// productId is read once and reused for the query string and the add screen. If the extra
		// is missing, string concatenation makes the URL end in productId=null.
		productId = getIntent().getStringExtra("productId");
		setRightText("添加", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(GoodsListActivity.this,
						AddFangjianThirdActivity.class);
				intent.putExtra("productId", productId);
				startActivity(intent);
			}
		});
		findView();
		addListener();
	}

	@Override
	public void findView() {
		list = (ListView) getView(R.id.goods_list);
		adapter = new GoodsListAdapter(this, null);
		list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initUi();
	}

	@Override
	public void initUi() {
		showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.getOneHouse
				+ "?productId=" + productId);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				cancelProcess();
				// Each load replaces the adapter list outright, so reloading on every resume never
				// stacks duplicate rows.
				adapter.list = acd.getDataValue("resultData")
						.getDataValue("data").getArrayValue("childProducts");
				adapter.notifyDataSetChanged();
				return null;
			}

			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				cancelProcess();
				return null;
			}
		});
		ServiceController.addService(acd, GoodsListActivity.this);
	}

	@Override
	public void addListener() {

	}
}
