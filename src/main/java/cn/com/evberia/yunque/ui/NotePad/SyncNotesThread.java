/*
 * Syncs the note list with the server in three passes. First it sends locally recorded deletions
 * to the server, then it uploads local notes of type -1. Last, when the network is available, it
 * fetches remote notes and stores any missing ones locally. NoteList.noteItems is reloaded from
 * local storage between passes. Code 1 asks the handler to redraw, and -1 is sent when no network
 * is found.
 */
package cn.com.evberia.yunque.ui.NotePad;

import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.NoteItem;

import java.util.ArrayList;
import java.util.List;

final class SyncNotesThread extends Thread
{
     final NoteList noteList;

    SyncNotesThread(NoteList notelist)
    {
        noteList = notelist;
    }

    @Override
    public final void run()
    {
        new ArrayList();
        new ArrayList();
        List list = noteList.noteManager.getDeletedNotes();
        if(list != null)
        {
            for(int i = 0; i < list.size(); i++)
            {
                // A deletion is finalised locally only when the server replies "ok"; otherwise the
                // local record is left as it is.
                if(noteList.noteManager.deleteRemoteNote(noteList.accountId, ((NoteItem)list.get(i)).getNoteId()).equals("ok"))
                    noteList.noteManager.deleteNote(((NoteItem)list.get(i)).getFolderId(), true);
            }
        }
        // The first code 1 lets the screen show the local notes before any upload starts.
        if((NoteList.noteItems = noteList.noteManager.getLocalNotes()) != null && NoteList.noteItems.size() > 0)
        {
            noteList.handler.sendEmptyMessage(1);
            for(int j = 0; j < NoteList.noteItems.size(); j++)
            {
                NoteItem noteitem = (NoteItem)NoteList.noteItems.get(j);
                // notes not yet synced (-1) are uploaded; the local record is updated once the server accepts them
                if(noteitem.getType() == -1 && (noteitem.getPosition() == 1
                        ? noteList.noteManager.uploadNote(noteitem.getNoteId(), noteList.accountId, noteitem.getContent(), noteitem.getMultimediaTag(), true)
                        : noteList.noteManager.uploadNote(noteitem.getNoteId(), noteList.accountId, noteitem.getContent(), noteitem.getMultimediaTag(), false)).endsWith("ok"))
                    noteList.noteManager.deleteNote(noteitem.getFolderId(), true);
            }
            // The list is reloaded so the redraw reflects records changed by the uploads.
            NoteList.noteItems = noteList.noteManager.getLocalNotes();
            noteList.handler.sendEmptyMessage(1);
        }
        if(NetworkUtils.isNetworkAvailable(noteList.getApplicationContext()))
        {
            List list1 = noteList.noteManager.fetchRemoteNotes();
            if(list1 != null && list1.size() != 0)
            {
                // When nothing was loaded locally, saveMissingNotes gets an empty list, and the
                // list is reread from storage afterwards.
                if(NoteList.noteItems == null)
                    NoteList.noteItems = new ArrayList();
                noteList.noteManager.saveMissingNotes(list1, NoteList.noteItems);
                NoteList.noteItems = noteList.noteManager.getLocalNotes();
            }
            noteList.handler.sendEmptyMessage(1);
        } else
        {
            noteList.handler.sendEmptyMessage(-1);
        }
        super.run();
    }
}
