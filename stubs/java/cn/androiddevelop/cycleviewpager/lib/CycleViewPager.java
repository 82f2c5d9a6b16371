// Stand-in for the cycleviewpager library: a Fragment showing the given image views in a ViewPager with a
// row of indicator dots. In cycle mode the list is padded by the caller (last, items..., first) and landing
// on a pad jumps to the real item; in wheel mode it moves on one page every setTime() milliseconds.
package cn.androiddevelop.cycleviewpager.lib;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class CycleViewPager extends Fragment {
	public interface ImageCycleViewListener {
		void onImageClick(Object info, int position, View imageView);
	}

	private final List<ImageView> views = new ArrayList<>();
	private List<?> infos;
	private ImageCycleViewListener listener;
	private boolean cycle, wheel;
	private int time = 5000;
	private ViewPager pager;
	private LinearLayout indicators;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (pager != null && views.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % views.size());
			}
			handler.postDelayed(this, time);
		}
	};

	public CycleViewPager() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(inflater.getContext());
		pager = new ViewPager(inflater.getContext());
		pager.setId(View.generateViewId());
		root.addView(pager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		indicators = new LinearLayout(inflater.getContext());
		root.addView(indicators, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
				Gravity.BOTTOM | Gravity.RIGHT));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				final int target = !cycle || views.size() < 3 ? position
						: position == 0 ? views.size() - 2 : position == views.size() - 1 ? 1 : position;
				if (target != position) {
					handler.post(() -> pager.setCurrentItem(target, false));
				}
				showIndicator(target);
			}
		});
		show();
		return root;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(tick);
		super.onDestroy();
	}

	public void setCycle(boolean cycle) {
		this.cycle = cycle;
	}

	public void setData(List<ImageView> views, List<?> infos, ImageCycleViewListener listener) {
		this.views.clear();
		this.views.addAll(views);
		this.infos = infos;
		this.listener = listener;
		show();
	}

	public void setWheel(boolean wheel) {
		this.wheel = wheel;
		handler.removeCallbacks(tick);
		if (wheel) {
			handler.postDelayed(tick, time);
		}
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setIndicatorCenter() {
		((FrameLayout.LayoutParams) indicators.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
		indicators.requestLayout();
	}

	/** Index of a page among the caller's items: the pads of cycle mode are not counted. */
	private int itemIndex(int page) {
		return cycle && views.size() > 2 ? page - 1 : page;
	}

	private void show() {
		if (pager == null) {
			return;
		}
		indicators.removeAllViews();
		int u = (int) (4 * pager.getResources().getDisplayMetrics().density);
		int dots = cycle && views.size() > 2 ? views.size() - 2 : views.size();
		for (int k = 0; k < dots; k++) {
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(2 * u, 2 * u);
			lp.setMargins(u, u, u, 2 * u);
			indicators.addView(new View(pager.getContext()), lp);
		}
		for (final ImageView v : views) {
			v.setOnClickListener(clicked -> {
				int i = itemIndex(pager.getCurrentItem());
				if (listener != null) {
					listener.onImageClick(infos == null ? null : infos.get(i), i, clicked);
				}
			});
		}
		pager.setAdapter(new PagerAdapter() {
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
				container.addView(views.get(position));
				return views.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		int first = cycle && views.size() > 2 ? 1 : 0;
		pager.setCurrentItem(first, false);
		showIndicator(first);
	}

	private void showIndicator(int page) {
		int i = itemIndex(page);
		for (int k = 0; k < indicators.getChildCount(); k++) {
			indicators.getChildAt(k).setBackgroundColor(k == i ? Color.WHITE : Color.GRAY);
		}
	}
}
