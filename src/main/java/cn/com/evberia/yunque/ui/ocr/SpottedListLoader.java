/*
 * Handles the finished-cards response for OcrMainList. It decodes the raw string, parses it into
 * PhotoEntry rows, and shows either the list through a new ResultListAdapter or the empty view. It
 * works only through the activity's shared fields and relies on the caller to have shown the
 * loading view and hidden the grid.
 */
package cn.com.evberia.yunque.ui.ocr;

import android.view.View;

import cn.com.evberia.yunque.utils.HttpPostTask;
import cn.com.evberia.yunque.utils.StringUtils;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class SpottedListLoader extends HttpPostTask {
    
    final OcrMainList activity;
    
    SpottedListLoader(OcrMainList activity) {
        this.activity = activity;
    }

    /**
     * Left empty because the caller sets up the loading state before execute.
     */
    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final void onResult(String result) {
        result = StringUtils.decodeResponse(result);
        try {
            // cardList is replaced before the adapter is built, because ResultListAdapter reads
            // its rows from this field.
            activity.cardList = OcrMainList.parseSpottedList(result);
            // A null result, which comes from a null decoded response, is shown the same way as an
            // empty one.
            if (activity.cardList != null && activity.cardList.size() > 0) {
                activity.resultList.setVisibility(View.VISIBLE);
                activity.emptyView.setVisibility(View.GONE);
                activity.loadingView.setVisibility(View.GONE);
                activity.resultAdapter = new ResultListAdapter(activity, activity, activity.cardList);
                activity.resultList.setAdapter(activity.resultAdapter);
            } else {
                activity.resultList.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
                activity.loadingView.setVisibility(View.GONE);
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
     * Used by all three parse exceptions; the grid is not touched here.
     */
    private void showEmptyView() {
        activity.resultList.setVisibility(View.GONE);
        activity.emptyView.setVisibility(View.VISIBLE);
        activity.loadingView.setVisibility(View.GONE);
    }
    
}
