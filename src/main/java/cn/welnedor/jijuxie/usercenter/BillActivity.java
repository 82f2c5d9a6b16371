/*
 * Shows the user's orders in three tabs selected by currentPage: 1 pending, 2 ready and 3 awaiting
 * comment. The starting tab comes from the "status" extra. A tap on a tab calls changeTitle(tag),
 * which reloads only when the tab actually changes. onResume calls changeTitle(), which always
 * reloads the current tab. getData requests page number `page`, then replaces or appends the
 * results and advances the page. Tapping a row opens the order detail screen.
 */
package cn.welnedor.jijuxie.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.adapter.BillAdapter;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

public class BillActivity extends MyActivity implements View.OnClickListener {

	public LinearLayout zhifu;
	public LinearLayout ruzhu;
	public LinearLayout pingjia;
	public ImageView zhifuImg;
	public ImageView ruzhuImg;
	public ImageView pingjiaImg;
	public TextView zhifuText;
	public TextView ruzhuText;
	public TextView pingjiaText;
	public ListView billList;
	
	public BillAdapter adapter;
	/**
	 * Tab number from 1 to 3. Any other value highlights no tab and loads nothing, because the
	 * switches have no default case.
	 */
	public int currentPage = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bill);
		currentPage = this.getIntent().getIntExtra("status", 1);
		setBack();
		findView();
		initUi();
		addListener();
	}

	@Override
	public void findView() {
		zhifu = (LinearLayout) this.getView(R.id.bill_zhifu);
		zhifuText = (TextView) this.getView(R.id.bill_zhifu_text);
		zhifuImg = (ImageView) this.getView(R.id.bill_zhifu_img);
		ruzhu = (LinearLayout) this.getView(R.id.bill_ruzhu);
		ruzhuText = (TextView) this.getView(R.id.bill_ruzhu_text);
		ruzhuImg = (ImageView) this.getView(R.id.bill_ruzhu_img);
		pingjia = (LinearLayout) this.getView(R.id.bill_pingjia);
		pingjiaText = (TextView) this.getView(R.id.bill_pingjia_text);
		pingjiaImg = (ImageView) this.getView(R.id.bill_pingjia_img);
		billList = (ListView) this.getView(R.id.bill_list);
		// The adapter starts with a null list, which the first successful getData fills.
		adapter = new BillAdapter(this, null);
	}

	@Override
	public void initUi() {
		
	}
	/**
	 * page is the next page to request. It is reset to 1 on resume and on every tab tap.
	 */
	public int page = 1;
	@Override
	public void addListener() {
		zhifu.setOnClickListener(this);
		ruzhu.setOnClickListener(this);
		pingjia.setOnClickListener(this);
		billList.setAdapter(adapter);
		billList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(BillActivity.this, RuzhuDetailMainActivity.class);
				intent.putExtra("currentPage", currentPage);
				// Row data is read from adapter.list at the tapped position, and the current tab
				// is passed along with the order fields.
				intent.putExtra("orderId", adapter.list.get(position).getStringValue("orderId"));
				intent.putExtra("orderStatus", adapter.list.get(position).getIntValue("orderStatus"));
				intent.putExtra("couponValue", adapter.list.get(position).getDoubleValue("couponValue"));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bill_zhifu:
			changeTitle(1);
			break;
		case R.id.bill_ruzhu:
			changeTitle(2);
			break;
		case R.id.bill_pingjia:
			changeTitle(3);
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Resetting page before reloading makes the first response replace the list instead of
		// appending to it.
		page = 1;
		changeTitle();
	}
	
	public void changeTitle(int tag) {
		// page is reset even when the tapped tab is already selected, in which case nothing is
		// reloaded.
		page = 1;
		if (currentPage != tag) {
			currentPage = tag;
			adapter.notifyDataSetChanged();
			// All three tabs are first reset to black text and a white bar, and then the chosen
			// tab is painted red.
			zhifuText.setTextColor(0xff000000);
			zhifuImg.setBackgroundColor(0xffffffff);
			ruzhuText.setTextColor(0xff000000);
			ruzhuImg.setBackgroundColor(0xffffffff);
			pingjiaText.setTextColor(0xff000000);
			pingjiaImg.setBackgroundColor(0xffffffff);
			switch(tag) {
			case 1:
				getData(UrlUtils.listPendingOrders);
				zhifuText.setTextColor(0xffff0000);
				zhifuImg.setBackgroundColor(0xffff0000);
				break;
			case 2:
				getData(UrlUtils.listReadyOrders);
				ruzhuText.setTextColor(0xffff0000);
				ruzhuImg.setBackgroundColor(0xffff0000);
				break;
			case 3:
				getData(UrlUtils.listForCommentOrders);
				pingjiaText.setTextColor(0xffff0000);
				pingjiaImg.setBackgroundColor(0xffff0000);
				break;
			}
		}
	}
	
	/**
	 * Works like changeTitle(int) but without the change check, so it always reloads currentPage.
	 */
	public void changeTitle() {
		adapter.notifyDataSetChanged();
		zhifuText.setTextColor(0xff000000);
		zhifuImg.setBackgroundColor(0xffffffff);
		ruzhuText.setTextColor(0xff000000);
		ruzhuImg.setBackgroundColor(0xffffffff);
		pingjiaText.setTextColor(0xff000000);
		pingjiaImg.setBackgroundColor(0xffffffff);
		switch(currentPage) {
		case 1:
			getData(UrlUtils.listPendingOrders);
			zhifuText.setTextColor(0xffff0000);
			zhifuImg.setBackgroundColor(0xffff0000);
			break;
		case 2:
			getData(UrlUtils.listReadyOrders);
			ruzhuText.setTextColor(0xffff0000);
			ruzhuImg.setBackgroundColor(0xffff0000);
			break;
		case 3:
			getData(UrlUtils.listForCommentOrders);
			pingjiaText.setTextColor(0xffff0000);
			pingjiaImg.setBackgroundColor(0xffff0000);
			break;
		}
	}
	
	public void getData(String url) {
		showProcess();
		AbstractCommonData acd = DataConvertFactory.getInstanceEmpty();
		// For page 1 this builds baseUrl + endpoint + "?page=1".
		acd.putStringValue("url", UrlUtils.baseUrl+url+"?page="+page);
		acd.putBooleanValue("isGet", true);
		acd.putObjectValue("iservice", new IServiceLogic() {
			
			@Override
			public AbstractCommonData doSuccess(AbstractCommonData acd) {
				cancelProcess();
				// The first page replaces the adapter's list, and later pages are appended with
				// addAll.
				if (page == 1) {
					adapter.list = acd.getDataValue("resultData").getArrayValue("data");
					adapter.notifyDataSetChanged();
				}else {
					adapter.list.addAll(acd.getDataValue("resultData").getArrayValue("data"));
					adapter.notifyDataSetChanged();
				}
				// page advances only on success; after the first load it is 2.
				page ++;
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
