package cn.welnedor.jijuxie.adapter;

import cn.welnedor.jijuxie.MyActivity;
import cn.welnedor.jijuxie.R;

import java.util.List;

/**
 * An article's images (url list) one under another on its detail page: the feed row's grid
 * adapter with larger rows.
 */
public class FaxianDetailAdapter extends FaxianGridAdapter {

	public FaxianDetailAdapter(MyActivity context, List<String> list) {
		super(context, list);
		layout = R.layout.faxian_detail_item;
	}
}
