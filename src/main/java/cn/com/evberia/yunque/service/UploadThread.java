/*
 * Uploads one file as a multipart form on its own thread and reports the result to UploadService's
 * handler. The form carries the file under field name file, with a MIME type from MimeTypes. It
 * also carries filetype, userid from account_id (default "-1") and a key from QuerySigner. Exactly
 * "ok" from the server posts code 100; any other reply or an exception posts -110.
 */
package cn.com.evberia.yunque.service;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.UploadFile;
import cn.com.evberia.yunque.utils.MimeTypes;
import cn.com.evberia.yunque.utils.MultipartUploader;
import cn.com.evberia.yunque.utils.QuerySigner;

import java.io.File;
import java.util.HashMap;

final class UploadThread extends Thread
{
	final UploadService uploadService;
	private String filePath;
	String fileName;
	private String fileType; // 上传文件的类型
	private String url;
	private boolean flag;
	/** The upload_log row of a cloud-disk upload, set by UploadService; -1 when it has none. */
	long logId = -1;

	public UploadThread(UploadService ownerService, String uploadUrl, String sourcePath,
			String uploadName, String uploadType, boolean flag)
	{
		super();
		this.url = "";
		this.filePath = "";
		this.fileName = "";
		this.fileType = "";

		this.uploadService = ownerService;
		this.url = uploadUrl;
		this.filePath = sourcePath;
		this.fileName = uploadName;
		this.fileType = uploadType;
		this.flag = flag;
	}

	@Override
	public final void run()
	{
		UploadFile uploadFile = new UploadFile(fileName, new File(filePath),
				"file", MimeTypes.getMimeType(new File(filePath)));

		HashMap map = new HashMap();
		map.put("filetype", fileType);

		map.put("userid",
				YunQueApplication.userPreferences.getString(
						"account_id", "-1"));
		String authKey = QuerySigner.getInstance(uploadService.context)
				.buildAuthQuery();
		map.put("key", authKey);
		String result = "";
		try
		{
			result = MultipartUploader.uploadMultipart(url, map,
					new UploadFile[]
					{ uploadFile });

		} catch (Exception exception)
		{
			exception.printStackTrace();
			// obtainMessage puts the code in both what and arg1 and this thread in obj, so the
			// handler can read fileName and logId; the return keeps a second message from being
			// sent.
			uploadService.handler.obtainMessage(-110, -110, 0, this).sendToTarget();
			return;
		}

		// 服务器返回ok表示上传成功
		if ("ok".equals(result))
			uploadService.handler.obtainMessage(100, 100, 0, this).sendToTarget();
		else
			uploadService.handler.obtainMessage(-110, -110, 0, this).sendToTarget();
	}
}
