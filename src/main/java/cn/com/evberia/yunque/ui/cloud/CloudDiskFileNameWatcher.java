/*
 * Copies the text field into the writer's title label with ".txt" appended after every edit; the
 * other two callbacks do nothing.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.text.Editable;
import android.text.TextWatcher;

final class CloudDiskFileNameWatcher implements TextWatcher {
    final CloudDiskWriter writer;

    public CloudDiskFileNameWatcher(CloudDiskWriter writer) {
        this.writer = writer;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // For example, typing "notes" shows "notes.txt", and clearing the field shows ".txt".
        writer.titleLabel.setText((new StringBuilder(String.valueOf(editable.toString()))).append(".txt").toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
