/*
 * SAX handler that builds SharedFile objects from files/file/user XML and attaches to each file
 * the Notice records for its nested user elements. startElement creates the list on files, starts
 * a new file and a fresh user list on file, and appends a Notice on user. endElement on file
 * attaches that user list and adds the file, so a file is listed only after its end tag is seen.
 * Users must be nested inside a file, and the files element must open first.
 */
package cn.com.evberia.yunque.service;

import android.text.TextUtils;

import cn.com.evberia.yunque.model.Notice;
import cn.com.evberia.yunque.model.SharedFile;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 共享文件列表解析类
 *
 */
public final class ShareListXmlHandler extends DefaultHandler
{
    private ArrayList sharedFiles;
    private SharedFile sharedFile;
    /**
     * User list of the file currently open; it is replaced at each file start, so every SharedFile
     * keeps its own list.
     */
    private ArrayList users;
    private Notice user;

    public final ArrayList getSharedFiles()
    {
        return sharedFiles;
    }

    @Override
    public final void endElement(String uri, String localName, String qName)
    {
        if("file".equals(localName))
        {
            sharedFile.setItems(users);
            sharedFiles.add(sharedFile);
        }
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if("files".equals(localName))
        {
            sharedFiles = new ArrayList();
        } else
        if("file".equals(localName))
        {
            sharedFile = new SharedFile();
            users = new ArrayList();
            // fid here and uid below must be present and numeric, or Integer.parseInt throws and
            // the parse stops.
            int fid = Integer.parseInt(attributes.getValue("fid"));
            String type = attributes.getValue("type");
            String filename = attributes.getValue("filename");
            String filepath = attributes.getValue("filepath");
            String size = attributes.getValue("size");
            String time = attributes.getValue("time");
            // A missing or empty size becomes "0", giving a size of 0.0.
            size = TextUtils.isEmpty(size) ? "0" : attributes.getValue("size");
            sharedFile.setId(fid);
            sharedFile.setType(type);
            sharedFile.setName(filename);
            sharedFile.setPath(filepath);
            sharedFile.setSize((float)Long.parseLong(size));
            sharedFile.setTime(time);
        } else
        if("user".equals(localName))
        {
            user = new Notice();
            int uid = Integer.parseInt(attributes.getValue("uid"));
            String nickname = attributes.getValue("nickname");
            String mobile = attributes.getValue("mobile");
            String usericon = attributes.getValue("usericon");
            user.setId(uid);
            // For users, nickname goes to title, mobile to summary and usericon to url.
            user.setTitle(nickname);
            user.setSummary(mobile);
            user.setUrl(usericon);
            users.add(user);
        }
    }
}
