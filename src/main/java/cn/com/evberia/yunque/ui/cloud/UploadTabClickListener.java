/*
 * Switches the upload screen between its two tabs and reloads the chosen tab's entries from the
 * local upload_log table. The loaded flag records which tab is active: the uploading tab button
 * acts only while it is true, and the record tab button only while it is false. Each handled click
 * flips the flag, so tapping the tab that is already active does nothing. Each load reads the
 * account id from user preferences, queries that user's rows in state 0 or 1, rebuilds the
 * matching list and hands it to the screen.
 */
package cn.com.evberia.yunque.ui.cloud;

import android.database.Cursor;
import android.view.View;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.SharedFile;

import com.unicom.yunque.R;

import java.util.ArrayList;

final class UploadTabClickListener
implements android.view.View.OnClickListener {
	final CloudDiskUploadFileList uploadFileList;

	UploadTabClickListener(CloudDiskUploadFileList cloudDiskUploadFileList) {
		this.uploadFileList = cloudDiskUploadFileList;
	}


	@Override
	public final void onClick(View v) {
		if (v == this.uploadFileList.uploadingTabButton) {
	    	if (this.uploadFileList.loaded) {
	    		// Both share lists are hidden and the loading view is shown before the query runs.
	    		this.uploadFileList.shareToMeList.setVisibility(View.GONE);
	    		this.uploadFileList.myShareList.setVisibility(View.GONE);
	    		this.uploadFileList.loadingView.setVisibility(View.VISIBLE);
                this.uploadFileList.uploadingTabButton.setBackgroundResource(R.drawable.nav_button_left_select);
                this.uploadFileList.uploadRecordTabButton.setBackgroundResource(R.drawable.nav_button_right_nor);
                this.uploadFileList.loaded = false;
                // With no stored account id, "-1" is bound as the user id.
                String accountId = YunQueApplication.userPreferences.getString("account_id", "-1");
            	//开启数据库
            	this.uploadFileList.database.openWritable();
                // The selection binds the account id through the placeholder, and the column order
                // fixes the getString indexes used below: 0 name, 1 time, 2 size, 3 type.
                Cursor c = this.uploadFileList.database.query("upload_log", new String[]{"name", "time", "size", "type"},
                    "userId = ? and state = 0",
                    new String[]{accountId}, null, null, null);
                // The list is rebuilt on each load, so an empty result empties it.
                this.uploadFileList.uploadRecords = new ArrayList();
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                    	SharedFile sf = new SharedFile();
                        String name = c.getString(0);
                        String time = c.getString(1);
                        String size = c.getString(2);
                        String type = c.getString(3);
                        sf.setName(name);
                        sf.setTime(time);
                        // Integer.parseInt needs a whole-number size string: "2048" becomes
                        // 2048.0f, while a non-numeric value throws and stops the load.
                        sf.setSize((float) Integer.parseInt(size));
                        sf.setType(type);
                        this.uploadFileList.uploadRecords.add(sf);
                    }
                }
                c.close();
                //关闭数据库
                this.uploadFileList.database.close();
                // State 0 rows go into uploadRecords, which showUploadRecords receives through the
                // screen object.
                CloudDiskUploadFileList.showUploadRecords(this.uploadFileList);
	    	}
        } else if (v == this.uploadFileList.uploadRecordTabButton) {
        	if (!this.uploadFileList.loaded) {
                this.uploadFileList.shareToMeList.setVisibility(View.GONE);
                this.uploadFileList.myShareList.setVisibility(View.GONE);
                this.uploadFileList.loadingView.setVisibility(View.VISIBLE);
                this.uploadFileList.uploadingTabButton.setBackgroundResource(R.drawable.nav_button_left_nor);
                this.uploadFileList.uploadRecordTabButton.setBackgroundResource(R.drawable.nav_button_right_select);
                this.uploadFileList.loaded = true;
                String accountId = YunQueApplication.userPreferences.getString("account_id", "-1");
            	//开启数据库
            	this.uploadFileList.database.openWritable();
                Cursor c = this.uploadFileList.database.query("upload_log", new String[]{"name", "time", "size", "type"}, 
                        "userId = ? and state = 1", 
                        new String[]{accountId}, null, null, null);
                // State 1 rows go into uploadingFiles, which is rebuilt on each load just as
                // uploadRecords is above.
                this.uploadFileList.uploadingFiles = new ArrayList();
                if (c != null && c.getCount() > 0) {
                    while (c.moveToNext()) {
                    	SharedFile sf = new SharedFile();
                        String name = c.getString(0);
                        String time = c.getString(1);
                        String size = c.getString(2);
                        String type = c.getString(3);
                        sf.setName(name);
                        sf.setTime(time);
                        sf.setSize((float) Integer.parseInt(size));
                        sf.setType(type);
                        this.uploadFileList.uploadingFiles.add(sf);
                    }
                }
                c.close();
                //关闭数据库
                this.uploadFileList.database.close();
                this.uploadFileList.showUploadingList();
        	}
        }
	}
}
