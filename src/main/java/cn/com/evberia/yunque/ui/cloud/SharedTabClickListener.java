/*
 * Switches the shared-files screen between its two tabs and loads the chosen list from the share
 * endpoint. A tap on the left tab while shared-to-me is showing, or on the right tab while it is
 * not, hides all three content views, shows the loading view, swaps the tab backgrounds and flips
 * showingSharedToMe. It then posts the account id, an action name and a signed key, using
 * SharedFilesLoadTask for mysharelist and SharerListLoadTask for shareme.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

final class SharedTabClickListener implements View.OnClickListener {

	final CloudDiskSharedFileList list;
	
	SharedTabClickListener(CloudDiskSharedFileList cloudSharedFileList) {
		list = cloudSharedFileList;
	}
	
	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public final void onClick(View view) {
		if(view ==list.leftTabButton){
			// Tapping the tab that is already active does nothing, so repeated taps do not reload
			// its list.
			if (list.showingSharedToMe) {
				list.emptyView.setVisibility(View.GONE);
				list.sharedToMeList.setVisibility(View.GONE);
				list.myShareList.setVisibility(View.GONE);
				list.loadingView.setVisibility(View.VISIBLE);
				list.leftTabButton
						.setBackgroundResource(R.drawable.nav_button_left_select);
				list.rightTabButton
						.setBackgroundResource(R.drawable.nav_button_right_nor);
				// The flag flips before the network check, so the tab stays switched even when no
				// request is sent.
				list.showingSharedToMe = false;
				if (NetworkUtils.isNetworkAvailable(list.getApplicationContext())) {
					// The task receives one map holding the url and a value map of POST
					// parameters; here the account id defaults to an empty string rather than -1.
					Map<String, Object> loginBundle = new HashMap<String, Object>();
					loginBundle.put("url", "http://www.files.example/bqv2/share.php");
					Map<String, String> paramsBundle = new HashMap<String, String>();
					paramsBundle.put("userid", YunQueApplication.userPreferences.getString("account_id", ""));
					paramsBundle.put("action", "mysharelist");
					paramsBundle.put(
							"key",
							QuerySigner.getInstance(list)
									.buildAuthQuery());
					loginBundle.put("value", paramsBundle);
					new SharedFilesLoadTask(list).execute(new Map[]{loginBundle});
				} else {
					Toast.makeText(list, R.string.net_exception,
							Toast.LENGTH_SHORT).show();
					// Without a network the loading view is hidden again, and all content views
					// stay hidden until the next switch.
					list.loadingView.setVisibility(View.GONE);
				}
			}
		} else if(view == list.rightTabButton){
			if (!list.showingSharedToMe) {
				list.emptyView.setVisibility(View.GONE);
				list.sharedToMeList.setVisibility(View.GONE);
				list.myShareList.setVisibility(View.GONE);
				list.loadingView.setVisibility(View.VISIBLE);
				list.leftTabButton
						.setBackgroundResource(R.drawable.nav_button_left_nor);
				list.rightTabButton
						.setBackgroundResource(R.drawable.nav_button_right_select);
				list.showingSharedToMe = true;
				if (NetworkUtils.isNetworkAvailable(list.getApplicationContext())) {
					Map<String, Object> loginBundle = new HashMap<String, Object>();
					loginBundle.put("url", "http://www.files.example/bqv2/share.php");
					Map<String, String> paramsBundle = new HashMap<String, String>();
					paramsBundle.put("userid", YunQueApplication.userPreferences.getString("account_id", ""));
					paramsBundle.put("action", "shareme");
					paramsBundle.put(
							"key",
							QuerySigner.getInstance(list)
									.buildAuthQuery());
					loginBundle.put("value", paramsBundle);
					new SharerListLoadTask(list).execute(new Map[]{loginBundle});
				} else {
					Toast.makeText(list, R.string.net_exception,
							Toast.LENGTH_SHORT).show();
					list.loadingView.setVisibility(View.GONE);
				}
			}
		}
	} 
	
}
