package cn.welnedor.jijuxie.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import cn.welnedor.jijuxie.mainpage.BaseView;

import java.util.List;

/**
 * Pages of the main screen: each page shows the showView its BaseView inflated.
 */
public class MainUiAdapter extends PagerAdapter {

	public List<BaseView> views;
	public MainUiAdapter(List<BaseView> views) {
		this.views = views;
	}
	@Override
	public int getCount() {
		return views.size();
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position).showView;
		// A page view can have only one parent, so it is detached from any earlier one first.
		if (v.getParent() != null) {
			((ViewGroup) v.getParent()).removeView(v);
		}
		container.addView(v);
		return v;
	}
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
