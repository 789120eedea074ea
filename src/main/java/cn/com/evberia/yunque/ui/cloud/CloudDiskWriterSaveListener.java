/*
 * Handles the back and save buttons of CloudDiskWriter. Save writes the content field to a .txt
 * file named after the title field, in a temp folder under the app's directory on external
 * storage. It then passes that file to UploadService and closes the writer. If writing throws, the
 * stack trace is printed and the method returns without uploading.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.service.UploadService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class CloudDiskWriterSaveListener implements View.OnClickListener {
    final CloudDiskWriter writer;

    CloudDiskWriterSaveListener(CloudDiskWriter writer) {
        this.writer = writer;
    }

    @Override
    public final void onClick(View view) {
        if (writer.backButton == view) {
            writer.finish();
        } else if (writer.saveButton == view) {
        	// fileName first holds only the temp directory; the file name is appended to it
        	// further down, so the upload intent receives the full path, for example
        	// ".../temp/memo.txt" for the title "memo".
        	writer.fileName = (new StringBuilder())
					.append(Environment.getExternalStorageDirectory()).append("/Android/data/")
					.append(writer.getPackageName()).append("/temp/").toString();
        	File file = new File(writer.fileName);
        	// mkdirs also creates missing parent folders; its result is not checked, so a failure
        	// shows up as FileNotFoundException when the stream opens.
        	if (!file.exists()) {
        		file.mkdirs();
        	}
        	String s = writer.titleEdit.getText().toString()+".txt";
            File file1 = new File(writer.fileName, s);
            writer.fileName = (new StringBuilder(String.valueOf(writer.fileName))).append(s).toString();
            FileOutputStream fileoutputstream = null;
            try {
                fileoutputstream = new FileOutputStream(file1);
                // UTF-8 byte order mark
                byte abyte0[] = new byte[3];
                abyte0[0] = -17;
                abyte0[1] = -69;
                abyte0[2] = -65;
                fileoutputstream.write(abyte0);
                // getBytes() with no argument encodes the text in the platform default charset.
                fileoutputstream.write(writer.contentEdit.getText().toString().getBytes());
                fileoutputstream.close();
            } catch (FileNotFoundException filenotfoundexception) {
                filenotfoundexception.printStackTrace();
                // Returning here skips the toast, the upload and finish(), so the writer stays
                // open.
                return;
            } catch (IOException ioexception) {
                ioexception.printStackTrace();
                if (fileoutputstream != null) {
                    try {
                        fileoutputstream.close();
                    } catch (IOException closeexception) {
                        closeexception.printStackTrace();
                    }
                }
                return;
            }
            // Reached only after a complete write; the toast shows the full saved path.
            Toast.makeText(writer, writer.fileName, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(writer, UploadService.class);
            intent.putExtra("url", "http://www.cloudapp.example/bqv2/uploadfilev2.php");
            intent.putExtra("name", s);
            intent.putExtra("path", writer.fileName);
            // The upload is tagged with file type "myoffice" and isCloudDisk set to true.
            intent.putExtra("filetype", "myoffice");
            intent.putExtra("isCloudDisk", true);
            writer.startService(intent);
            writer.finish();
        }
    }
}
