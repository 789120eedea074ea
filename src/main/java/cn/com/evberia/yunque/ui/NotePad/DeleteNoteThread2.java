/*
 * Deletes one note chosen in the note list. It asks the server to delete the note, marks the local
 * record with the result and removes the entry at the given index from NoteList.noteItems. It then
 * deletes the note's attachment files. The handler gets code 2 on a remote "ok" and -2 otherwise,
 * and this happens before the files are removed.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.text.TextUtils;

import cn.com.evberia.yunque.utils.NoteItem;

import java.io.File;
import java.io.IOException;

final class DeleteNoteThread2 extends Thread
{
     final NoteList noteList;
    private NoteItem note;
    private int position;

    public DeleteNoteThread2(NoteList notelist, NoteItem noteitem, int i)
    {
        note = null;
        position = 0;
        noteList = notelist;
        note = noteitem;
        position = i;
    }

    @Override
    public final void run()
    {
        if(noteList.noteManager.deleteRemoteNote(noteList.accountId, note.getNoteId()).equals("ok"))
        {
            // deleteNote gets true only after the server confirmed; on failure the entry is still
            // dropped from the in-memory list.
            noteList.noteManager.deleteNote(note.getFolderId(), true);
            NoteList.noteItems.remove(position);
            noteList.handler.sendEmptyMessage(2);
        } else
        {
            noteList.noteManager.deleteNote(note.getFolderId(), false);
            NoteList.noteItems.remove(position);
            noteList.handler.sendEmptyMessage(-2);
        }
        if(!TextUtils.isEmpty(note.getMultimediaTag()))
        {
            String s = note.getMultimediaTag();
            String as[] = s.split(";");
            int i = as.length;
            // The tag parsing and directory check match ClearAllNotesThread: each ';' entry names
            // a file under attachmentDir after its ':'.
            for(int j = 0; j < i; j++)
            {
                String as1[] = as[j].split(":");
                File file = new File((new StringBuilder(String.valueOf(noteList.attachmentDir))).append(as1[1]).toString());
                if(file.exists() && isInDir(String.valueOf(noteList.attachmentDir), file))
                    file.delete();
            }

        }
        super.run();
    }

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
