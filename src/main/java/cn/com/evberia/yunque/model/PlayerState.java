package cn.com.evberia.yunque.model;

import java.io.Serializable;

/**
 * 更新信息：UpdateXmlHandler 填写，UpdateCheckTask 读取（enabled = 强制更新，title = 下载地址，url = 对话框标题，path = 说明，rate = 安装包大小，muted = 已是最新）
 */
public final class PlayerState implements Serializable {

	private boolean enabled;
	private String title;
	private String url;
	private String path;
	private float rate;
	private boolean muted;

	public final boolean isEnabled() {
		return enabled;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getUrl() {
		return url;
	}

	public final void setUrl(String url) {
		this.url = url;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final float getRate() {
		return rate;
	}

	public final void setRate(float rate) {
		this.rate = rate;
	}

	public final boolean isMuted() {
		return muted;
	}

	public final void setMuted(boolean muted) {
		this.muted = muted;
	}
}
