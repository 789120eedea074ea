package cn.com.evberia.yunque.model;

import java.io.Serializable;

/**
 * 网络文件条目（ContactXmlHandler2 的 file：title = filename，imageUrl = filepath，description = size，content = time，subtitle = type，author = fromuser，summary = frommobile）
 */
public final class ArticleInfo implements Serializable {

	private String source;
	private String summary;
	private String title;
	private String imageUrl;
	private String description;
	private String content;
	private String subtitle;
	private String author;

	public final String getSource() {
		return source;
	}

	public final void setSource(String source) {
		this.source = source;
	}

	public final String getSummary() {
		return summary;
	}

	public final void setSummary(String summary) {
		this.summary = summary;
	}

	public final String getTitle() {
		return title;
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getImageUrl() {
		return imageUrl;
	}

	public final void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public final String getDescription() {
		return description;
	}

	public final void setDescription(String description) {
		this.description = description;
	}

	public final String getContent() {
		return content;
	}

	public final void setContent(String content) {
		this.content = content;
	}

	public final String getSubtitle() {
		return subtitle;
	}

	public final void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public final String getAuthor() {
		return author;
	}

	public final void setAuthor(String author) {
		this.author = author;
	}
}
