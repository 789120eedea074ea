/*
 * Parses a contacts sync XML into two lists: groups of GroupInfo from gs and g elements, and
 * persons of Contact2 from ps and p elements. Each start tag makes an object or list and fills it
 * from attributes, and the matching end tag attaches it to the current person or group and resets
 * the slot. A p or g whose id is empty or non-numeric builds nothing, and because the section end
 * handlers check currentPerson, the lists nested in such a p are dropped. Email, address,
 * organization, IM and website sections share currentList, so they must follow one another rather
 * than nest.
 */
package cn.com.evberia.yunque.service;

import android.text.TextUtils;

import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.utils.StringUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析联系人和群组xml
 * 
 * */
public final class ContactXmlHandler3 extends DefaultHandler
{
	// 全部联系人
	private ArrayList persons;
	/**
	 * Set at a p start tag with a valid id and cleared at its end tag; null while inside a
	 * rejected p.
	 */
	private Contact2 currentPerson;

	// 对应联系人加入的群组信息
	private ArrayList currentGroupMembers;
	private GroupInfo currentGroupMember;

	// 当前联系人的电话、邮箱、地址、公司、即时通讯、网址及头像
	private ArrayList currentPhones;
	/**
	 * Each section start makes a new list and its end tag hands it to the person and resets it to
	 * null, so items must appear inside their section.
	 */
	private ArrayList currentList;
	/**
	 * Holds one row of label and values while an item element is read; each row is added to
	 * currentList and the field cleared.
	 */
	private String[] currentArray;
	private Contact3 currentPhone;
	/**
	 * Null until the first img start tag, so characters before it are ignored.
	 */
	private StringBuilder imageBuilder;

	// 所有群组信息
	private ArrayList groups;
	private GroupInfo currentGroup;

	public final ArrayList getPersons()
	{
		return persons;
	}

	public final ArrayList getGroups()
	{
		return groups;
	}

	@Override
	public final void characters(char[] ch, int start, int length)
	{
		// A parser may split one text node over several calls, so chunks are appended rather than
		// assigned.
		if (imageBuilder != null)
		{
			imageBuilder.append(ch, start, length);
		}
	}

	@Override
	public final void endElement(String uri, String localName, String qName)
	{
		if ("g".equals(localName))
		{// 群组结束
			if (currentGroup != null)
			{
				// Only groups that passed the id check reach the list; gs must come first, since
				// groups is created there.
				groups.add(currentGroup);
			}
			currentGroup = null;
		} else if ("gmss".equals(localName))
		{ // 组员结束
			if (currentPerson != null)
			{
				// Membership list built between the gmss tags; for a rejected p it is discarded.
				currentPerson.setGroups(currentGroupMembers);
			}
			currentGroupMembers = null;
		} else if ("img".equals(localName))
		{// 图片数据结束
			if (currentPerson != null)
			{
				currentPerson.setPhoto(imageBuilder.toString());
			}
		} else if ("phs".equals(localName))
		{ // 电话结束
			if (currentPerson != null)
			{
				currentPerson.setPhones(currentPhones);
			}
			currentPhones = null;
		} else if ("ems".equals(localName))
		{ // 邮箱结束
			if (currentPerson != null)
			{
				currentPerson.setEmails(currentList);
			}
			currentList = null;
		} else if ("adds".equals(localName))
		{ // 地址结束
			if (currentPerson != null)
			{
				currentPerson.setAddresses(currentList);
			}
			currentList = null;
		} else if ("orgs".equals(localName))
		{ // 公司结束
			if (currentPerson != null)
			{
				currentPerson.setOrganizations(currentList);
			}
			currentList = null;
		} else if ("ims".equals(localName))
		{ // 即时通讯结束
			if (currentPerson != null)
			{
				currentPerson.setIms(currentList);
			}
			currentList = null;
		} else if ("urls".equals(localName))
		{ // 网址结束
			if (currentPerson != null)
			{
				currentPerson.setWebsites(currentList);
			}
			currentList = null;
		} else if ("p".equals(localName))
		{// 联系人数据结束
			if (currentPerson != null)
			{
				// persons is created at ps, so p elements must sit inside ps.
				persons.add(currentPerson);
			}
			currentPerson = null;
		}
	}

