package cn.com.evberia.yunque.ui.NotePad;

import android.text.TextUtils;

import cn.com.evberia.yunque.utils.NoteItem;

import java.io.File;
import java.io.IOException;
import java.util.List;

final class ClearAllNotesThread extends Thread
{
     final NoteList noteList;

    ClearAllNotesThread(NoteList notelist)
    {
        noteList = notelist;
    }

    @Override
    public final void run()
    {
        // Deletes every remote note and its attachments, then empties the local notepad table and
        // the in-memory list.
        List list = noteList.noteManager.fetchRemoteNotes();
        String s = "";
        boolean allOk = list != null;
        if(list != null)
        {
            for(int i = 0; i < list.size(); i++)
            {
                NoteItem noteitem = (NoteItem)list.get(i);
                s = noteList.noteManager.deleteRemoteNote(noteList.accountId, noteitem.getNoteId());
                if(!"ok".equals(s))
                    allOk = false;
                if(!TextUtils.isEmpty(noteitem.getMultimediaTag()))
                {
                    String as[] = noteitem.getMultimediaTag().split(";");
                    for(String s1 : as)
                    {
                        // Each tag entry needs a colon; the part after it is a file name under
                        // attachmentDir.
                        String as1[] = s1.split(":");
                        File file = new File((new StringBuilder(String.valueOf(noteList.attachmentDir))).append(as1[1]).toString());
                        // isInDir limits deletion to attachmentDir, so a name such as "../x" is
                        // left alone.
                        if(file.exists() && isInDir(String.valueOf(noteList.attachmentDir), file))
                            file.delete();
                    }
                }
            }
        }
        noteList.dbHelper.openWritable();
        noteList.dbHelper.delete("notepad", null, null);
        noteList.dbHelper.close();
        NoteList.noteItems.clear();
        // Success is sent only when the remote list was fetched and every remote delete replied
        // "ok"; an empty remote list counts as success.
        if(allOk)
            noteList.handler.sendEmptyMessage(3);
        else
            noteList.handler.sendEmptyMessage(-3);
        super.run();
    }

    /**
     * True only when the file's canonical path lies under dir's canonical path. The added
     * separator keeps "/a/bc" from matching "/a/b". An IOException gives false.
     */
    private static boolean isInDir(String dir, File file)
    {
        try
        {
            String base = new File(dir).getCanonicalPath();
            if(!base.endsWith(File.separator))
                base = base + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch(IOException e)
        {
            return false;
        }
    }
}
