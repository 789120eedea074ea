/*
 * SAX callback that turns each person element into a Contact and collects them in a list that a
 * persons element creates, storing the attributes in differently named Contact fields. The owning
 * PersonListParser supplies an optional company that replaces each person's own.
 */
package cn.com.evberia.yunque.service;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.com.evberia.yunque.model.Contact;

/**
 * SAX用户解析
 */
final class PersonHandler extends DefaultHandler
{
    final PersonListParser owner;
    private List persons;

    PersonHandler(PersonListParser parser)
    {
        super();
        owner = parser;
    }

    public final List getPersons()
    {
        return persons;
    }

    public final void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if ("persons".equals(localName))
        {
            persons = new ArrayList();
        } else
        if ("person".equals(localName))
        {
            Contact contact = new Contact();
            // A missing or non-numeric mid makes Integer.parseInt throw, which aborts the whole
            // parse.
            int id = Integer.parseInt(attributes.getValue("mid"));
            String name = attributes.getValue("mname");
            String job = attributes.getValue("job");
            String mobile = attributes.getValue("mobile");
            String department = attributes.getValue("department");
            String company = attributes.getValue("company");
            contact.setId(id);
            contact.setName(name);
            contact.setAddress(job);
            contact.setNote(mobile);
            contact.setEmail(department);
            // A non-empty parser company wins: with owner.company "A" and attribute "B" the phone
            // field gets "A"; with an empty owner company it gets "B".
            if (!TextUtils.isEmpty(owner.company))
            {
                contact.setPhone(owner.company);
            } else
            {
                contact.setPhone(company);
            }
            persons.add(contact);
        }
    }
}
