package cn.com.evberia.yunque.ui.NotePad;

import android.content.DialogInterface;

import cn.com.evberia.yunque.utils.NoteItem;

final class RevertDialogClickListener
  implements DialogInterface.OnClickListener
{
  final NoteEdit editor;

  RevertDialogClickListener(NoteEdit act)
  {
    editor = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    if (editor.isExistingNote)
    {
      NoteItem localNoteItem = (NoteItem)editor.notes.get(editor.position);
      editor.noteId = localNoteItem.getNoteId();
      editor.showNote(localNoteItem.getFolderId(), localNoteItem.getCreateTime(), localNoteItem.getContent(), localNoteItem.getMultimediaTag(), localNoteItem.getTitle());
    } else {
    	editor.resetEditor();
    }
  }
}
