package cn.com.evberia.yunque.ui.NotePad;

import android.os.AsyncTask;

/**
 * Uploads a note off the UI thread, saves the outcome locally, then reports to the editor's
 * handler.
 */
final class SaveNoteTask extends AsyncTask {

    final NoteEdit noteEdit;
    String noteId = "";
    String content = "";
    String remark = "";
    String extras = "";
    String title = "";
    int groupId = 0;
    int noteIndex = 0;

    public SaveNoteTask(NoteEdit noteedit, int i, int j, String s, String s1, String s2, String s3, String s4) {
        
        noteEdit = noteedit;
        noteId = s;
        content = s2;
        remark = s3;
        groupId = j;
        noteIndex = i;
        extras = s4;
        title = s1;
    }

    private Boolean saveNote() {
        NoteEdit edit = this.noteEdit;
        // Replaces the extras given to the constructor, so the caller's value is not used by the
        // save below.
        extras = NoteEdit.getCurrentTime("BackNotePadTask");
        boolean flag1;
        try {
            String s = noteEdit.noteManager.uploadNote(groupId, noteId, content, remark, noteEdit.isExistingNote);
            System.out.println("result:" + s);
            int i;
            // A failed upload is still saved locally, with -1 in place of 1.
            if(s.equals("ok"))
            {
                i = 1;
                flag1 = true;
            } else
            {
                i = -1;
                flag1 = false;
            }
            NoteManager notemanager = noteEdit.noteManager;
            int index = this.noteIndex;
            int group = this.groupId;
            boolean existing = noteEdit.isExistingNote;
            String noteTitle = this.title;
            notemanager.saveNote(index, i, group, existing, content, remark, extras);
        } catch(Exception exception) {
            return false;
        }
        return flag1;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        return saveNote();
    }

    @Override
    protected final void onPostExecute(Object obj) {
        Boolean boolean1 = (Boolean)obj;
        super.onPostExecute(boolean1);
        // Message 1 tells the editor the upload succeeded; -1 covers both a failed upload and an
        // exception.
        if(boolean1.booleanValue())
            noteEdit.handler.sendEmptyMessage(1);
        else
            noteEdit.handler.sendEmptyMessage(-1);
    }
}
