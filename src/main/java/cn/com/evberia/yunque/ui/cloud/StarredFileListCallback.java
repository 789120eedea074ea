/*
 * Takes the starred-file reply from an HTTP post and parses it into
 * CloudDiskStarredFileList.starredItems. It then switches the screen between the list and the
 * empty view, and installs a fresh StarredFileAdapter when entries arrive.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.view.View;
import android.util.Log;

import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.StringUtils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class StarredFileListCallback
extends HttpPostTask {
	final CloudDiskStarredFileList fileList;

 private StarredFileListCallback(CloudDiskStarredFileList list) {
	this.fileList = list;
}


 /**
  * Delegates to the private constructor; the byte argument is not read.
  */
 StarredFileListCallback(CloudDiskStarredFileList list,
		byte b) {
	 this(list);
}


/**
 * Nothing happens before the request, so the screen's views stay as they were until onResult.
 */
@Override
protected final void onPreExecute() {}


 @Override
 protected final void onResult(String v) {
     String xml = StringUtils.decodeResponse(v);
     if (xml.contains("<file")) {
         Log.d("CloudDiskFileList", xml);
     } else {
         xml = "";
     }
     // A non-empty result shows the list and
     // anything else shows the empty view; both cases hide the loading view. On a parse error the
     // exception is printed and the empty view is shown.
     this.fileList.loadingView.setVisibility(View.GONE);
     this.fileList.emptyView.setVisibility(View.VISIBLE);
     try {
    	 this.fileList.starredItems = CloudDiskStarredFileList.parseFileList(xml);
         if (this.fileList.starredItems != null && this.fileList.starredItems.size() > 0) {
         	this.fileList.starredListView.setVisibility(View.VISIBLE);
         	this.fileList.emptyView.setVisibility(View.GONE);
         	this.fileList.loadingView.setVisibility(View.GONE);
         	// A new adapter is built on each reply around the same starredItems list that the
         	// adapter's getView reads from.
         	this.fileList.starredAdapter = new StarredFileAdapter(this.fileList, this.fileList, this.fileList.starredItems);
         	this.fileList.starredListView.setAdapter(this.fileList.starredAdapter);
         } else {
         	this.fileList.starredListView.setVisibility(View.GONE);
         	this.fileList.emptyView.setVisibility(View.VISIBLE);
         	this.fileList.loadingView.setVisibility(View.GONE);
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