	@Override
	public final void startElement(String uri, String localName, String qName,
			Attributes attributes)
	{
		if ("gs".equals(localName))
		{ // 群组开始
			groups = new ArrayList();
		} else if ("g".equals(localName))
		{
			String groupIdText = attributes.getValue("gi");
			// A group is built only when gi is non-empty and passes StringUtils.isNumeric;
			// otherwise currentGroup stays null and the g end tag adds nothing.
			if (!TextUtils.isEmpty(groupIdText) && StringUtils.isNumeric(groupIdText))
			{
				currentGroup = new GroupInfo();
				currentGroup.setId(Integer.parseInt(groupIdText));
				currentGroup.setName(attributes.getValue("gn"));
				// A missing or empty gver gives version 1.
				String versionText = TextUtils.isEmpty(attributes.getValue("gver")) ? "1"
						: attributes.getValue("gver");
				currentGroup.setVersion(Integer.parseInt(versionText));
			}
		} else if ("ps".equals(localName))
		{ // 联系人开始
			persons = new ArrayList();
		} else if ("p".equals(localName))
		{
			String contactIdText = attributes.getValue("i");
			if (!TextUtils.isEmpty(contactIdText) && StringUtils.isNumeric(contactIdText))
			{

				currentPerson = new Contact2();// 创建联系人对象
				currentPerson.setLastUpdated(attributes.getValue("lu"));
				// 联系人的ID
				currentPerson.setRawContactId(Integer.parseInt(contactIdText));

				// Spaces are removed from each name part and a missing part counts as empty; e.g.
				// fn " Li ", no mn and gn "Ming" give display name "LiMing".
				String fn = (attributes.getValue("fn") == null ? ""
						: attributes.getValue("fn")).replaceAll(" ", "");
				String mn = (attributes.getValue("mn") == null ? ""
						: attributes.getValue("mn")).replaceAll(" ", "");
				String gn = (attributes.getValue("gn") == null ? ""
						: attributes.getValue("gn")).replaceAll(" ", "");
				// 公司
				String com = attributes.getValue("com") == null ? ""
						: attributes.getValue("com");
				// 部门
				String dep = attributes.getValue("dep") == null ? ""
						: attributes.getValue("dep");
				// 岗位
				String job = attributes.getValue("job") == null ? ""
						: attributes.getValue("job");

				currentPerson.setFamilyName(fn);
				currentPerson.setMiddleName(mn);
				currentPerson.setGivenName(gn);
				currentPerson.setDisplayName(fn + mn + gn);

				// 当联系人姓名为空值时,依次用公司、部门、岗位代替
				if ("".equals(currentPerson.getDisplayName()))
				{

					if ("".equals(com))
					{
						if ("".equals(dep))
						{
							if ("".equals(job))
							{
								com = "无名氏";
							} else
							{
								com = job;
							}

						} else
						{
							com = dep;
						}
					}

					currentPerson.setDisplayName(com);
					currentPerson.setGivenName(com);
				}

				// 名称前缀
				currentPerson.setNamePrefix(attributes.getValue("pre"));

				// 名称尾缀
				currentPerson.setNameSuffix(attributes.getValue("suf"));

				// 昵称
				currentPerson.setNickname(attributes.getValue("nn"));

				// 生日
				currentPerson.setBirthday(attributes.getValue("bday"));

				// 备注信息
				currentPerson.setNote(attributes.getValue("nt"));

				// A missing or empty ver gives version 1; any other non-numeric value makes
				// parseInt throw.
				String versionText = TextUtils.isEmpty(attributes.getValue("ver")) ? "1"
						: attributes.getValue("ver");
				currentPerson.setVersion(Integer.parseInt(versionText));

				// md5
				currentPerson.setMd5Hash(attributes.getValue("md5"));

			}
		} else if ("gmss".equals(localName))
		{ // 对应联系人加入的群组信息
			currentGroupMembers = new ArrayList();
		} else if ("gms".equals(localName))
		{
			String memberIdText = attributes.getValue("i");
			// Members with an empty or non-numeric i are skipped; the rest need an open gmss,
			// since currentGroupMembers is created there.
			if (!TextUtils.isEmpty(memberIdText) && StringUtils.isNumeric(memberIdText))
			{
				currentGroupMember = new GroupInfo();
				currentGroupMember.setId(Integer.parseInt(memberIdText));
				currentGroupMember.setName(attributes.getValue("n"));
				currentGroupMembers.add(currentGroupMember);
			}
		} else if ("img".equals(localName))
		{ // 图片开始
			// A fresh builder per img, so each photo holds only text from its own img onward.
			imageBuilder = new StringBuilder();
		} else if ("phs".equals(localName))
		{ // 电话开始
			currentPhones = new ArrayList();
		} else if ("ph".equals(localName) && currentPerson != null)
		{
			// A ph element needs an open phs and reads the display name after the fallback above;
			// under a rejected p it is skipped, as that p's other lists are.
			currentPhone = new Contact3(currentPerson.getDisplayName(),
					attributes.getValue("l"), attributes.getValue("v"));
			currentPhones.add(currentPhone);
			currentPhone = null;
		} else if ("ems".equals(localName))
		{ // 邮箱开始
			currentList = new ArrayList();
		} else if ("em".equals(localName))
		{
			// Email row: label then value.
			currentArray = new String[2];
			currentArray[0] = attributes.getValue("l");
			currentArray[1] = attributes.getValue("v");
			currentList.add(currentArray);
			currentArray = null;
		} else if ("adds".equals(localName))
		{ // 地址开始
			currentList = new ArrayList();
		} else if ("add".equals(localName))
		{

			// Eight slots: label, street, PO box, neighborhood, city, state, zip and country; each
			// missing field except the label becomes an empty string.
			String[] addressParts = new String[8];
			addressParts[0] = attributes.getValue("l");
			String street = attributes.getValue("stre");
			addressParts[1] = street == null ? "" : street;
			String poBox = attributes.getValue("box");
			addressParts[2] = poBox == null ? "" : poBox;
			String neighborhood = attributes.getValue("nbh");
			addressParts[3] = neighborhood == null ? "" : neighborhood;
			String cityName = attributes.getValue("city");
			addressParts[4] = cityName == null ? "" : cityName;
			String region = attributes.getValue("sta");
			addressParts[5] = region == null ? "" : region;
			String postcode = attributes.getValue("zip");
			addressParts[6] = postcode == null ? "" : postcode;
			String countryName = attributes.getValue("cotry");
			addressParts[7] = countryName == null ? "" : countryName;

			currentList.add(addressParts);
		} else if ("orgs".equals(localName))
		{ // 公司开始
			currentList = new ArrayList();
		} else if ("org".equals(localName))
		{
			// Organization row: label, company and the tt title attribute.
			currentArray = new String[3];
			currentArray[0] = attributes.getValue("l");
			currentArray[1] = attributes.getValue("com");
			currentArray[2] = attributes.getValue("tt");
			currentList.add(currentArray);
			currentArray = null;
		} else if ("ims".equals(localName))
		{ // 即时通讯开始
			currentList = new ArrayList();
		} else if ("im".equals(localName))
		{
			// IM row: label, value, the t attribute and the protocol.
			currentArray = new String[4];
			currentArray[0] = attributes.getValue("l");
			currentArray[1] = attributes.getValue("v");
			currentArray[2] = attributes.getValue("t");

			String protocolText = attributes.getValue("p");
			// A protocol that is empty or fails StringUtils.isNumeric is stored as "-1"; e.g. a
			// missing p gives "-1".
			if (!TextUtils.isEmpty(protocolText) && StringUtils.isNumeric(protocolText))
			{
				currentArray[3] = attributes.getValue("p");
			} else
			{
				currentArray[3] = "-1";
			}

			currentList.add(currentArray);
			currentArray = null;
		} else if ("urls".equals(localName))
		{ // 网址开始
			currentList = new ArrayList();
		} else if ("url".equals(localName))
		{
			// Website row: label then value.
			currentArray = new String[2];
			currentArray[0] = attributes.getValue("l");
			currentArray[1] = attributes.getValue("v");
			currentList.add(currentArray);
			currentArray = null;
		}

	}
}
