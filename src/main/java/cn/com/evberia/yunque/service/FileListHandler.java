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

    public final void startElement(String s, String s1, String s2, Attributes attributes)
    {
        // Elements are matched on the local-name argument. A "files" element must open before any
        // "file" element, or files is still null when adding.
        if ("files".equals(s1))
            
        {
            files = new ArrayList();
        } else
        if ("file".equals(s1))
        {
            currentFile = new Download();
            String s3 = attributes.getValue("type");
            String s4 = attributes.getValue("name");
            // "count" must be present and a decimal int. Otherwise parseInt throws and the parse
            // stops.
            int size = Integer.parseInt(attributes.getValue("count"));
            // The type attribute is stored as the name and the name as the path, so readers of
            // Download must follow this mapping.
            currentFile.setName(s3);
            currentFile.setPath(s4);
            currentFile.setSize(size);
            files.add(currentFile);
        }
    }
}
