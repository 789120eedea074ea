/*
 * Interface with no methods; DraggableListView only checks its field of this type against null.
 */
package cn.com.evberia.yunque.utils;

public interface DragStartListener
{
}
