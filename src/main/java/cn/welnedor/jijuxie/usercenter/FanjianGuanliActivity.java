/*
 * Lists the user's houses and opens either a house's detail or the add-house flow. initUi runs
 * from onResume, so the list reloads each time the screen returns, including after adding a house.
 * The response holds a products array and an imgs object keyed by productId. Each product gets its
 * image URL copied into img_url before the adapter is refreshed.
 */
package cn.welnedor.jijuxie.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.FangjianGuanliAdapter;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.List;

public class FanjianGuanliActivity extends MyActivity {

	public ListView fangjianList;
	public FangjianGuanliAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_fanjian_guanli);
		setBack();
		setRight1(R.drawable.add_img, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FanjianGuanliActivity.this,
						AddFangjianFirstActivity.class);
				startActivity(intent);
			}
		});
		findView();
		addListener();
	}

	@Override
	public void findView() {
		fangjianList = (ListView) getView(R.id.fangjian_guanli_list);
		// The adapter starts with a null list and is only attached to the ListView in addListener,
		// so findView must run first.
		adapter = new FangjianGuanliAdapter(this, null);

	}

	@Override
	public void initUi() {
		showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.getAllHouse);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {

				AbstractCommonData data = acd.getDataValue("resultData")
						.getDataValue("data").getDataValue("imgs");
				List<AbstractCommonData> list = acd.getDataValue("resultData")
						.getDataValue("data").getArrayValue("products");
				// For example, a product with productId 7 gets img_url set to the imgs entry named
				// 7, so the adapter can read the picture from the row itself.
				for (AbstractCommonData item : list) {
					item.putStringValue("img_url",
							data.getStringValue(item.getStringValue("productId")));
				}
				// The whole list is replaced on each load rather than appended, so repeated
				// resumes do not duplicate rows.
				adapter.list = list;
				adapter.notifyDataSetChanged();

				cancelProcess();
				return null;
			}

			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				cancelProcess();
				return null;
			}
		});
		ServiceController.addService(acd, FanjianGuanliActivity.this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initUi();
	}

	@Override
	public void addListener() {
		fangjianList.setAdapter(adapter);
		fangjianList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(FanjianGuanliActivity.this,
						FangjianDetailActivity.class);
				// The detail screen receives both the id and the whole row serialised as JSON.
				intent.putExtra("productId", adapter.list.get(position)
						.getStringValue("productId"));
				intent.putExtra("json", DataConvertFactory
						.praseNormJson(adapter.list.get(position)));
				startActivity(intent);
			}
		});
	}
}
