/*
 * Hosts the what's-new image tour: it records in default preferences that the tour was shown,
 * builds a four-page pager of drawable slides and links a circle indicator to it. The page
 * listener reads and writes the package-visible fields below to detect a swipe past the final page
 * and close the tour.
 */
package cn.com.evberia.yunque.ui.whatsnew;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import cn.com.evberia.yunque.YunQueApplication;

import com.unicom.yunque.R;
import com.viewpagerindicator.CirclePageIndicator;

public class WhatsNew extends CirclePageIndicatorActivity {
  static final String TAG = WhatsNew.class.getSimpleName();
  
  int[] images;
  /**
   * Set from the "start" extra; when true, leaving the tour also opens the main tab screen.
   */
  boolean startMain;
  int currentPage;
  boolean atLastPage;
  int scrollState;

  @Override
    protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.simple_circles);
      this.startMain = getIntent().getBooleanExtra("start", false);
      YunQueApplication.defaultPreferences.edit().putBoolean("showed_whats_new", true).commit();
      this.images = new int[] { R.drawable.whatsnew_01, R.drawable.whatsnew_02, R.drawable.whatsnew_03 , R.drawable.whatsnew_04 };
      this.pagerAdapter = new WhatsNewPagerAdapter(getSupportFragmentManager(), this.images);
      this.pager = ((ViewPager) findViewById(R.id.pager));
      this.pager.setAdapter(this.pagerAdapter);
      this.indicator = ((CirclePageIndicator) findViewById(R.id.indicator));
      this.indicator.setViewPager(this.pager);
      this.indicator.setOnPageChangeListener(new WhatsNewPageListener(this));
    }
  }
