/*
 * Backs a swipeable goods list: the swipe base class asks generateView for a fresh goods_list_item
 * row and fillValues to bind it, and getSwipeLayoutResourceId names the swipe_item view inside
 * each row. Binding shows productName and productPrice, and wires the row's ll view to a server
 * delete that goes through ServiceController, using the activity's progress and toast helpers.
 */
package cn.welnedor.jijuxie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;
import cn.welnedor.jijuxie.utils.UrlUtils;

import com.bravinex.android.libs.adapter.BaseSwipeAdapter;
import com.bravinex.android.libs.service.IServiceLogic;
import com.bravinex.android.libs.service.ServiceController;
import com.bravinex.android.libs.widget.ZSwipeItem;
import com.bravinex.commondata.AbstractCommonData;
import com.bravinex.factory.DataConvertFactory;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class GoodsListAdapter extends BaseSwipeAdapter {

	public MyActivity context;
	public List<AbstractCommonData> list;
	public SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	public GoodsListAdapter(MyActivity context, List<AbstractCommonData> list) {
		this.context = context;
		// A null list is replaced by an empty one, so the count and lookups never see null.
		this.list = list==null?new ArrayList<AbstractCommonData>():list;
	}
	@Override
	public int getCount() {
		return list.size();
	}
	@Override
	public Object getItem(int position) {
		return list.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.swipe_item;
	}
	@Override
	public View generateView(int position, ViewGroup parent) {
		return context.getLayoutInflater().inflate(R.layout.goods_list_item, parent,false);
	}
	@Override
	public void fillValues(final int position, View convertView) {
		ZSwipeItem item=(ZSwipeItem) convertView.findViewById(R.id.swipe_item);
		LinearLayout ll=(LinearLayout) convertView.findViewById(R.id.ll);
		TextView title = (TextView) convertView.findViewById(R.id.goods_list_item_name);
		TextView time = (TextView) convertView.findViewById(R.id.goods_list_item_price);
		title.setText(list.get(position).getStringValue("productName"));
		// The price is shown as received, prefixed with the yuan sign, e.g. productPrice 25 gives
		// ￥25.
		time.setText("￥"+list.get(position).getStringValue("productPrice"));
		// swipe-revealed delete action
		ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.showProcess();
				// The request is one data object holding the target url, the productId parameter
				// and the iservice callback, all handed to ServiceController.addService.
				AbstractCommonData acd=DataConvertFactory.getInstanceEmpty();
				acd.putStringValue("url", UrlUtils.baseUrl+UrlUtils.deleteHouse);
				final AbstractCommonData good=list.get(position);
				acd.putStringValue("productId", good.getStringValue("productId"));
				acd.putObjectValue("iservice", new IServiceLogic(){
					@Override
					public AbstractCommonData doSuccess(AbstractCommonData result) {
						// Paired with the showProcess call made on click; doError makes the same
						// call.
						context.cancelProcess();
						context.toast("删除成功");
						// The row is removed only after the server reports success; on error the
						// list is left unchanged. The good itself goes, since an earlier delete may
						// have moved it.
						list.remove(good);
						notifyDataSetChanged();
						return null;
					}
					@Override
					public AbstractCommonData doError(AbstractCommonData result) {
						context.cancelProcess();
						return null;
					}
				});
				ServiceController.addService(acd, context);
			}
		});
	}
}
