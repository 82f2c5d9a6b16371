/*
 * Adapts a list of image URLs, inflating the current layout for each row and loading that row's
 * URL into faxian_grid_item_img through the activity's LoadImg.
 */
package cn.welnedor.jijuxie.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;

import java.util.List;

/**
 * An article's images (url list) as thumbnails in the grid of a feed row.
 */
public class FaxianGridAdapter extends BaseAdapter {

	public MyActivity context;
	public List<String> list;
	/**
	 * Subclasses may swap this in their constructor, as FaxianDetailAdapter does. Any replacement
	 * layout must contain faxian_grid_item_img, since getView looks up that id.
	 */
	protected int layout = R.layout.faxian_grid_item;
	public FaxianGridAdapter(MyActivity context, List<String> list) {
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			convertView=context.getLayoutInflater().inflate(layout, parent, false);
		}
		context.LoadImg((ImageView) convertView.findViewById(R.id.faxian_grid_item_img), list.get(position));
		return convertView;
	}
}
