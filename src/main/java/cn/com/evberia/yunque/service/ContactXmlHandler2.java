/*
 * Collects one ArticleInfo per file element of a server file-listing XML into a list.
 * startDocument creates the list, each file start tag fills a new ArticleInfo from its attributes,
 * and the file end tag appends it and clears the slot. getFiles returns null before parsing starts
 * and an empty list for a document with no file elements.
 */
package cn.com.evberia.yunque.service;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.com.evberia.yunque.model.ArticleInfo;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 处理从服务器获取文件 目录的xml
 * 
 * */
public final class ContactXmlHandler2 extends DefaultHandler
{
	private final String filesTag = "files";
	private final String fileTag = "file";
	private final String filenameTag = "filename";
	private final String sizeTag = "size";
	private final String timeTag = "time";
	private final String typeTag = "type";
	private final String filepathTag = "filepath";

	// 文件来源用户和来源手机
	private final String fromUserTag = "fromuser";
	private final String fromMobileTag = "frommobile";

	private ArticleInfo currentFile;
	private List files;

	/**
	 * Static, so every new instance replaces the context held for all of them.
	 */
	private static Context appContext;

	public ContactXmlHandler2(Context context)
	{
		appContext = context;
	}

	public final List getFiles()
	{
		return files;
	}

	@Override
	public final void characters(char ch[], int offset, int length)
			throws SAXException
	{
		super.characters(ch, offset, length);
	}

	@Override
	public final void endDocument() throws SAXException
	{
		super.endDocument();
	}

	@Override
	public final void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		super.endElement(uri, localName, qName);

		if (localName.equals(fileTag))
		{
			files.add(currentFile);
			currentFile = null;
		}
	}

	@Override
	public final void startDocument() throws SAXException
	{
		files = new ArrayList();
		super.startDocument();
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		if (localName.equals(fileTag))
		{
			currentFile = new ArticleInfo();

			// Attributes land in reused fields: frommobile in summary, filename in title, filepath
			// in imageUrl, size in description, time in content, type in subtitle and fromuser in
			// author; source is always empty.
			currentFile.setSource("");
			currentFile.setSummary(attributes.getValue(fromMobileTag));
			currentFile.setTitle(attributes.getValue(filenameTag));
			currentFile.setImageUrl(attributes.getValue(filepathTag));
			currentFile.setDescription(attributes.getValue(sizeTag));
			currentFile.setContent(attributes.getValue(timeTag));
			currentFile.setSubtitle(attributes.getValue(typeTag));
			currentFile.setAuthor(attributes.getValue(fromUserTag));
		}

		super.startElement(uri, localName, qName, attributes);
	}
}
