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
 * 组列表解析
 */
public final class GroupListParser
{
    public GroupListParser() {
    }

    /**
     * Returns null for null input or any parser, SAX or IO failure.
     */
    public final List parseGroups(String s) {
        List list;
        SAXParser saxparser;
        GroupXmlHandler handler;
        if (s == null)
        {
            return null;
        }
        try
        {
            saxparser = SAXParserFactory.newInstance().newSAXParser();
            handler = new GroupXmlHandler(this);
            saxparser.parse(new InputSource(new StringReader(s)), handler);
            list = handler.getGroups();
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

    public final List parse(String s) {
        return parseGroups(s);
    }
}
