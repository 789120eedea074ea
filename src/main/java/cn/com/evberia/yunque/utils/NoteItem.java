/*
 * Serializable holder for one note's fields, filled through setters (as NoteXmlHandler does) and
 * read back through getters.
 */
package cn.com.evberia.yunque.utils;

import java.io.Serializable;

public final class NoteItem implements Serializable {

	private String content;
	
	private int noteId;
	
	private String multimediaTag;
	
	/**
	 * NoteXmlHandler sets 1 on every note it parses; the constructor default is 0.
	 */
	private int type;
	
	private String createTime;
	
	private int folderId;
	
	private String title;
	
	private int syncState;
	
	private int position;

	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	/**
	 * The defaults mark an unset item: folderId, noteId, syncState and position are -1, type is 0
	 * and every string is empty. Getters therefore never return null unless a setter stored null.
	 */
	public NoteItem()
	{
		folderId = -1;
		this.noteId = -1;
		this.type = 0;
		this.syncState = -1;
		this.position = -1;
		createTime = "";
		title = "";
		content = "";
		multimediaTag = "";
	}
	
	public void setContent(String content) {
		this.content = content;
	}

	
	public int getNoteId()
	{
		return noteId;
	}
	
	public void setNoteId(int noteId)
	{
		this.noteId = noteId;
	}

	
	public void setMultimediaTag(String multimediaTag) {
		this.multimediaTag = multimediaTag;
	}

	
	public int getType ()
	{
		return this.type;
	}
	
	public void setType (int type)
	{
		this.type = type;
	}

	public void setCreateTime(String createTime)
	{
		this.createTime = createTime;
	}
	
	public int getFolderId() {
		return folderId;
	}
	
	public void setFolderId(int folderId) {
		this.folderId = folderId;
	}
	
	
	public void setTitle(String title) {
		this.title = title;
	}

	
	public String getContent() {
		return content;
	}

	
	public String getMultimediaTag() {
		return multimediaTag;
	}

	
	public String getCreateTime()
	{
		return this.createTime;
	}
	
	public String getTitle() {
		return title;
	}
}
