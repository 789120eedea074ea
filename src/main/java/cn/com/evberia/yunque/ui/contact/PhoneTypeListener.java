/*
 * Applies the storage location choice: index 0 stores on the phone and index 1 on the SIM card,
 * setting saveToSim and the shown label.
 */
package cn.com.evberia.yunque.ui.contact;

import android.content.DialogInterface;

final class PhoneTypeListener implements DialogInterface.OnClickListener {

	final AddLocalContact activity;
	
	PhoneTypeListener(AddLocalContact local) {
		this.activity = local;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.markChanged();
		// Any other index changes nothing, but the form is still flagged as changed and the dialog
		// closed.
		if (which == 0) {
			//如果存贮位置选择手机
			activity.saveToSim = false;
			activity.storeTypeText.setText("手机");
		} else if (which == 1) {
			//如果存贮位置选择Sim卡
			activity.saveToSim = true;
			activity.storeTypeText.setText(activity.storeTypes[which]);
		} 
		dialog.dismiss();
	}

}
