/*
 * Declares an interface with no methods, so implementing it adds no behaviour.
 */
package cn.com.evberia.yunque.ui;

public abstract interface ListUpdateCallback
{
}
