/*
 * Long-pressing the middle button empties the editor text and focuses it. Returning true consumes
 * every long press, so the middle button's delete click does not also follow.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.view.View;

import com.unicom.yunque.R;

final class NoteEditLongClickListener implements android.view.View.OnLongClickListener {

    final NoteEdit noteEdit;

    NoteEditLongClickListener(NoteEdit noteedit) {
        
        noteEdit = noteedit;
    }

    @Override
    public final boolean onLongClick(View view) {
        
        switch (view.getId()) {
        case R.id.button_mid:
        	noteEdit.contentEdit.setText("");
        	noteEdit.contentEdit.requestFocus();
        	break;
        default:
        	break;
        }
        return true;
    }

}
