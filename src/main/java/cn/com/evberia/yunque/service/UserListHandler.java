/*
 * SAX callback that builds a list of Notice objects, one per user element, each carrying the
 * Download records of the file elements nested inside it. Start tags create the current user and
 * its file list and fill both; the end tag of a user attaches the files and appends the user, so
 * the handler keeps per-user state between callbacks.
 */
package cn.com.evberia.yunque.service;

import android.text.TextUtils;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

import cn.com.evberia.yunque.model.Download;
import cn.com.evberia.yunque.model.Notice;

/**
 * SAX用户列表解析
 */
public final class UserListHandler extends DefaultHandler
{
    private ArrayList users;
    private Notice currentUser;
    private ArrayList currentFiles;
    private Download currentFile;

    public final ArrayList getUsers()
    {
        return users;
    }

    public final void endElement(String uri, String localName, String qName)
    {
        if ("user".equals(localName))
        {
            // Attaching files only at the end tag means every file element read since this user's
            // start tag is included.
            currentUser.setItems(currentFiles);
            users.add(currentUser);
        }
    }

    public final void startElement(String uri, String localName, String qName, Attributes attributes)
    {
        if ("users".equals(localName))
        {
            users = new ArrayList();
        } else
        if ("user".equals(localName))
        {
            currentUser = new Notice();
            // A fresh list per user keeps one user's files from leaking into the next.
            currentFiles = new ArrayList();
            int id = Integer.parseInt(attributes.getValue("fromuser"));
            String username = attributes.getValue("username");
            String usericon = attributes.getValue("usericon");
            currentUser.setId(id);
            currentUser.setTitle(username);
            currentUser.setUrl(usericon);
        } else
        if ("file".equals(localName))
        {
            currentFile = new Download();
            int fid = Integer.parseInt(attributes.getValue("fid"));
            String type = attributes.getValue("type");
            String filename = attributes.getValue("filename");
            String filepath = attributes.getValue("filepath");
            String shared = attributes.getValue("shared");
            // Missing or empty shared, starred, looked and size default to 0, so only a literal 1
            // later turns a flag on.
            if (TextUtils.isEmpty(shared))
            {
                shared = "0";
            }
            int isShared = Integer.parseInt(shared);
            String starred = attributes.getValue("starred");
            if (TextUtils.isEmpty(starred))
            {
                starred = "0";
            }
            int isStarred = Integer.parseInt(starred);
            String looked = attributes.getValue("looked");
            if (TextUtils.isEmpty(looked))
            {
                looked = "0";
            }
            int isLooked = Integer.parseInt(looked);
            String size = attributes.getValue("size");
            if (TextUtils.isEmpty(size))
            {
                size = "0";
            }
            long fileSize = Long.parseLong(size);
            String shareTime = attributes.getValue("time");
            currentFile.setId(fid);
            currentFile.setName(type);
            currentFile.setPath(filename);
            currentFile.setTitle(filepath);
            // The byte size goes into the progress field as a float, so very large sizes lose
            // precision.
            currentFile.setProgress((float) fileSize);
            currentFile.setAuthor(shareTime);
            // A shared value of 2 or any other number but 1 yields false.
            currentFile.setActive(isShared == 1);
            currentFile.setCached(isStarred == 1);
            currentFile.setDone(isLooked == 1);
            currentFiles.add(currentFile);
        }
    }
}
