/*
 * Redraws the title label after each edit of the watched text, showing the note title followed by
 * one fixed marker character.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.text.Editable;
import android.text.TextWatcher;

final class NoteEditTextWatcher implements TextWatcher {

    final NoteEdit noteEdit;

    NoteEditTextWatcher(NoteEdit noteedit) {
        
        noteEdit = noteedit;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        
        // The label is rebuilt from title each time, so the marker never stacks; title itself is
        // not changed.
        StringBuilder stringbuilder = new StringBuilder(String.valueOf(noteEdit.title));
        String s = stringbuilder.append("\uFE61").toString();
        noteEdit.titleDisplay.setText(s);
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
        
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        
    }
}
