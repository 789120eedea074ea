package cn.com.evberia.yunque.ui.apps;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * Base of a paged screen with page dots: the subclass fills in the pager's adapter, the ViewPager
 * and the CirclePageIndicator.
 */
public abstract class AppPageIndicatorActivity extends FragmentActivity {
	protected FragmentPagerAdapter pagerAdapter;
	protected ViewPager viewPager;
	protected CirclePageIndicator pageIndicator;
}
