/*
 * Turns the status codes sent by the note workers into updates on the list screen. Codes 3 and -3
 * end a clear-all by dismissing the progress dialog. Codes 2 and -2 end a single delete, 1 marks
 * sync progress and -1 means no network. Those last four each swap the loading view back for the
 * list.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.widget.Toast;
import android.view.View;
import android.os.Handler;
import android.os.Message;

import cn.com.evberia.yunque.utils.UiHelper;

final class NoteListHandler extends Handler {

    final NoteList noteList;

    NoteListHandler(NoteList notelist) {
        
        noteList = notelist;
    }

    @Override
    public final void handleMessage(Message message) {
        
        super.handleMessage(message);
        switch(message.what) {
        case -3:
            noteList.progressDialog.dismiss();
            // getInstance is called with noteList before each static showToast call.
            UiHelper.getInstance(noteList);
            UiHelper.showToast("清除过程发生网络错误,清除失败!", Toast.LENGTH_SHORT);
            break;
        case -2:
            noteList.loadingView.setVisibility(View.GONE);
            noteList.listView.setVisibility(View.VISIBLE);
            UiHelper.getInstance(noteList);
            UiHelper.showToast("删除失败", Toast.LENGTH_SHORT);
            break;
        case -1:
            noteList.loadingView.setVisibility(View.GONE);
            noteList.listView.setVisibility(View.VISIBLE);
            UiHelper.getInstance(noteList);
            UiHelper.showToast("网络不稳定，请稍后再试", Toast.LENGTH_SHORT);
            break;
        case 1:
            noteList.loadingView.setVisibility(View.GONE);
            noteList.listView.setVisibility(View.VISIBLE);
            break;
        case 2:
            noteList.loadingView.setVisibility(View.GONE);
            noteList.listView.setVisibility(View.VISIBLE);
            UiHelper.getInstance(noteList);
            UiHelper.showToast("删除成功!", Toast.LENGTH_SHORT);
            break;
        case 3:
            noteList.progressDialog.dismiss();
            UiHelper.getInstance(noteList);
            UiHelper.showToast("清除完毕!", Toast.LENGTH_SHORT);
            break;
        default:
            break;
        }
        // This runs after the switch for every code, unknown ones included, so the list is redrawn
        // even on failures. A worker thread may have replaced noteItems in the meantime.
        noteList.showNotes(NoteList.noteItems);
    }
}
