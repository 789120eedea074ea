/*
 * Parses a persons XML string into Contact objects by running a PersonHandler through the shared
 * static parse helper. The company given to the constructor is read by the handler to override
 * each person's company attribute.
 */
package cn.com.evberia.yunque.service;

import java.io.IOException;
import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 用户列表解析
 */
public final class PersonListParser
{
    /**
     * Read by PersonHandler; when non-empty it replaces the company attribute of every parsed
     * person.
     */
    String company;

    public PersonListParser() {
        this.company = "";
    }

    public PersonListParser(String s) {
        this.company = s;
    }

    public final List parsePersons(String s) {
        PersonHandler personhandler = new PersonHandler(this);
        // Returns null when parse fails; it also returns null when parsing succeeds but no persons
        // element appeared.
        return parse(s, personhandler) ? personhandler.getPersons() : null;
    }

    /**
     * Parses s with the handler (also for GroupListParser and CompanyListParser). False for null
     * input or any parser, SAX or IO failure.
     */
    static boolean parse(String s, DefaultHandler handler) {
        SAXParser saxparser;
        if (s == null)
        {
            return false;
        }
        try
        {
            saxparser = SAXParserFactory.newInstance().newSAXParser();
            saxparser.parse(new InputSource(new StringReader(s)), handler);
            return true;
        }
        catch (ParserConfigurationException e)
        {
            e.printStackTrace();
        }
        catch (SAXException e)
        {
            e.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return false;
    }
}
