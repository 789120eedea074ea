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

    PersonHandler(PersonListParser personlistparser)
    {
        super();
        owner = personlistparser;
    }

    public final List getPersons()
    {
        return persons;
    }

    /**
     * "persons" must open before any "person" element, or the list is still null when adding.
     */
    public final void startElement(String s, String s1, String s2, Attributes attributes)
    {
        if ("persons".equals(s1))
        {
            persons = new ArrayList();
        } else
        if ("person".equals(s1))
        {
            Contact Contact = new Contact();
            // mid is required. A missing or non-numeric value makes parseInt throw.
            int id = Integer.parseInt(attributes.getValue("mid"));
            String name = attributes.getValue("mname");
            String job = attributes.getValue("job");
            String mobile = attributes.getValue("mobile");
            String department = attributes.getValue("department");
            String company = attributes.getValue("company");
            Contact.setId(id);
            Contact.setName(name);
            // Fields go into differently named setters: job to address, mobile to note, department
            // to email, company to phone.
            Contact.setAddress(job);
            Contact.setNote(mobile);
            Contact.setEmail(department);
            // Parser-level company wins when non-empty. With the default empty string, the
            // attribute is used, which may be null.
            if (!TextUtils.isEmpty(owner.company))
            {
                Contact.setPhone(owner.company);
            } else
            {
                Contact.setPhone(company);
            }
            persons.add(Contact);
        }
    }
}
