/*
 * SAX handler that turns a files/file XML listing into a list of Download objects, one per file
 * element, read entirely from its attributes. The files element must open before any file element,
 * because it creates the list that file elements are added to. getFiles returns null until that
 * happens.
 */
package cn.com.evberia.yunque.service;

import android.text.TextUtils;

import cn.com.evberia.yunque.model.Download;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 云盘文件数据解析
 */
public final class CloudFileXmlHandler extends DefaultHandler
{
    /**
     * 文件集合
     */
    private ArrayList files;
    /**
     * 文件数据对象
     */
    private Download currentFile;

    public final ArrayList getFiles()
    {
        return files;
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        // Matching on localName relies on a parser that reports local names, as a namespace-aware
        // SAX parser does.
        if("files".equals(localName))
        {
            files = new ArrayList();
        } else
        if("file".equals(localName))
        {
            currentFile = new Download();
            // fid is required and must be numeric; a missing or non-numeric value makes
            // Integer.parseInt throw out of the parse.
            int fid = Integer.parseInt(attributes.getValue("fid"));
            String type = attributes.getValue("type");
            String filename = attributes.getValue("filename");
            String filepath = attributes.getValue("filepath");
            String shared = attributes.getValue("shared");
            String starred = attributes.getValue("starred");
            String size = attributes.getValue("size");
            String time = attributes.getValue("time");
            String smsshare = attributes.getValue("smsshare");
            // Empty or missing shared, starred and size fall back to "0", so the later parses
            // never see null.
            shared = TextUtils.isEmpty(shared) ? "0" : attributes.getValue("shared");
            starred = TextUtils.isEmpty(starred) ? "0" : attributes.getValue("starred");
            size = TextUtils.isEmpty(size) ? "0" : attributes.getValue("size");
            // Attributes map to Download as follows: type goes to name, filename to path, filepath
            // to title, size to progress, time to author and smsshare to summary.
            currentFile.setId(fid);
            currentFile.setName(type);
            currentFile.setPath(filename);
            currentFile.setTitle(filepath);
            currentFile.setProgress((float)Long.parseLong(size));
            currentFile.setAuthor(time);
            currentFile.setSummary(smsshare);
            // Only the exact value 1 counts as true for shared and starred; 0, 2 or any other
            // integer gives false.
            currentFile.setActive(Integer.parseInt(shared) == 1);
            currentFile.setCached(Integer.parseInt(starred) == 1);
            files.add(currentFile);
        }
    }
}
