package cn.com.evberia.yunque.ui;

import android.view.View;

final class SelectModeClickListener implements
	android.view.View.OnClickListener{
	final Contacts contacts;
	SelectModeClickListener(Contacts contacts1){
		contacts = contacts1;
	}

	@Override
	public void onClick(View v) {
		// Each click toggles multi-select mode.
		if(!contacts.multiSelectMode){
			// the plain select mode, as the menu's multi-select item sets it
			contacts.selectMode = 2;
			contacts.enterSelectMode();
		}else{
			contacts.exitSelectMode();
		}
	}

}
