package cn.com.evberia.yunque.service;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * 用户列表解析
 */
public final class PersonListParser
{
    /**
     * A non-empty value replaces every person's own company attribute. An empty value keeps each
     * attribute.
     */
    String company;

    public PersonListParser() {
        this.company = "";
    }

    public PersonListParser(String s) {
        this.company = s;
    }

    /**
     * Returns null for null input or any parser, SAX or IO failure. It also returns null when no
     * "persons" element appears.
     */
    public final List parsePersons(String s) {
        List list;
        SAXParser saxparser;
        PersonHandler personhandler;
        if (s == null)
        {
            return null;
        }
        try
        {
            saxparser = SAXParserFactory.newInstance().newSAXParser();
            // A fresh handler per call keeps results from earlier calls out of the list.
            personhandler = new PersonHandler(this);
            saxparser.parse(new InputSource(new StringReader(s)), personhandler);
            list = personhandler.getPersons();
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
            list = null;
        }
        catch (SAXException e)
        {
            e.printStackTrace();
            list = null;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            list = null;
        }
        return list;
    }
}
