/*
 * Copies the attributes of each user element into YunQueApplication.userPreferences under fixed
 * keys and commits them; other elements store nothing. The bind flags and the group-user flag are
 * stored as ints that default to 0 when absent or empty. Province and city are reset to -1 on
 * every user element.
 */
package cn.com.evberia.yunque.service;

import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.com.evberia.yunque.YunQueApplication;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析用户信息的xml并写入SharedPreferences
 * 
 * */
public final class ContactXmlHandler extends DefaultHandler
{
	@Override
	public final void startDocument()
	{

	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes)
	{
		// 获得修改用户信息的入口
		SharedPreferences.Editor editor = YunQueApplication.userPreferences
				.edit();

		// 解析用户信息
		if ("user".equals(localName))
		{
			editor.putString("account_id", attributes.getValue("id"));
			editor.putString("yq_id", attributes.getValue("cloudid"));
			editor.putString("about",
					attributes.getValue("about"));
			editor.putString("school",
					attributes.getValue("school"));
			editor.putString("company",
					attributes.getValue("company"));
			editor.putString("bday",
					attributes.getValue("bday"));
			editor.putString("locality",
					attributes.getValue("locality"));
			editor.putString("sex",
					attributes.getValue("sex"));
			editor.putString("nickname",
					attributes.getValue("nickname"));
			editor.putString("pic",
					attributes.getValue("pic"));

			// The username attribute is stored under both account_username and mobile.
			editor.putString("account_username",
					attributes.getValue("username"));
			editor.putString("mobile",
					attributes.getValue("username"));

			String bindmobile = attributes.getValue("bindmobile");

			// A present bindmobile is parsed as an int, so a non-numeric value throws
			// NumberFormatException before commit and none of these puts are saved.
			if (!TextUtils.isEmpty(bindmobile))
			{
				editor.putInt("is_mobile_bind",
						Integer.parseInt(bindmobile));
			} else
			{
				editor.putInt("is_mobile_bind", 0);
			}

			editor.putString("email", attributes.getValue("email"));
			String bindemail = attributes.getValue("bindemail");

			if (!TextUtils.isEmpty(bindemail))
			{
				editor.putInt("is_email_bind",
						Integer.parseInt(bindemail));
			} else
			{
				editor.putInt("is_email_bind", 0);
			}

			editor.putInt("province", -1); // 默认值
			editor.putInt("city", -1);// 默认值

			String isgroupuser = attributes.getValue("isGroupUser");
			editor.putInt("isgroupuser",
					Integer.parseInt(TextUtils.isEmpty(isgroupuser) ? "0"
							: isgroupuser));

			editor.commit();
		}
	}

}
