/*
 * SAX handler that turns an app-list XML document into objects. An opening apptypes or apps
 * element creates the matching list, and each apptype or app start tag builds one object from its
 * attributes. The matching end tag then appends that object to its list. Each list exists only
 * after its outer element has been seen, so items must appear inside it. getApps returns null for
 * a document with no apps element.
 */
package cn.com.evberia.yunque.service;

import cn.com.evberia.yunque.model.App;
import cn.com.evberia.yunque.model.ItemGroup;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class AppListHandler extends DefaultHandler {

	public final ArrayList getApps() {
		return this.apps;
	}

	private ArrayList apps;
	private ArrayList appTypes;
	private ItemGroup currentType;
	private App currentApp;

	/**
	 * Appending on the end tag adds each object once, after startElement has copied all of its
	 * attributes.
	 */
	@Override
	public final void endElement(String uri, String localName, String name) {
		
		if ("apptype".equals(localName)) {
			this.appTypes.add(this.currentType);
		} else if ("app".equals(localName)) {
			this.apps.add(this.currentApp);
		}
	}

	@Override
	public final void startElement(String namespaceUri, String localTagName, String qualifiedName,
			Attributes atts) {
		
		if ("apptypes".equals(localTagName)) {
			this.appTypes = new ArrayList();
		} else if ("apptype".equals(localTagName)) {
			this.currentType = new ItemGroup();
			int id = Integer.parseInt(atts.getValue("id"));
			String title = atts.getValue("name");
			this.currentType.setId(id);
			this.currentType.setTitle(title);
		} else if ("apps".equals(localTagName)) {
			this.apps = new ArrayList();
		} else if ("app".equals(localTagName)) {
			this.currentApp = new App();
			// Integer.parseInt throws NumberFormatException when id, open or typeid is missing or
			// not a decimal integer, and that exception propagates out of the parse.
			int id = Integer.parseInt(atts.getValue("id"));
			int type = Integer.parseInt(atts.getValue("open"));
			int index = Integer.parseInt(atts.getValue("typeid"));
			String category = atts.getValue("icon");
			String name = atts.getValue("name");
			String description = atts.getValue("title");
			String packageName = atts.getValue("url");
			this.currentApp.setId(id);
			this.currentApp.setType(type);
			this.currentApp.setLevel(index);
			this.currentApp.setUrl(category);
			this.currentApp.setIcon(name);
			this.currentApp.setDescription(description);
			this.currentApp.setPackageName(packageName);
		}
	}
}
