/*
 * Uploads YunQueCloud's photoFile under a name typed by the user once the naming dialog is
 * confirmed, using FileUploadTask with folder type "myphotos".
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

final class CloudPhotoNameListener implements android.content.DialogInterface.OnClickListener {
    final YunQueCloud cloud;
    private final EditText nameInput;
    private final String suffix;

    CloudPhotoNameListener(YunQueCloud yunQueCloud, EditText edittext, String suffix) {
        cloud = yunQueCloud;
        nameInput = edittext;
        this.suffix = suffix;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i) {
        String s = nameInput.getText().toString();
        // An empty or whitespace-only name, such as "  ", shows a toast and starts no upload. The
        // name is checked after trimming but sent untrimmed, so "beach" with suffix ".jpg" uploads
        // as "beach.jpg".
        if (s == null || s.trim().length() == 0) {
            Toast.makeText(cloud, "\u8bf7\u7ed9\u56fe\u7247\u547d\u540d", Toast.LENGTH_SHORT).show();
        } else {
            (new FileUploadTask(cloud, (new StringBuilder(String.valueOf(s))).append(suffix).toString(), "myphotos", cloud.photoFile)).execute(new Void[0]);
            // The dialog is dismissed only after the upload task has been started.
            dialoginterface.dismiss();
        }
    }
}
