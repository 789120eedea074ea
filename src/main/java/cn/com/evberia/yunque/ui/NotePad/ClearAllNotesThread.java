/*
 * Clears every note on the server and locally, then reports the outcome to NoteList's handler. It
 * fetches the remote list, deletes each remote note by id and removes the attachment files named
 * in its multimedia tag. It then empties the local notepad table and the shared static
 * NoteList.noteItems list. The local wipe runs even when the fetch or some remote deletes fail, so
 * only the message code, 3 or -3, tells the list screen whether the server side is also empty.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.text.TextUtils;

import cn.com.evberia.yunque.utils.NoteItem;

import java.io.File;
import java.io.IOException;
import java.util.List;

final class ClearAllNotesThread extends Thread
{
     final NoteList noteList;

    ClearAllNotesThread(NoteList listActivity)
    {
        noteList = listActivity;
    }

    @Override
    public final void run()
    {
        List remoteNotes = noteList.noteManager.fetchRemoteNotes();
        String reply = "";
        boolean allOk = remoteNotes != null;
        if(remoteNotes != null)
        {
            // Each remote delete is attempted even after an earlier one failed; allOk only records
            // the failure.
            for(int i = 0; i < remoteNotes.size(); i++)
            {
                NoteItem remoteNote = (NoteItem)remoteNotes.get(i);
                reply = noteList.noteManager.deleteRemoteNote(noteList.accountId, remoteNote.getNoteId());
                if(!"ok".equals(reply))
                    allOk = false;
                if(!TextUtils.isEmpty(remoteNote.getMultimediaTag()))
                {
                    String tagEntries[] = remoteNote.getMultimediaTag().split(";");
                    for(String tagEntry : tagEntries)
                    {
                        String tagParts[] = tagEntry.split(":");
                        // The second ':' part of each ';' entry is appended directly to
                        // attachmentDir, so "img:a.jpg" with attachmentDir "/x/" gives "/x/a.jpg".
                        File file = new File((new StringBuilder(String.valueOf(noteList.attachmentDir))).append(tagParts[1]).toString());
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
     * Compares canonical paths, so ".." segments and symlinks are resolved first. The trailing
     * separator keeps "/a/b" from matching "/a/bc/f". An IOException counts as outside, and the
     * file is kept.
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
