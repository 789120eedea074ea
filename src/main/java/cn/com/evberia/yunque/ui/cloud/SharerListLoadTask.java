/*
 * Handles the reply for the list of sharers. onResult decodes and parses it into the activity's
 * sharedToMeItems and switches between the list, empty and loading views. Unlike
 * SharedFilesLoadTask, it creates a SharerAdapter only the first time; later successful results
 * call notifyDataSetChanged on the existing adapter. A null or empty result, and every parse or
 * I/O error, end in the same state: list hidden, empty view shown, loading hidden.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.view.View;

import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.StringUtils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class SharerListLoadTask extends HttpPostTask {
    SharerListLoadTask(final CloudDiskSharedFileList fileList) {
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
            fileList.sharedToMeItems = CloudDiskSharedFileList
                    .parseSharedFileList(xml);
            if (fileList.sharedToMeItems == null
                    || fileList.sharedToMeItems.size() <= 0) {
                fileList.sharedToMeList.setVisibility(View.GONE);
                fileList.emptyView.setVisibility(View.VISIBLE);
                fileList.loadingView.setVisibility(View.GONE);
                return;
            }
            fileList.sharedToMeList.setVisibility(View.VISIBLE);
            fileList.emptyView.setVisibility(View.GONE);
            fileList.loadingView.setVisibility(View.GONE);
            if (fileList.sharedToMeAdapter == null) {
                fileList.sharedToMeAdapter = new SharerAdapter(
                        fileList, fileList,
                        fileList.sharedToMeItems);
                fileList.sharedToMeList
                        .setAdapter(fileList.sharedToMeAdapter);

            } else {
                fileList.sharedToMeAdapter.notifyDataSetChanged();
            }

        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            showLoadFailed();

        } catch (SAXException e) {
            e.printStackTrace();
            showLoadFailed();

        } catch (IOException e) {
            e.printStackTrace();
            showLoadFailed();
        }
    }

    /**
     * All three exception types share this failure state, which matches the empty-result branch
     * above.
     */
    private void showLoadFailed() {
        fileList.sharedToMeList.setVisibility(View.GONE);
        fileList.emptyView.setVisibility(View.VISIBLE);
        fileList.loadingView.setVisibility(View.GONE);
    }

    private final CloudDiskSharedFileList fileList;
}
