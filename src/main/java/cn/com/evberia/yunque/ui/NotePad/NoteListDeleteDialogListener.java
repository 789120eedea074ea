/*
 * Acts on the item chosen in a note's menu dialog. Index 0 opens the note at position, and other
 * indexes do nothing.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.view.View;
import android.content.DialogInterface;

import cn.com.evberia.yunque.utils.NoteItem;

final class NoteListDeleteDialogListener implements
		android.content.DialogInterface.OnClickListener {

	final NoteList noteList;
	private final NoteItem note;
	private final int position;

	NoteListDeleteDialogListener(NoteList notelist, int i, NoteItem noteitem) {

		noteList = notelist;
		position = i;
		note = noteitem;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int i) {

		switch (i) {
		default:
			return;

		case 0:
			noteList.openNote(position);
			return;

		case 1:
			// Index 1 hides the list behind the loading view until NoteListHandler receives code 2
			// or -2 from DeleteNoteThread2.
			noteList.listView.setVisibility(View.GONE);
			noteList.loadingView.setVisibility(View.VISIBLE);
			noteList.taskExecutor.execute(new DeleteNoteThread2(noteList,
					note, position));
			break;
		}
	}
}
