/*
 * Collects UserProfile objects from holiday and list elements into the holidays list created at
 * startDocument. holiday attributes go to reused fields: hid to nickname, hname to email, hdate to
 * phone and himg to address. list attributes put sid in bio and contents in city. The object
 * appended at a holiday or list end tag is the one made at the latest start tag.
 */
package cn.com.evberia.yunque.service;

import android.content.Context;

import java.util.ArrayList;

import cn.com.evberia.yunque.model.UserProfile;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class HolidayXmlHandler extends DefaultHandler
{

	private UserProfile currentHoliday;

	private ArrayList holidays;

	/**
	 * Static, so each new instance replaces the context for all of them.
	 */
	private static Context appContext;

	public HolidayXmlHandler(Context context)
	{
		appContext = context;
	}

	public final ArrayList getHolidays()
	{
		return holidays;
	}

	@Override
	public final void characters(char ch[], int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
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

		if (localName.equals("holiday"))
		{
			holidays.add(currentHoliday);
			currentHoliday = null;
		} else if (localName.equals("list"))
		{
			holidays.add(currentHoliday);
			currentHoliday = null;
		}

	}

	@Override
	public final void startDocument() throws SAXException
	{
		holidays = new ArrayList();
		super.startDocument();
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes)
	{
		// Made for every start tag of any name; only holiday and list fill it.
		currentHoliday = new UserProfile();

		if (localName.equals("holiday"))
		{
			currentHoliday.setNickname(attributes.getValue("hid"));
			currentHoliday.setEmail(attributes.getValue("hname"));
			currentHoliday.setPhone(attributes.getValue("hdate")); // 节日
																	// 日期
			currentHoliday.setAddress(attributes.getValue("himg"));
		} else if (localName.equals("list"))
		{
			currentHoliday.setBio(attributes.getValue("sid"));
			currentHoliday.setCity(attributes.getValue("contents"));
		}

	}
}
