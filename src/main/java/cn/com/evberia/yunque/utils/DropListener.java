package cn.com.evberia.yunque.utils;

/**
 * Both values are adapter positions, and from is where the drag began.
 */
public interface DropListener
{
	/**
	 * <b>function:</b> 拖动结束时回调
	 * @param from 起始位置
	 * @param to 目标位置
	 */
	void onDrop(int from, int to);
}
