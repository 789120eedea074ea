/*
 * Callback that receives the new total whenever the selected-item count changes.
 */
package cn.com.evberia.yunque.ui.picker;

public abstract interface SelectionCountListener {

  public abstract void onCountChanged(int paramInt);
}
