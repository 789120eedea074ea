/*
 * Saves the editor's text as a draft in the background at a fixed interval, until the editor
 * clears autoSaveRunning or the thread is interrupted.
 */
package cn.com.evberia.yunque.ui.NotePad;

final class AutoSaveThread extends Thread
{
  final NoteEdit editor;

  AutoSaveThread(NoteEdit act)
  {
    editor = act;
  }

  @Override
  public final void run()
  {
    super.run();
    try
    {
      // The first save comes only after a full interval, and the flag is checked only after each
      // sleep, so stopping can lag by one interval unless the thread is interrupted.
      Thread.sleep(editor.autoSaveInterval);
      while (editor.autoSaveRunning)
      {
    	editor.saveEmptyFiles();
    	
        if ((editor.contentEdit.getText() != null) && (editor.contentEdit.getText().toString().length() > 0) && (!(editor.contentEdit.getText().toString().equals(editor.originalContent))))
        {
        	String noteText = editor.contentEdit.getText().toString();
        
        	// The first changed text inserts a draft row with noteid -1 and upto -1 and keeps its
        	// row id; later cycles update that row, which saveNote also marks with edittag 1.
        	if (editor.draftRowId ==-1){
        		editor.draftRowId = editor.noteManager.saveNote(editor.folderId, -1, -1, false, noteText, editor.multimediaTag, NoteEdit.getCurrentTime("AtTimeToSave"));
        	}else{
        		editor.noteManager.saveNote((int) editor.draftRowId, -1, -1, true, noteText, editor.multimediaTag, NoteEdit.getCurrentTime("AtTimeToSave"));
        	}
        	
        	
        		
        }
        Thread.sleep(editor.autoSaveInterval);
      }
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
      editor.onAutoSaveInterrupted(); 
    }
  }
}
