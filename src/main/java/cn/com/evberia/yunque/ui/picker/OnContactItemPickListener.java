/*
 * Callback that picker fragments call on their host activity after a change in which items are
 * selected.
 */
package cn.com.evberia.yunque.ui.picker;

public interface OnContactItemPickListener {
    /**
     * 选择项目改变时触发的事件
     */
    void onSelectionChanged();
}
