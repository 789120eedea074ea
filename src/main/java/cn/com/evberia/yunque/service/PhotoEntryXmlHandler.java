/*
 * SAX handler that builds PhotoEntry objects from a photo list. The photos element creates the
 * list, a photo start tag fills a new entry from its fid, name, url and time attributes, and the
 * matching end tag appends that entry. getPhotos returns null until a photos element has been
 * seen. A missing or non-numeric fid stops the parse with NumberFormatException.
 */
package cn.com.evberia.yunque.service;

import cn.com.evberia.yunque.model.PhotoEntry;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class PhotoEntryXmlHandler extends DefaultHandler {
	
	public final ArrayList getPhotos() {
		return photos;
	}
	
	private ArrayList photos;
	private PhotoEntry currentPhoto;
	
	@Override
	public final void endElement(String uri, String name, String qName) {
		if ("photo".equals(name)) {
			photos.add(currentPhoto);
		}
	}
	
	@Override
	public final void startElement(String uri, String name, String qName, Attributes atts) {
		
		if ("photos".equals(name)) {
			photos = new ArrayList();
		} else if ("photo".equals(name)) {
			currentPhoto = new PhotoEntry();
			int fid = Integer.parseInt(atts.getValue("fid"));
			String name2 = atts.getValue("name");
			String url = atts.getValue("url");
			String time = atts.getValue("time");
			currentPhoto.setFid(fid);
			currentPhoto.setName(name2);
			currentPhoto.setUrl(url);
			currentPhoto.setTime(time);
		}
	}
}
