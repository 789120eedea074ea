/*
 * Receives the folder-list response of an HTTP POST, parses it into file items on the disk root
 * screen and shows them through a new adapter. onResult hides the loading view and writes
 * fileItems, fileAdapter and the list's visibility on the shared CloudDiskRoot. It shows a toast
 * when parsing yields no items.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.StringUtils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class CloudFileListLoader extends HttpPostTask {

	CloudFileListLoader(CloudDiskRoot cloudRoot) {
		diskRoot = cloudRoot;
	}

	final CloudDiskRoot diskRoot;
	
	/* (non-Javadoc)
	 * @see cn.com.evberia.yunque.utils.HttpPostTask#onPreExecute()
	 */
	@Override
	protected final void onPreExecute() {
	}

	/* (non-Javadoc)
	 * @see cn.com.evberia.yunque.utils.HttpPostTask#onResult(java.lang.String)
	 */
	@Override
	protected final void onResult(String result) {
		String res = StringUtils.normalize(result);
		// Without any file entries in the response, fall back to the default folder list
		if(!res.contains("<file")){
			res = "<files>"
				+ "< file type='myfile' name='我的文件' count='0'/>"
				+ "< file type='myoffice' name='我的文档' count='0'/>"
				+ "< file type='myphotos' name='我的图片' count='0'/>"
				+ "< file type='myvideo'  name='我的视频' count='10'/>"
				+ "< file type='mymusic'  name='我的音乐' count='0'/>"
				+ "</files>";
		}
		this.diskRoot.loadingView.setVisibility(View.GONE);
		try {
			// Parse failures are only printed; the loading view is already hidden, and the list
			// keeps its previous visibility and adapter.
			this.diskRoot.fileItems = CloudDiskRoot.parseShareList(res);
			// A null or empty parse result takes the else branch, which hides the list and shows a
			// no-files toast.
			if(this.diskRoot.fileItems!=null && this.diskRoot.fileItems.size()>0){
				this.diskRoot.fileListView.setVisibility(View.VISIBLE);
				this.diskRoot.loadingView.setVisibility(View.GONE);
				this.diskRoot.fileAdapter = new CloudDiskRootAdapter(this.diskRoot,this.diskRoot,this.diskRoot.fileItems);
				this.diskRoot.fileListView.setAdapter(this.diskRoot.fileAdapter);
			}else{
				this.diskRoot.fileListView.setVisibility(View.GONE);
				this.diskRoot.loadingView.setVisibility(View.GONE);
				Toast.makeText(this.diskRoot, "无文件", Toast.LENGTH_SHORT).show();
			}
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
