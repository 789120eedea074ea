package cn.com.evberia.yunque.model;

import android.text.TextUtils;

/**
 * 通话记录条目：startIndex = _id，label = 号码，count = 通话类型（1 来电、2 去电、3 未接），
 * status = 通话时长（秒），timestamp = 时间，viewCount = 该号码的通话次数
 */
public final class Stats {

	private int startIndex;
	private String label;
	private String name;
	private int count;
	private int status;
	private long timestamp;
	private int viewCount;

	public final void setStartIndex(int startIndex) {
		this.startIndex = startIndex;
	}

	public final String getLabel() {
		return label;
	}

	public final void setLabel(String label) {
		this.label = label;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public final int getViewCount() {
		return viewCount;
	}

	public final void incrementViewCount() {
		viewCount++;
	}

	/**
	 * 号码无法拨打：为空，或是电话系统给隐藏、未知号码的负数（如 -1、-2）
	 */
	public final boolean isInvalid() {
		return TextUtils.isEmpty(label) || label.startsWith("-");
	}
}
