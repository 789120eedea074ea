/*
 * SAX handler that reduces each photo element to a KeyValue, with the url attribute as key and the
 * time attribute as value. The KeyValue is created at the start tag and added to the list at the
 * end tag. The list exists only after a photos element, so getPhotos is null for a document
 * without one.
 */
package cn.com.evberia.yunque.service;

import cn.com.evberia.yunque.model.KeyValue;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class PhotoListXmlHandler extends DefaultHandler {

	public final ArrayList getPhotos() {
		return this.photos;
	}

	private ArrayList photos;
	private KeyValue currentPhoto;

	@Override
	public final void endElement(String uri, String localName, String name) {
		if ("photo".equals(localName)) {
			this.photos.add(this.currentPhoto);
		}
	}

	@Override
	public final void startElement(String uri, String localName, String name, Attributes atts) {

		if ("photos".equals(localName)) {
			this.photos = new ArrayList();
		} else if ("photo".equals(localName)) {
			this.currentPhoto = new KeyValue();
			String key = atts.getValue("url");
			String value = atts.getValue("time");
			this.currentPhoto.setKey(key);
			this.currentPhoto.setValue(value);
		}
	}
}
