/*
 * Uploads the editor's note in the background and stores it locally with a sync state that records
 * whether the upload succeeded. It then reports 1 or -1 to NoteEdit's handler.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.os.AsyncTask;

final class SaveNoteTask extends AsyncTask {

    final NoteEdit noteEdit;
    String noteId = "";
    String content = "";
    String remark = "";
    String extras = "";
    String title = "";
    int groupId = 0;
    int noteIndex = 0;

    public SaveNoteTask(NoteEdit noteEditor, int listIndex, int groupNumber, String givenId, String givenTitle, String givenContent, String givenRemark, String givenExtras) {
        
        noteEdit = noteEditor;
        noteId = givenId;
        content = givenContent;
        remark = givenRemark;
        groupId = groupNumber;
        noteIndex = listIndex;
        extras = givenExtras;
        title = givenTitle;
    }

    private Boolean saveNote() {
        NoteEdit edit = this.noteEdit;
        // The extras value from the caller is replaced with NoteEdit.getCurrentTime's result
        // before it is saved.
        extras = NoteEdit.getCurrentTime("BackNotePadTask");
        boolean uploaded;
        try {
            String reply = noteEdit.noteManager.uploadNote(groupId, noteId, content, remark, noteEdit.isExistingNote);
            System.out.println("result:" + reply);
            int syncState;
            // Only a reply of exactly "ok" gives sync state 1. Anything else stores the note with
            // -1, so it is kept locally either way.
            if(reply.equals("ok"))
            {
                syncState = 1;
                uploaded = true;
            } else
            {
                syncState = -1;
                uploaded = false;
            }
            NoteManager notemanager = noteEdit.noteManager;
            int index = this.noteIndex;
            int group = this.groupId;
            boolean existing = noteEdit.isExistingNote;
            String noteTitle = this.title;
            notemanager.saveNote(index, syncState, group, existing, content, remark, extras);
        } catch(Exception exception) {
            // Any exception yields false. That includes one from uploadNote, which skips the local
            // save entirely.
            return false;
        }
        return uploaded;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        return saveNote();
    }

    @Override
    protected final void onPostExecute(Object taskResult) {
        // doInBackground always returns a Boolean, so this cast holds.
        Boolean uploadOk = (Boolean)taskResult;
        super.onPostExecute(uploadOk);
        if(uploadOk.booleanValue())
            noteEdit.handler.sendEmptyMessage(1);
        else
            noteEdit.handler.sendEmptyMessage(-1);
    }
}
