/*
 * Discards unsaved edits when the revert dialog is confirmed, whichever button is pressed. An
 * existing note is reloaded from the editor's list at the current position, restoring its noteId
 * and stored content. A new note just clears the editor.
 */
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
      NoteItem note = (NoteItem)editor.notes.get(editor.position);
      editor.noteId = note.getNoteId();
      editor.showNote(note.getFolderId(), note.getCreateTime(), note.getContent(), note.getMultimediaTag(), note.getTitle());
    } else {
    	editor.resetEditor();
    }
  }
}
