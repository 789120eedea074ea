/*
 * Callback that receives the cumulative byte count after each counted write.
 */
package cn.com.evberia.yunque.utils;

public interface ProgressListener {

	void onBytesWritten(long bytesWritten);
}
