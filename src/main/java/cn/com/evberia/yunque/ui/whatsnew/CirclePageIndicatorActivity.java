package cn.com.evberia.yunque.ui.whatsnew;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.viewpagerindicator.CirclePageIndicator;

/**
 * 带圆点指示的翻页界面的基类：子类填写页面适配器、ViewPager 和圆点指示
 */
public abstract class CirclePageIndicatorActivity extends FragmentActivity {
  protected FragmentPagerAdapter pagerAdapter;
  protected ViewPager pager;
  protected CirclePageIndicator indicator;
}
