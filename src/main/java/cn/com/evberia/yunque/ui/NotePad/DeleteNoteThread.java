/*
 * Deletes a note off the UI thread. It asks the server to delete the note, drops it from the
 * editor's list, and then removes or soft-deletes the local row depending on the reply. It reports
 * the outcome to the editor's handler as message 2 or -2 and finally deletes the note's attachment
 * files.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.text.TextUtils;

import cn.com.evberia.yunque.utils.NoteItem;

import java.io.File;
import java.io.IOException;

final class DeleteNoteThread extends Thread
{
  private NoteItem note = null;

  final NoteEdit editor;

  public DeleteNoteThread(NoteEdit act, NoteItem note)
  {
    editor = act;
    this.note = note;
  }

  
  
  @Override
  public final void run()
  {
    String delResult = editor.noteManager.deleteRemoteNote(editor.userId, this.note.getNoteId());
    // The entry at editor.position is removed from the list whatever the server answers; only what
    // happens to the local row depends on the reply.
    editor.notes.remove(editor.position);
    if (delResult.equals("ok"))
    {
      editor.noteManager.deleteNote(this.note.getFolderId(), true);
      editor.handler.sendEmptyMessage(2);
    }
    else
    {
      // A failed remote delete only sets deletetap, so the row moves to the getDeletedNotes list
      // instead of disappearing.
      editor.noteManager.deleteNote(this.note.getFolderId(), false);
      editor.handler.sendEmptyMessage(-2);
    }
    
    if ( !(TextUtils.isEmpty(this.note.getMultimediaTag()))){
		String multimediaTag = this.note.getMultimediaTag();
		// The tag holds entries separated by semicolons, each type:name, so pic:a.jpg;mic:b.mp3
		// names two files.
		String[] files = multimediaTag.split(";");
		
		for (String attachment : files) {
			String[] parts = attachment.split(":");
			
			File mediaFile = new File(editor.mediaDir + parts[1]);
			if (isInMediaDir(mediaFile) && mediaFile.exists()) {
				mediaFile.delete();
			}
			
		}
    }
    
    super.run();
  }

  /**
   * Compares canonical paths, so segments such as .. are resolved before the check. The trailing
   * separator keeps a sibling directory like media2 from matching a base of media. Any IOException
   * counts as outside.
   */
  private boolean isInMediaDir(File file)
  {
    try
    {
      String basePath = new File(editor.mediaDir).getCanonicalPath();
      if (!basePath.endsWith(File.separator)) {
        basePath += File.separator;
      }
      return file.getCanonicalPath().startsWith(basePath);
    }
    catch (IOException e)
    {
      return false;
    }
  }
}
