/*
 * Builds a list of ItemGroup objects, each holding the App objects listed under it, from a SAX
 * stream of apptypes, apptype and app elements. A start tag creates the object and fills it from
 * attributes, and the matching end tag links it into its parent. So app must sit inside apptype
 * and apptype inside apptypes, or the list being added to is still null. getAppTypes returns null
 * until an apptypes start tag has been seen.
 */
package cn.com.evberia.yunque.service;

import cn.com.evberia.yunque.model.App;
import cn.com.evberia.yunque.model.ItemGroup;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析应用列表xml
 * 
 * */
public final class AppListParser extends DefaultHandler
{
	private ArrayList appTypes;
	private ItemGroup currentAppType;
	private ArrayList currentApps;
	private App currentApp;

	public final ArrayList getAppTypes()
	{
		return appTypes;
	}

	@Override
	public final void endElement(String uri, String localName, String qName)
	{
		if ("apptype".equals(localName))
		{
			// 把应用的集合加入应用类型的子成员
			currentAppType.setItems(currentApps);
			appTypes.add(currentAppType);
		} else if ("app".equals(localName))
		{
			// 把当前应用加入应用列表
			currentApps.add(currentApp);
		}
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes)
	{
		if ("apptypes".equals(localName))
		{
			appTypes = new ArrayList();
		} else if ("apptype".equals(localName))
		{
			currentAppType = new ItemGroup();

			currentApps = new ArrayList();

			// Integer.parseInt throws NumberFormatException when the id attribute is missing or
			// not a whole number, which stops the parse.
			int appTypeId = Integer.parseInt(attributes.getValue("id"));
			// 应用类型名称
			String appTypeName = attributes.getValue("name");

			currentAppType.setId(appTypeId);
			currentAppType.setTitle(appTypeName);
		} else if ("apps".equals(localName))
		{
			// apps节点无需处理
		} else if ("app".equals(localName))
		{
			currentApp = new App();

			int appId = Integer.parseInt(attributes.getValue("id"));
			int appType = Integer.parseInt(attributes.getValue("open"));
			String appIconAlias = attributes.getValue("fun");
			String appIconUrl = attributes.getValue("icon");
			String appTitleAlias = attributes.getValue("name");
			String appTitle = attributes.getValue("title");
			String appUrl = attributes.getValue("url");

			// Attributes land crosswise: fun goes to name, icon to url, name to icon, title to
			// description, url to packageName and open to type.
			currentApp.setId(appId);
			currentApp.setType(appType);
			currentApp.setName(appIconAlias);
			currentApp.setUrl(appIconUrl);
			currentApp.setIcon(appTitleAlias);
			currentApp.setDescription(appTitle);
			currentApp.setPackageName(appUrl);

		}
	}
}
