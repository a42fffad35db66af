/*
 * Pager adapter over a fixed list of prebuilt views; each page's key is the view itself, added to
 * the container on instantiate and removed on destroy.
 */
package th.co.fensalia.online.android.mdd.libs;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class PagerBanner extends PagerAdapter {
	private List<View> views;

	public PagerBanner(List<View> views) {
		this.views = views;
	}

	public View getView(int position) {
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	};

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// A view missing from the list returns POSITION_NONE, so the pager drops it; others keep
		// their index.
		int index = views.indexOf(object);
		if (index == -1)
			return POSITION_NONE;
		else
			return index;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = views.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Holds because instantiateItem returns the page view itself as the key.
		return view == object;
	};
}
