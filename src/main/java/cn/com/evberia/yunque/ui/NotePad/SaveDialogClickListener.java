/*
 * Saves the edited note when the save dialog is confirmed. It starts background tasks for the note
 * text and for any pending media files. Then it moves the editor to the selected note or to a
 * blank one.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.content.DialogInterface;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.NoteItem;

final class SaveDialogClickListener
  implements DialogInterface.OnClickListener
{
  final NoteEdit editor;

  SaveDialogClickListener(NoteEdit act)
  {
    editor = act;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    // Empty text is refused with a toast, and nothing is saved or changed.
    if ((editor.contentEdit.getText() == null) || (editor.contentEdit.getText().toString().length() <= 0))
    {
      Toast.makeText(editor, "内容不能为空", Toast.LENGTH_SHORT).show();
      return;
    }
      
    String content = editor.contentEdit.getText().toString();
    // switchingNote tells SaveResultHandler to keep the activity open and clear the flag once the
    // save result arrives.
    editor.switchingNote=true;
    // The same edit time is passed to the save task and written into the list entry below.
    editor.editTime = NoteEdit.getCurrentTime("ShowAlertDialog");
    new SaveNoteTask(editor, 
    		    editor.folderId, 
    		    editor.noteId, 
    		    editor.userId, 
    		    editor.title, 
    		    content, 
    		    editor.multimediaTag, 
    		    editor.editTime).execute(new Void[0]);
    
    if ( editor.mediaFiles.size() >0){
    	
    	new UploadMediaTask(editor, editor.mediaFiles).execute(new Void[0]);
    	
    }
    
    if (!editor.isExistingNote)
    {
    	editor.resetEditor();
    }
    else
    {
      // The note being left, at previousPosition, gets the new time and text in the list, so the
      // list matches the save without a reload; the note at position is then shown.
      NoteItem previousNote = (NoteItem)editor.notes.get(editor.previousPosition);
      previousNote.setCreateTime(editor.editTime);
      previousNote.setContent(content);
      
      NoteItem currentNote = (NoteItem)editor.notes.get(editor.position);
      editor.noteId = currentNote.getNoteId();
      editor.showNote(currentNote.getFolderId(), currentNote.getCreateTime(), currentNote.getContent(), currentNote.getMultimediaTag(), currentNote.getTitle());
        
      
      
    }
    
  }
}
