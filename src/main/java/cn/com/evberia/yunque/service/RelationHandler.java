/*
 * SAX callback that reads relation elements into Badge objects holding the rid as id and rname as
 * label, gathering them in a list that a user element creates.
 */
package cn.com.evberia.yunque.service;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.com.evberia.yunque.model.Badge;

/**
 * SAX用户角色关系解析
 */
final class RelationHandler extends DefaultHandler
{
    final CompanyListParser owner;
    private List relations;

    RelationHandler(CompanyListParser parser)
    {
        super();
        owner = parser;
    }

    public final List getRelations()
    {
        return relations;
    }

    public final void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if ("user".equals(localName))
        {
            // Every user element starts a new list, so with several user elements only the
            // relations after the last one remain.
            relations = new ArrayList();
        } else
        if ("relation".equals(localName))
        {
            Badge badge = new Badge();
            int id = Integer.parseInt(attributes.getValue("rid"));
            String label = attributes.getValue("rname");
            badge.setId(id);
            badge.setLabel(label);
            relations.add(badge);
        }
    }
}
