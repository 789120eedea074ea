/*
 * Handles the note editor's buttons. Every click first hides the keyboard and then branches on the
 * view id. Back saves changed text locally and closes, and save uploads through SaveNoteTask and
 * UploadMediaTask. Left and right move position through notes and hand over to leaveNote, middle
 * deletes the current note on taskExecutor, and the media button opens a picker dialog. The arrow
 * cases keep both arrow buttons' enabled state in step with position.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.NoteItem;

import com.unicom.yunque.R;

final class NoteEditClickListener implements View.OnClickListener
{
    final NoteEdit noteEdit;

    NoteEditClickListener(NoteEdit noteedit)
    {
        noteEdit = noteedit;
    }

    @Override
    public final void onClick(View view)
    {
        noteEdit.hideKeyboard();
        switch(view.getId())
        {
        case R.id.action_bar_prev:
            // Back saves only when the text is non-empty and differs from originalContent, so
            // leaving an unchanged or emptied note writes nothing. Autosave is stopped before this
            // final save.
            if(noteEdit.contentEdit.getText() != null && noteEdit.contentEdit.getText().toString().length() > 0 && !noteEdit.contentEdit.getText().toString().equals(noteEdit.originalContent))
            {
                noteEdit.stopAutoSave();
                String contentText = noteEdit.contentEdit.getText().toString();
                if(noteEdit.isExistingNote)
                {
                    NoteManager manager = noteEdit.noteManager;
                    int savedFolderId = noteEdit.folderId;
                    int savedNoteId = noteEdit.noteId;
                    boolean isExisting = noteEdit.isExistingNote;
                    String savedTitle = noteEdit.title;
                    // The save is local only. Its second argument, -1, is the value SaveNoteTask
                    // also stores when an upload fails, and the editor finishes without waiting on
                    // the network.
                    manager.saveNote(savedFolderId, -1, savedNoteId, isExisting, contentText, noteEdit.multimediaTag, noteEdit.editTime);
                } else
                {
                    NoteManager manager = noteEdit.noteManager;
                    int savedFolderId = noteEdit.folderId;
                    int savedNoteId = noteEdit.noteId;
                    boolean isExisting = noteEdit.isExistingNote;
                    String savedTitle = noteEdit.title;
                    manager.saveNote(savedFolderId, -1, savedNoteId, isExisting, contentText, noteEdit.multimediaTag, noteEdit.editTime);
                }
            }
            noteEdit.finish();
            break;
        case R.id.action_bar_next:
            // hasPendingChanges is cleared before the empty check, so it is cleared even when the
            // save is refused.
            noteEdit.hasPendingChanges = false;
            if(noteEdit.contentEdit.getText() != null && !TextUtils.isEmpty(noteEdit.contentEdit.getText().toString()))
            {
                noteEdit.progressDialog.setTitle("保存数据");
                noteEdit.progressDialog.setMessage("正在保存...");
                noteEdit.progressDialog.show();
                // SaveNoteTask uploads and stores the text off the main thread and reports 1 or -1
                // to noteEdit.handler. Media files go through a separate task, which starts only
                // when mediaFiles is non-empty.
                String contentText = noteEdit.contentEdit.getText().toString();
                (new SaveNoteTask(noteEdit, noteEdit.folderId, noteEdit.noteId, noteEdit.userId, noteEdit.title, contentText, noteEdit.multimediaTag, noteEdit.editTime)).execute(new Void[0]);
                if(noteEdit.mediaFiles.size() > 0)
                    (new UploadMediaTask(noteEdit, noteEdit.mediaFiles)).execute(new Void[0]);
                break;
            }
            // Reached only for null or empty content; the toast says the content cannot be empty.
            Toast.makeText(noteEdit, "内容不能为空", Toast.LENGTH_SHORT).show();
            break;
        case R.id.button_left:
            if(noteEdit.isExistingNote)
            {
                // For an existing note, position stays within 0..notes.size()-1. At the edge the
                // button is disabled and position is left unchanged. A new note skips the bounds
                // check and goes straight to leaveNote.
                if(noteEdit.position <= 0)
                {
                    noteEdit.leftButton.setEnabled(false);
                    Toast.makeText(noteEdit, "已经是第一条了", Toast.LENGTH_SHORT).show();
                    break;
                }
                noteEdit.previousPosition = noteEdit.position;
                noteEdit.position = noteEdit.position - 1;
                noteEdit.rightButton.setEnabled(true);
            }
            noteEdit.leaveNote();
            break;
        case R.id.button_mid:
            if(noteEdit.isExistingNote)
            {
                noteEdit.progressDialog.setTitle("删除数据");
                noteEdit.progressDialog.setMessage("正在保存...");
                noteEdit.progressDialog.show();
                // Deletes the note at the current position on taskExecutor. A new note has nothing
                // to delete, so it only calls leaveNote.
                noteEdit.taskExecutor.execute(new DeleteNoteThread(noteEdit, (NoteItem)noteEdit.notes.get(noteEdit.position)));
                break;
            }
            noteEdit.leaveNote();
            break;
        case R.id.button_right:
            if(noteEdit.isExistingNote)
            {
                // This mirrors the left button. At the last index the button is disabled and
                // position stays put. Otherwise previousPosition keeps the old index, say 3, and
                // position becomes 4 before leaveNote runs.
                if(noteEdit.position >= noteEdit.notes.size() - 1)
                {
                    noteEdit.rightButton.setEnabled(false);
                    Toast.makeText(noteEdit, "已经是最后一条了", Toast.LENGTH_SHORT).show();
                    break;
                }
                noteEdit.previousPosition = noteEdit.position;
                noteEdit.position = noteEdit.position + 1;
                noteEdit.leftButton.setEnabled(true);
            }
            noteEdit.leaveNote();
            break;
        case R.id.media_add:
            // The items come from the add_media_item array. The choice is handled by
            // AddMediaItemListener, which receives this listener.
            String mediaItems[] = noteEdit.getResources().getStringArray(R.array.add_media_item);
            (new AlertDialog.Builder(noteEdit)).setTitle("添加多媒体素材").setNegativeButton(R.string.CancelButton, null).setItems(mediaItems, new AddMediaItemListener(this)).create().show();
            break;
        default:
            break;
        }
    }
}
