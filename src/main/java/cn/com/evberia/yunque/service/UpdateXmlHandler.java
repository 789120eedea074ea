/*
 * Reads the attributes of an update element into a PlayerState, which getUpdateInfo returns, or
 * null if no update element was seen. Fields are reused: download_url goes to title, title to url,
 * msg to path, packageSize to rate, forceupdate to enabled and uptodate to muted.
 */
package cn.com.evberia.yunque.service;

import cn.com.evberia.yunque.model.PlayerState;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public final class UpdateXmlHandler extends DefaultHandler
{
	private PlayerState updateInfo;

	public final PlayerState getUpdateInfo()
	{

		return updateInfo;

	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes)
	{
		if ("update".equals(localName))
		{
			updateInfo = new PlayerState();

			// 强制更新标记
			int forceupdate = Integer.parseInt(attributes
					.getValue("forceupdate"));
			// Only 1 counts as true; a missing or non-numeric value makes parseInt throw.
			if (forceupdate == 1)
				updateInfo.setEnabled(true);
			else
				updateInfo.setEnabled(false);
			// 下载URL
			updateInfo.setTitle(attributes.getValue("download_url"));
			// 更新提示标题
			updateInfo.setUrl(attributes.getValue("title"));
			// 更新内容提示说明
			updateInfo.setPath(attributes.getValue("msg"));
			// 安装包大小
			updateInfo.setRate(Float.parseFloat(attributes
					.getValue("packageSize")));
			// 是否已经是最新版本号
			int uptodate = Integer.parseInt(attributes.getValue("uptodate"));
			if (uptodate == 1)
				updateInfo.setMuted(true);
			else
				updateInfo.setMuted(false);
		}

	}
}
