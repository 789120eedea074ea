/*
 * Turns the numeric results posted by the save and delete workers into feedback on screen. The
 * codes 1 and -1 end a save, and 2 and -2 end a delete by DeleteNoteThread.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/** 
 * @Title: SaveResultHandler 
 * @Description: 处理NoteEdit的保存与删除结果 
 */
final class SaveResultHandler extends Handler
{
	final NoteEdit editor;

	SaveResultHandler(NoteEdit act)
	{
		editor = act;
	}

	@Override
	public final void handleMessage(Message paramMessage)
	{
		super.handleMessage(paramMessage);
		switch (paramMessage.what)
		{
		// 保存成功
		case 1:
			// When ignoreSaveResult is set, a success message is dropped before the dialog is
			// dismissed or any toast is shown.
			if (editor.ignoreSaveResult) {
				return;
			}
			editor.progressDialog.dismiss();
			Toast.makeText(editor, "保存成功", Toast.LENGTH_SHORT).show();
			
			// A save started by switching notes keeps the editor open and clears the flag; any
			// other save closes the activity.
			if (editor.switchingNote) {
				editor.switchingNote = false; 
			} else {
				editor.finish();
			}
			
			break;

		// 保存失败
		case -1:
			editor.progressDialog.dismiss();
			
			Toast.makeText(editor, "保存到服务器出错，请检查网络", Toast.LENGTH_SHORT).show();
			
			if (editor.switchingNote) {
				editor.switchingNote = false; 
			} else {
				editor.finish();
			}
			
			break;

		// A failed remote delete still refreshes the list, because the local row was soft-deleted.
		case -2:
			editor.progressDialog.dismiss();
			
			Toast.makeText(editor, "从服务器删除出错，请检查网络", Toast.LENGTH_SHORT).show();
			
			editor.refreshAfterDelete();
			
			break;

		case 2:
			editor.progressDialog.dismiss();
			editor.refreshAfterDelete();
			
			break;

		default:
			break;
		}
	}
}
