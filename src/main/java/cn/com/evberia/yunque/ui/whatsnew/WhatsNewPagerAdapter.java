/*
 * Supplies one WhatsNewFragment per tour image and marks only the final position as the last page;
 * the page count is fixed to the array's length at construction.
 */
package cn.com.evberia.yunque.ui.whatsnew;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

final class WhatsNewPagerAdapter extends FragmentPagerAdapter {
  public WhatsNewPagerAdapter(FragmentManager fragmentManager, int[] images) {
    super(fragmentManager);
    this.images = images;
    this.count = images.length;
  }

  @Override
  public final Fragment getItem(int position) {
    // The modulo keeps the image index in range even if a position reached or passed the array
    // length.
    return WhatsNewFragment.newInstance(this.images[(position % this.images.length)], position == this.images.length - 1);
  }

  @Override
  public final int getCount() {
    return this.count;
  }

  protected int[] images;
  private int count;
}
