/*
 * Watches the tour pager so the tour closes once the user drags beyond the last page.
 * onPageScrolled flags atLastPage while the pager keeps reporting the last position without
 * settling. onPageScrollStateChanged then checks that flag when scrolling returns to idle; if it
 * is set, it opens the main tabs when startMain is set and finishes the tour.
 */
package cn.com.evberia.yunque.ui.whatsnew;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;

import cn.com.evberia.yunque.ui.MainTabActivity;

final class WhatsNewPageListener implements ViewPager.OnPageChangeListener {
  WhatsNewPageListener(WhatsNew whatsNew) {
    super();
    this.activity = whatsNew;
  }

  @Override
  public final void onPageSelected(int position) {
    Log.d(WhatsNew.TAG, "onPageSelected position = " + position);
  }

  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    Log.w(WhatsNew.TAG, "onPageScrolled position = " + position + " positionOffset = " + positionOffset + " positionOffsetPixels = " + positionOffsetPixels);
    // Still on the last page without settling: the user is trying to swipe past it
    this.activity.atLastPage = this.activity.scrollState != 2
        && this.activity.currentPage == position && position == this.activity.images.length - 1;
    // Stored after the comparison so the next callback compares against the previous position.
    this.activity.currentPage = position;
  }

  @Override
  public final void onPageScrollStateChanged(int state) {
    Log.i(WhatsNew.TAG, "onPageScrollStateChanged state = " + state);
    this.activity.scrollState = state;
    // State 0 is ViewPager's idle value, and the 2 tested in onPageScrolled is its settling value.
    if (state == 0 && this.activity.atLastPage) {
      if (this.activity.startMain) {
        Intent intent = new Intent(this.activity, MainTabActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        this.activity.startActivity(intent);
      }
      this.activity.finish();
    }
  }

  final WhatsNew activity;
}
