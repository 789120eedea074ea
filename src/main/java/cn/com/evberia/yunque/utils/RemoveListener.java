package cn.com.evberia.yunque.utils;

/**
 * which is the adapter position where the dragged row started.
 */
public interface RemoveListener
{
	/**
	 * <b>function:</b> 滑动移除条目时回调
	 * @param which 被移除的位置
	 */
	void onRemove(int which);
}
