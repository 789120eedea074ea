package cn.com.evberia.yunque.service;

import android.content.Context;

import java.util.ArrayList;

import cn.com.evberia.yunque.model.UserProfile;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Adds one UserProfile each time a "holiday" or "list" element ends.
 */
public final class HolidayXmlHandler extends DefaultHandler
{

	private UserProfile currentHoliday;

	private ArrayList holidays;

	private static Context appContext;

	public HolidayXmlHandler(Context c)
	{
		// appContext is static, so each new handler overwrites it for all instances.
		appContext = c;
	}

	public final ArrayList getHolidays()
	{
		return holidays;
	}

	@Override
	public final void characters(char ac[], int i, int j)
			throws SAXException
	{
		super.characters(ac, i, j);
	}

	@Override
	public final void endDocument() throws SAXException
	{
		super.endDocument();
	}

	@Override
	public final void endElement(String s, String s1, String s2)
			throws SAXException
	{
		super.endElement(s, s1, s2);

		// startElement replaces currentHoliday on every element. A holiday or list element with
		// child elements therefore adds the last child's empty profile.
		if (s1.equals("holiday"))
		{
			holidays.add(currentHoliday);
			currentHoliday = null;
		} else if (s1.equals("list"))
		{
			holidays.add(currentHoliday);
			currentHoliday = null;
		}

	}

	@Override
	public final void startDocument() throws SAXException
	{
		// The list is created here, so getHolidays returns null before parsing, and each parse
		// starts empty.
		holidays = new ArrayList();
		super.startDocument();
	}

	@Override
	public final void startElement(String s, String s1, String s2,
			Attributes attributes)
	{
		currentHoliday = new UserProfile();

		if (s1.equals("holiday"))
		{
			// Attributes are kept in unrelated fields: hid as nickname, hname as email, hdate as
			// phone, himg as address.
			currentHoliday.setNickname(attributes.getValue("hid"));
			currentHoliday.setEmail(attributes.getValue("hname"));
			currentHoliday.setPhone(attributes.getValue("hdate")); // 节日
																	// 日期
			currentHoliday.setAddress(attributes.getValue("himg"));
		} else if (s1.equals("list"))
		{
			currentHoliday.setBio(attributes.getValue("sid"));
			currentHoliday.setCity(attributes.getValue("contents"));
		}

	}
}
