/*
 * Handles the list screen's action bar. The next button opens NoteEdit with no extras, the
 * previous button closes the list, and other ids are ignored.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.content.Intent;
import android.view.View;

import com.unicom.yunque.R;

final class NoteListClickListener implements View.OnClickListener {

	final NoteList noteList;

	NoteListClickListener(NoteList notelist) {

		noteList = notelist;
	}

	@Override
	public final void onClick(View view) {

		switch (view.getId()) {
		case R.id.action_bar_next:
			Intent intent = new Intent(noteList, NoteEdit.class);
			noteList.startActivity(intent);
			break;
		case R.id.action_bar_prev:
			noteList.finish();
		}

	}
}
