/*
 * Shows a paged article list with pull-to-refresh. The constructor only inflates faxian_page.
 * initView must run next, because it binds the views, creates the adapter that getData fills, and
 * starts the first load. getData requests the page held in page and merges each article with its
 * author's user record. It then appends the results to the adapter and advances page. Item clicks
 * pass the article as JSON to FaxianDetailActivity, and the add button opens
 * IdentityVerifyActivity.
 */
package cn.welnedor.jijuxie.mainpage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import cn.welnedor.jijuxie.MainActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.FaxianListAdapter;
import cn.welnedor.jijuxie.faxian.FaxianDetailActivity;
import cn.welnedor.jijuxie.faxian.IdentityVerifyActivity;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.List;

public class FaxianView extends BaseView {
	public PullToRefreshListView list ;
	public FaxianListAdapter adapter;
	public ImageView addBtn;
	
	/**
	 * The context must be a MainActivity, or the cast throws ClassCastException.
	 */
	public FaxianView(Context context) {
		super((MainActivity)context);
		showView = View.inflate(context, R.layout.faxian_page, null);
	}
	
	@Override
	public void initView() {
		list = (PullToRefreshListView) showView.findViewById(R.id.faxian_list);
		addBtn = (ImageView) showView.findViewById(R.id.faxian_add);
		// Resets paging so a fresh initView starts from page 1, which getData's success handler
		// treats as a reload that clears the list.
		page = 1;
		adapter = new FaxianListAdapter(context, null);
		list.setAdapter(adapter);
		
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				System.out.println("list click");
				Intent intent = new Intent(context, FaxianDetailActivity.class);
				// the pull-to-refresh header occupies position 0
				intent.putExtra("json", DataConvertFactory.praseNormJson(adapter.list.get(position-1)));
				context.startActivity(intent);
			}
		});
		
		addBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, IdentityVerifyActivity.class);
				context.startActivity(intent);
			}

		});
		
		list.setOnPullEventListener(new PullToRefreshBase.OnPullEventListener() {
			
			@Override
			public void onPullEvent(PullToRefreshBase refreshView,
					PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
				// A pull ends its refresh at once; the return to RESET makes another request. page is
				// not reset here, so each pull fetches the page after the last one loaded.
				if(state.name().equals("RESET")){
					getData();
				}else if(state.name().equals("REFRESHING")){
					refreshView.onRefreshComplete();
				}
			}
		});
		
		getData();
	}
	@Override
	public void onResume() {
		
	}
	/**
	 * Next page to request. It starts at 1 and rises by one after each successful load. After an
	 * error it stays put, so the next pull asks for the same page.
	 */
	public int page = 1;
	public void getData(){
		// A new dialog is shown for every call and cancelled in both callbacks.
		final ProgressDialog dialog = new ProgressDialog(context);
		dialog.setMessage("加载中...");
		dialog.show();
		AbstractCommonData acd = DataConvertFactory
				.getInstanceEmpty();
		acd.putStringValue("url", UrlUtils.baseUrl + UrlUtils.getWenzhang + "?page="+page);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {

			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				dialog.cancel();
				System.out.println(acd);
				// Only a load of page 1 clears old rows. For example, the first call requests
				// ?page=1, clears, appends, and leaves page at 2, so the next call appends page
				// 2's articles.
				if(page == 1){

					adapter.list.clear();
				}
				List<AbstractCommonData> list = acd.getDataValue("resultData").getDataValue("data").getArrayValue("articles");
				AbstractCommonData data = acd.getDataValue("resultData").getDataValue("data").getDataValue("users");
				// Copies the fields of the users entry keyed by the article's authorId into the
				// article itself, so each row carries its author's data.
				for(AbstractCommonData a : list){
					a.putAll(data.getDataValue(a.getStringValue("authorId")));
				}
				page++;
				adapter.list.addAll(list);
				adapter.notifyDataSetChanged();
				return null;
			}

			@Override
			public AbstractCommonData doError(AbstractCommonData acd) {
				dialog.cancel();
				
				
				return null;
			}
		});
		ServiceController.addService(acd, context);
	}
}
