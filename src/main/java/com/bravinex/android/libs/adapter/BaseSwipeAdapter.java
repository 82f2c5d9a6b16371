package com.bravinex.android.libs.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravinex.android.libs.widget.ZSwipeItem;

/**
 * Adapter of rows holding a ZSwipeItem: a new row is made by generateView, every row is bound by
 * fillValues. A recycled row is closed before it is bound again.
 */
public abstract class BaseSwipeAdapter extends BaseAdapter {

	/** Id of the ZSwipeItem inside the row. */
	public abstract int getSwipeLayoutResourceId(int position);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
		} else {
			View item = v.findViewById(getSwipeLayoutResourceId(position));
			if (item instanceof ZSwipeItem) {
				((ZSwipeItem) item).close();
			}
		}
		fillValues(position, v);
		return v;
	}
}
