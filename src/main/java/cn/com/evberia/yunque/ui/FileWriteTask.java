/*
 * Saves the HTTP reply body to Tools.appsFile and then has Tools reload its app list from that
 * file; the pre-execute step does nothing.
 */
package cn.com.evberia.yunque.ui;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import cn.com.evberia.yunque.utils.HttpPostTask;

final class FileWriteTask extends HttpPostTask {
	final Tools tools;

	FileWriteTask(Tools tools) {
		this.tools = tools;
	}

	@Override
	protected final void onPreExecute() {
		
	}

	@Override
	protected final void onResult(String resultStr) {
		try {
			// The file is overwritten, not appended to. If writing fails, the error is logged and
			// loadAppsFromFile still runs on whatever the file holds.
			OutputStream outputStream = new FileOutputStream(tools.appsFile);
			outputStream.write(resultStr.getBytes());
			outputStream.flush();
			outputStream.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		tools.loadAppsFromFile();
	}
}
