/*
 * Turns the server's reply into the shared-file list. onResult decodes the response, parses it
 * into the activity's myShareItems and sets the list, loading and empty views to match. A null or
 * empty result hides both list views and shows the empty view. Otherwise a new SharedFileAdapter
 * is built over the freshly parsed list and set on myShareList. Any parse or I/O error only hides
 * the loading view and shows the empty view.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.view.View;

import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.StringUtils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class SharedFilesLoadTask extends HttpPostTask {
    SharedFilesLoadTask(final CloudDiskSharedFileList fileList) {
        this.fileList = fileList;
    }

    /**
     * This empty override replaces the superclass's pre-execute step, so nothing runs here before
     * the request.
     */
    @Override
    protected final void onPreExecute() {

    }

    @Override
    protected final void onResult(String result) {
        String xml = StringUtils.decodeResponse(result);
        try {
            fileList.myShareItems = CloudDiskSharedFileList
                    .parseFileList(xml);
            if (fileList.myShareItems == null
                    || fileList.myShareItems.size() <= 0) {
                fileList.myShareList.setVisibility(View.GONE);
                fileList.sharedToMeList.setVisibility(View.GONE);
                fileList.loadingView.setVisibility(View.GONE);
                fileList.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            fileList.myShareList.setVisibility(View.VISIBLE);
            fileList.emptyView.setVisibility(View.GONE);
            fileList.loadingView.setVisibility(View.GONE);
            // A fresh adapter is created on each successful result, so it wraps exactly the list
            // just assigned to myShareItems.
            fileList.myShareAdapter = new SharedFileAdapter(fileList,
                    fileList, fileList.myShareItems);
            fileList.myShareList.setAdapter(fileList.myShareAdapter);

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            fileList.loadingView.setVisibility(View.GONE);
            fileList.emptyView.setVisibility(View.VISIBLE);

        } catch (SAXException e) {
            e.printStackTrace();
            fileList.loadingView.setVisibility(View.GONE);
            fileList.emptyView.setVisibility(View.VISIBLE);

        } catch (IOException e) {
            e.printStackTrace();
            fileList.loadingView.setVisibility(View.GONE);
            fileList.emptyView.setVisibility(View.VISIBLE);
        }
    }

    private final CloudDiskSharedFileList fileList;
}
