/*
 * Hands the view pager one AppGridFragment per group in the shared SparseArray. The page count is
 * fixed at the size seen when the adapter is built.
 */
package cn.com.evberia.yunque.ui.apps;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

import cn.com.evberia.yunque.model.ItemGroup;

final class AppPagerAdapter extends FragmentPagerAdapter {
	protected SparseArray groups;
	private int count;

	public AppPagerAdapter(FragmentManager paramFragmentManager,
			SparseArray groups) {
		super(paramFragmentManager);
		this.groups = groups;
		this.count = groups.size();
	}

	@Override
	public final Fragment getItem(int paramInt) {

		// SparseArray.get looks up by key, not index, so page n shows the group whose id is n, and
		// a missing id yields a null group.
		return (Fragment) AppGridFragment.newInstance((ItemGroup) groups
				.get(paramInt % this.count));
	}

	@Override
	public final int getCount() {
		return this.count;
	}
}
