/*
 * Registered on the apps pager indicator; on every scroll callback it tells the activity's pager
 * adapter that its data changed. The selection and scroll-state callbacks do nothing.
 */
package cn.com.evberia.yunque.ui.apps;

import android.support.v4.view.ViewPager;

final class PageChangeListener implements ViewPager.OnPageChangeListener {
	
	final Apps activity;
	PageChangeListener(Apps paramToolsActivity) {
		this.activity = paramToolsActivity;
	}
	 public final void onPageSelected(int paramInt)
	{
	}

	  public final void onPageScrolled(int paramInt1,
	    float paramFloat, int paramInt2)
	  {
	    this.activity.pagerAdapter.notifyDataSetChanged();
	  }

	@Override
	public void onPageScrollStateChanged(int arg0) {
		
	}

}
