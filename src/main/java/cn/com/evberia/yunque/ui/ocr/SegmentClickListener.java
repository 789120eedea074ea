/*
 * Switches OcrMainList between its unfinished and finished tabs. A tap on the tab that is already
 * showing returns at once. Otherwise the grid, list and empty view are hidden, the loading view is
 * shown, the tab backgrounds are swapped and showingFinished is flipped, and then a signed request
 * starts. The unfinished tab sends action "nospot" through UnfinishedListLoader and the finished
 * tab sends "spoted" through SpottedListLoader, both to the same endpoint.
 */
package cn.com.evberia.yunque.ui.ocr;

import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

final class SegmentClickListener implements View.OnClickListener {
    
    final OcrMainList activity;
    
    SegmentClickListener(OcrMainList activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        
        if (v == activity.btnSegmentationLeft) {
            // 点的是等待完成列表
            if (!activity.showingFinished) {
                return;
            }
            // Hiding both the grid and the list keeps the previous tab's data off screen while the
            // new data loads.
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
            activity.resultList.setVisibility(View.GONE);
            activity.gridView.setVisibility(View.GONE);
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.btnSegmentationLeft.setBackgroundResource(R.drawable.nav_button_left_select);
            activity.btnSegmentationRight.setBackgroundResource(R.drawable.nav_button_right_nor);
            // The flag flips before the request, so a second tap on this tab is ignored, both
            // while loading and after a network failure.
            activity.showingFinished = false;
            // 发起获取等待完成列表请求
            if (NetworkUtils.isNetworkAvailable(activity)) {
                Map value = new HashMap();
                value.put("url", "http://www.cardapp.example/bqv2/getmycard.php");
                
                Map content = new HashMap();
                content.put("userid", YunQueApplication.userPreferences.getString("account_id", "-1"));
                content.put("action", "nospot");
                // A new key is built for every request.
                content.put("key", QuerySigner.getInstance(activity).buildAuthQuery());
                value.put("value", content);
                
                new UnfinishedListLoader(activity).execute(value);
            } else {
                Toast.makeText(activity,
                        R.string.net_exception, Toast.LENGTH_SHORT).show();
                activity.loadingView.setVisibility(View.GONE);
            }
        } else if (v == activity.btnSegmentationRight) {
            // 已完成列表
            if (activity.showingFinished) {
                return;
            }
            activity.loadingView.setVisibility(View.VISIBLE);
            activity.emptyView.setVisibility(View.GONE);
            activity.resultList.setVisibility(View.GONE);
            activity.gridView.setVisibility(View.GONE);
            activity.btnSegmentationLeft.setBackgroundResource(R.drawable.nav_button_left_nor);
            activity.btnSegmentationRight.setBackgroundResource(R.drawable.nav_button_right_select);
            activity.showingFinished = true;
            if (NetworkUtils.isNetworkAvailable(activity)) {
                Map value = new HashMap();
                value.put("url", "http://www.cardapp.example/bqv2/getmycard.php");
                
                Map content = new HashMap();
                content.put("userid", YunQueApplication.userPreferences.getString("account_id", "-1"));
                // Only the action differs from the unfinished request. The loader below must match
                // it, because each loader parses with a different XML handler.
                content.put("action", "spoted");
                content.put("key", QuerySigner.getInstance(activity).buildAuthQuery());
                value.put("value", content);
                
                new SpottedListLoader(activity).execute(value);
            } else {
                Toast.makeText(activity,
                        R.string.net_exception, Toast.LENGTH_SHORT).show();
                activity.loadingView.setVisibility(View.GONE);
            }
        }
    }

}
