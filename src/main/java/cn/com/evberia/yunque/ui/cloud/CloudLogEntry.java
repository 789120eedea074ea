/*
 * Holds one row of CloudLog data, read by CloudLogAdapter: time, result, remote count, local count
 * and control type.
 */
package cn.com.evberia.yunque.ui.cloud;

final class CloudLogEntry {
	int localCount;
	final CloudLog log;
	int remoteCount;
	int status;
	String time;
	String result;
	int index;
	String controlType;

	CloudLogEntry(CloudLog cloudLog) {
		log = cloudLog;
	}
}
