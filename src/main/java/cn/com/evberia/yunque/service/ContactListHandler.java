/*
 * SAX handler that builds one Credentials object from the attributes of an inviteinfo element,
 * using the text attribute as the password. getInfo returns null when no such element was seen. A
 * later inviteinfo element replaces an earlier one.
 */
package cn.com.evberia.yunque.service;

import cn.com.evberia.yunque.model.Credentials;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class ContactListHandler extends DefaultHandler {

	/**
	 * 获取：邀请信息
	 */
	public final Credentials getInfo() {
		return this.info;
	}
	
	private Credentials info;

	@Override
	public final void startElement(String uri, String localkey, String elname, Attributes attrs) {
		
		if ("inviteinfo".equals(localkey)) {
			info = new Credentials();
			String username = attrs.getValue("titie");
			String password = attrs.getValue("text");
			info.setUsername(username);
			info.setPassword(password);
		}
	}
}
