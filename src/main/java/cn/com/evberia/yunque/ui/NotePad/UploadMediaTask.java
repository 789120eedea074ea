/*
 * Starts one UploadService request per attached media file. The upload endpoint, the file's name
 * and path and a fixed file type value travel as intent extras. The uploads themselves run in the
 * service; this task only queues them and always returns true.
 */
package cn.com.evberia.yunque.ui.NotePad;

import android.content.Intent;
import android.os.AsyncTask;

import cn.com.evberia.yunque.service.UploadService;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

final class UploadMediaTask extends AsyncTask {

    final NoteEdit noteEdit;
    private HashMap mediaFiles;

    public UploadMediaTask(NoteEdit noteedit, HashMap mediaMap) {
        
        mediaFiles = null;
        noteEdit = noteedit;
        mediaFiles = mediaMap;
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        // mediaFiles maps each media name to its file path, and an empty map starts nothing.
        for(Iterator iterator = mediaFiles.entrySet().iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            String mediaName = (String)entry.getKey();
            String mediaPath = (String)entry.getValue();
            Intent intent = new Intent(noteEdit, UploadService.class);
            intent.putExtra("url", "http://upload.example/bqv2/multimedianotepad.php");
            intent.putExtra("name", mediaName);
            intent.putExtra("path", mediaPath);
            intent.putExtra("filetype", "myfile");
            noteEdit.startService(intent);
        }

        return Boolean.valueOf(true);
    }
}
