/*
 * Lists comments fetched from the server, either for one room when the intent carries a "roomId"
 * or those addressed to the current user. The list is reloaded on every onResume, and each
 * response replaces the adapter's whole list.
 */
package cn.welnedor.jijuxie.usercenter;

import android.os.Bundle;
import android.widget.ListView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.AllPingjiaAdapter;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.util.List;

public class AllPingjiaActivity extends MyActivity {

	
	public ListView pingjiaList;
	public AllPingjiaAdapter adapter;
	/**
	 * isUser is passed to the adapter at construction and defaults to true when the extra is
	 * missing.
	 */
	public boolean isUser;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_pingjia);
		isUser = this.getIntent().getBooleanExtra("isUser", true);
		setBack();
		findView();
		initUi();
		addListener();
	}

	@Override
	public void findView() {
		pingjiaList = (ListView) this.getView(R.id.all_pingjia_list);
	}

	@Override
	public void initUi() {
		adapter = new AllPingjiaAdapter(this, isUser);
	}

	@Override
	public void addListener() {
		// The adapter is attached before any data has arrived; its list is filled later by
		// getData.
		pingjiaList.setAdapter(adapter);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Loading in onResume rather than onCreate refreshes the list each time the user returns
		// to this screen.
		getData();
	}
	public void getData() {
		showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		// A non-null roomId selects the per-room endpoint, and the id is appended as-is to the
		// query string.
		if (this.getIntent().getStringExtra("roomId") != null) {
			acd.putStringValue("url", UrlUtils.baseUrl+UrlUtils.listCommentsByRoom+"?roomId="+this.getIntent().getStringExtra("roomId"));
		}else {
			acd.putStringValue("url", UrlUtils.baseUrl+UrlUtils.listCommentsToMe);
		}
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {
			
			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				cancelProcess();
				System.out.println(acd);
				List<AbstractCommonData> list = acd.getDataValue("resultData").getArrayValue("data");
				// The whole list is replaced, with no paging, so each reload shows only the latest
				// response.
				adapter.list = list;
				adapter.notifyDataSetChanged();
				return null;
			}
			
			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				cancelProcess();
				return null;
			}
		});
		ServiceController.addService(acd, this);
	}

}
