package cn.com.evberia.yunque.model;

import java.io.Serializable;

/**
 * 云盘文件。CloudFileXmlHandler 与 UserListHandler 填写：name = 类型（扩展名），path = 文件名，
 * title = 文件地址，progress = 字节数，author = 时间，summary = 短信分享内容，active = 已分享，
 * cached = 已收藏，done = 已查看；FileListHandler 填写：name = 类型，path = 名称，size = 数量。
 */
public class Download implements Serializable {

	private int id;
	private String name;
	private String path;
	private String title;
	private float progress;
	private String author;
	private String summary;
	private boolean active;
	private boolean cached;
	private boolean done;
	private int size;
	private boolean paused;
	private boolean disabled;
	private String cover;

	public final int getId() {
		return id;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final String getName() {
		return name;
	}

	public final void setName(String name) {
		this.name = name;
	}

	public final String getPath() {
		return path;
	}

	public final void setPath(String path) {
		this.path = path;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final float getProgress() {
		return progress;
	}

	public final void setProgress(float progress) {
		this.progress = progress;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	public final void setShared(boolean shared) {
		this.active = shared;
	}

	public final boolean isCached() {
		return cached;
	}

	public final void setCached(boolean cached) {
		this.cached = cached;
	}

	public final void setStarred(boolean starred) {
		this.cached = starred;
	}

	public final void setDone(boolean done) {
		this.done = done;
	}

	public final int getSize() {
		return size;
	}

	public final void setSize(int size) {
		this.size = size;
	}

	public final boolean isPaused() {
		return paused;
	}

	public final boolean isDisabled() {
		return disabled;
	}

	public final String getCover() {
		return cover;
	}

	public final void setCover(String cover) {
		this.cover = cover;
	}

	/** 扩展名（文件类型） */
	public String getExtension() {
		return name;
	}

	/** 文件地址 */
	public String getUrl() {
		return title;
	}

	public final String getDownloadUrl() {
		return getUrl();
	}

	public final String getFileName() {
		return path;
	}

	public final String getShareContent() {
		return summary;
	}

	public String getUploadTime() {
		return author;
	}
}
