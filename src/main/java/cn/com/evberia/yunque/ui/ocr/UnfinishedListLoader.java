/*
 * Handles the unfinished-cards response for OcrMainList. The raw string is decoded and parsed by
 * parseCardList into rows that ToolsGridAdapter reads as KeyValue. The rows are shown in the grid
 * through a new adapter, or the empty view appears when there is nothing to show. The loader is
 * started both from onResume and from the left tab, and it changes only the activity's shared
 * fields.
 */
package cn.com.evberia.yunque.ui.ocr;

import android.view.View;

import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.StringUtils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class UnfinishedListLoader extends HttpPostTask {
    
    final OcrMainList activity;
    
    UnfinishedListLoader(OcrMainList activity) {
        this.activity = activity;
    }

    /**
     * Left empty because the loading view is already shown by the caller or by the layout.
     */
    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onResult(String result) {
        result = StringUtils.decodeResponse(result);
        try {
            // toolsList is replaced before the adapter is built, because ToolsGridAdapter reads
            // its rows from this field by position.
            activity.toolsList = OcrMainList.parseCardList(result);
            // A null result comes from a null decoded response and is shown like an empty list.
            if (activity.toolsList != null && activity.toolsList.size() > 0) {
                activity.gridView.setVisibility(View.VISIBLE);
                activity.emptyView.setVisibility(View.GONE);
                activity.loadingView.setVisibility(View.GONE);
                activity.toolsAdapter = new ToolsGridAdapter(activity, activity, activity.toolsList);
                activity.gridView.setAdapter(activity.toolsAdapter);
            } else {
                activity.gridView.setVisibility(View.GONE);
                activity.loadingView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
            }
        } catch (ParserConfigurationException e) {
            // On a parse error the stack trace is printed and the empty view is shown.
            e.printStackTrace();
            showEmptyView();
        } catch (SAXException e) {
            e.printStackTrace();
            showEmptyView();
        } catch (IOException e) {
            e.printStackTrace();
            showEmptyView();
        }
    }

    /**
     * Used by all three parse exceptions; the finished list view is left as it is.
     */
    private void showEmptyView() {
        activity.gridView.setVisibility(View.GONE);
        activity.loadingView.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.VISIBLE);
    }
    
}
