/*
 * SAX handler that collects group entries. The groups element creates the list. Each group start
 * tag builds a GroupInfo from its gid and rname attributes and adds it at once, so no end-tag
 * handling is needed. A group element before groups meets a null list, and a non-numeric gid
 * throws NumberFormatException.
 */
package cn.com.evberia.yunque.service;

import cn.com.evberia.yunque.model.GroupInfo;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

final class GroupXmlHandler extends DefaultHandler {

	/**
	 * 所属类
	 */
	final GroupListParser owner;
	
	GroupXmlHandler(GroupListParser owner) {
		this.owner = owner;
	}
	
	/**
	 * 获取：组信息集合 
	 */
	public final List getGroups() {
		return this.groups;
	}
	
	/**
	 * 组信息集合
	 */
	private List groups;
	
	/**
	 * 当前组信息
	 */
	GroupInfo currentGroup;
	
	
	@Override
	public final void startElement(String uri, String localName, String name, Attributes atts) {
		
		if ("groups".equals(localName))
			groups = new ArrayList();
		else if ("group".equals(localName)) {
			currentGroup = new GroupInfo();
			int gid = Integer.parseInt(atts.getValue("gid"));
			String rname = atts.getValue("rname");
			currentGroup.setId(gid);
			currentGroup.setName(rname);
			
			groups.add(currentGroup);
			currentGroup = null;
		}
	}
}
