/*
 * Each row shows a product's name and ￥ price and loads its image, whose URL is looked up in data
 * under the product's productId.
 */
package cn.welnedor.jijuxie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;

import com.bravinex.commondata.AbstractCommonData;

import java.util.List;

/**
 * Speciality search results. The caller sets list (the products) and data (image url by
 * productId) when the reply arrives; until then the list is empty.
 */
public class GoodSearchAdapter extends BaseAdapter {

	public MyActivity context;
	public List<AbstractCommonData> list;
	public AbstractCommonData data;
	public GoodSearchAdapter(MyActivity context) {
		this.context = context;
	}
	@Override
	public int getCount() {
		// While list is null the count is 0, so getItem and getView, which index list directly,
		// are not reached. Once list is set, the list view has to be refreshed for rows to appear.
		return list==null?0:list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=context.getLayoutInflater().inflate(R.layout.good_search_item, parent, false);
		}
		ImageView img=(ImageView) convertView.findViewById(R.id.good_search_item_img);
		TextView name=(TextView) convertView.findViewById(R.id.good_search_item_name);
		TextView price=(TextView) convertView.findViewById(R.id.good_search_item_price);
		AbstractCommonData acd=list.get(position);
		name.setText(acd.getStringValue("productName"));
		price.setText("￥"+acd.getStringValue("productPrice"));
		// For a product with productId "p1", the image URL is data's value under "p1". With data
		// null, the loader is given a null URL.
		context.LoadImg(img, data==null?null:data.getStringValue(acd.getStringValue("productId")));
		return convertView;
	}
}
