/*
 * SAX callback that builds a list of Download records from a files element and its file children,
 * reading only start tags; the list is fetched with getFiles after parsing.
 */
package cn.com.evberia.yunque.service;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.com.evberia.yunque.model.Download;

/**
 * SAX文件列表解析
 */
public final class FileListHandler extends DefaultHandler
{
    private ArrayList files;
    private Download currentFile;

    public final ArrayList getFiles()
    {
        return files;
    }

    public final void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if ("files".equals(localName))
            
        {
            // Each files element starts a fresh list, so a file element must come after one.
            files = new ArrayList();
        } else
        if ("file".equals(localName))
        {
            currentFile = new Download();
            String typeAttr = attributes.getValue("type");
            String nameAttr = attributes.getValue("name");
            // Integer.parseInt throws NumberFormatException if count is absent or not numeric,
            // which ends the parse.
            int size = Integer.parseInt(attributes.getValue("count"));
            currentFile.setName(typeAttr);
            currentFile.setPath(nameAttr);
            currentFile.setSize(size);
            files.add(currentFile);
        }
    }
}
