/*
 * Receives the result codes posted by the AddLocalContact worker threads and runs them on the
 * looper of the thread that built this handler. InitContactThread and LoadContactThread post 111
 * when data is ready; SaveContactThread posts 222 on success and 333 on failure.
 */
package cn.com.evberia.yunque.ui.contact;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import cn.com.evberia.yunque.utils.UiHelper;

final class AddContactHandler extends Handler {

	final AddLocalContact activity;
	
	AddContactHandler(AddLocalContact context) {
		this.activity = context;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);

		switch (msg.what){
			case 111:
				// Loading finished: hide the loading layout, show the form and render the gathered
				// contactItems.
				activity.loadingLayout.setVisibility(View.GONE);
				activity.scrollView.setVisibility(View.VISIBLE);
				AddLocalContact.showContactInfo(activity, activity.contactItems);
				
				break;
				
			case 222:
				// Returns the saved name, raw contact id and group id to the caller under result
				// code 1, then reloads the app's contacts before closing.
				Intent data= new Intent();
				data.putExtra("Name", activity.nameInput.getText().toString());
				data.putExtra("RAW_Contact_id", activity.rawContactId);
				data.putExtra("KEY_Contact_Group_id",activity.groupIdExtra);
				activity.setResult(1, data);
				activity.progressDialog.dismiss();
				UiHelper.getInstance(activity).showToast("保存成功!",
						Toast.LENGTH_SHORT);
				activity.app.reloadContacts();
				activity.finish();
	
				break;

			// Save failed: dismiss the progress dialog and say so; the form stays for another try.
			case 333:
				activity.progressDialog.dismiss();
				UiHelper.getInstance(activity).showToast("保存失败!",
						Toast.LENGTH_SHORT);
				break;
		}
	}
	
}
