/*
 * Caches the text view of one list row and keeps a reference to the adapter that owns it.
 */
package cn.com.evberia.yunque.ui;

import android.widget.TextView;

final class ItemHolder {

  private ItemHolder(BeeCloudContactAdapter outer) {
	owner = outer;
  }

  ItemHolder(BeeCloudContactAdapter outer, byte ignored) {
    this(outer);
  }

  TextView textView;
  
  final BeeCloudContactAdapter owner;

}
