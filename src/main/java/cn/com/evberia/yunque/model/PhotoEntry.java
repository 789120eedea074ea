/*
 * Holds one photo record, a numeric fid plus name, url and time strings, each set and read through
 * its own accessor; Serializable lets the record be written with Java serialization.
 */
package cn.com.evberia.yunque.model;

import java.io.Serializable;

public final class PhotoEntry implements Serializable {
	
	private int fid;
	private String name, url, time;
	
	public final int getFid() {
		return fid;
	}
	public final void setFid(int fid) {
		this.fid = fid;
	}
	public final void setName(String name) {
		this.name = name;
	}
	public final String getName() {
		return name;
	}
	public final void setUrl(String url) {
		this.url = url;
	}
	public final String getUrl() {
		return url;
	}
	public final void setTime(String time) {
		this.time = time;
	}
	public final String getTime() {
		return time;
	}
}
