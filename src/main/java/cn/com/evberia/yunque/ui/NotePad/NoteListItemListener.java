package cn.com.evberia.yunque.ui.NotePad;

import android.view.View;
import android.widget.AdapterView;

import cn.com.evberia.yunque.utils.NoteItem;

final class NoteListItemListener implements android.widget.AdapterView.OnItemClickListener, android.widget.AdapterView.OnItemLongClickListener
{
     final NoteList noteList;

    NoteListItemListener(NoteList notelist)
    {
        noteList = notelist;
    }

    @Override
    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        noteList.openNote(i);
    }

    /**
     * Hands the note and its index to showNoteMenu. Returning true consumes the event so no item
     * click follows. When noteItems is null, nothing happens.
     */
    @Override
    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        NoteItem noteitem;
        if(NoteList.noteItems != null)
        {
            noteitem = (NoteItem)NoteList.noteItems.get(i);
            noteList.showNoteMenu(noteitem, i);
        }
        return true;
    }
}
