/*
 * Downloads one file on a background thread into a fixed directory on external storage and reports
 * progress through the activity's dialog. onPreExecute shows dialog 0, and doInBackground passes
 * its String arguments to downloadFile. downloadFile publishes whole-percent strings, which
 * onProgressUpdate feeds to the activity's downloadDialog. onPostExecute dismisses dialog 0 and
 * shows the success toast when a path came back, or the failure toast when null did.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.widget.Toast;
import android.os.AsyncTask;
import android.util.Log;

import cn.com.evberia.yunque.utils.UiHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

final class FileDownloadTask extends AsyncTask {
    final CloudDiskWebViewActivity webActivity;

	FileDownloadTask(CloudDiskWebViewActivity cloudDiskWebViewActivity) {
	    super();
		webActivity = cloudDiskWebViewActivity;
	}

	// params[0] is the download URL, params[1] the target file name
	private String downloadFile(String... params) {
        try {
            URL url = new URL(params[0]);
            URLConnection connection = url.openConnection();
            connection.connect();
            // The content length is -1 when the server sends none, and progress is then never
            // published.
            int fileLength = connection.getContentLength();
            Log.d("ANDRO_ASYNC", "Lenght of file: " + fileLength);
            InputStream input = new BufferedInputStream(url.openStream());
            File file = new File("/sdcard/云雀网盘/");
            if (!file.exists()) {
            	file.mkdirs();
            }
            File outputFile = new File(file, params[1]);
            String basePath = file.getCanonicalPath() + File.separator;
            // Canonical paths resolve ".." segments, so a name such as "../x" points outside the
            // directory and is refused; the SecurityException reaches the catch below and the
            // method returns null.
            if (!outputFile.getCanonicalPath().startsWith(basePath)) {
                input.close();
                throw new SecurityException("Invalid file name: " + params[1]);
            }
            if (!outputFile.exists()) {
                outputFile.createNewFile();
            }
            OutputStream output = new FileOutputStream(outputFile);
            try {
                byte data[] = new byte[1024];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    if (fileLength > 0) {
                        // The long product is formed before division, so it cannot overflow an
                        // int: 512 bytes read of 2048 gives 51200 / 2048 = 25.
                        publishProgress(new String[]{"" + (int) (total * 100 / fileLength)});
                    }
                    output.write(data, 0, count);
                }
                output.flush();
            } finally {
                try {
                    output.close();
                } finally {
                    input.close();
                }
            }
            return outputFile.getPath();
        } catch (Exception e) {
            // Any failure, including a refused name, is only logged, and the null return makes
            // onPostExecute show the failure toast.
            Log.d("error", String.valueOf(e));
        }
        return null;
    }

    @Override
	protected final Object doInBackground(Object... params) {
		// The cast needs the caller to pass a String array, with the URL first and the file name
		// second.
		return downloadFile((String[]) params);
	}


	@Override
	protected final void onPostExecute(Object result) {
        this.webActivity.dismissDialog(0);
        UiHelper.getInstance(this.webActivity);
        if (result != null) {
            UiHelper.showToast("已经下载到SD卡的“云雀网盘”目录中", Toast.LENGTH_SHORT);
        } else {
            UiHelper.showToast("下载失败", Toast.LENGTH_SHORT);
        }
	}


	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		this.webActivity.showDialog(0);
	}

	@Override
	protected final void onProgressUpdate(Object... values) {
        // The cast holds because downloadFile publishes a String array, which varargs passes on as
        // the values array itself.
        String[] progress = (String[]) values;
        Log.d("ANDRO_ASYNC", progress[0]);
        this.webActivity.downloadDialog.setProgress(Integer.parseInt(progress[0]));
	}
}
