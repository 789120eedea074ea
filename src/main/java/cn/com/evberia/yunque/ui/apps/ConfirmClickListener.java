/*
 * OK-button handler for the first-use dialogs of group SMS, group call and holiday. When the "no
 * longer prompted" box is ticked, it stores true under the tool's preference key, which makes
 * ItemClickListener skip the dialog next time. It then starts the tool's activity with the same
 * extras as the direct launch in ItemClickListener.
 */
package cn.com.evberia.yunque.ui.apps;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.ChooseContactOperate;
import cn.com.evberia.yunque.ui.ChoosePhones;
import cn.com.evberia.yunque.ui.HolidayWish;

import com.unicom.yunque.R;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
	
	private final CheckBox checkBox;
	private final String prefKey;
	private final int actionId;
		ConfirmClickListener(
				AppGridFragment gridFragment, CheckBox checkBox,String key,int actionId) {
		this.fragment = gridFragment;
		this.checkBox = checkBox;
		this.prefKey = key;
		this.actionId = actionId;
	}

	final AppGridFragment fragment;
	
	public final void onClick(DialogInterface dialog,
			int which) {
		if(checkBox.isChecked()){
			// commit writes synchronously, so the flag is stored before the activity starts.
			SharedPreferences.Editor editor = YunQueApplication.userPreferences.edit(); 
			editor.putBoolean(prefKey, true);
			editor.commit();
		}
		// actionId is the tool's string resource id; an id with no case here only saves the
		// preference.
		switch(actionId){
		case R.string.tools_group_sms:{
			Intent groupSmsIntent = new Intent(this.fragment
					.getActivity(), ChoosePhones.class);
			groupSmsIntent.putExtra("what", "holiday");
			groupSmsIntent.putExtra("KEY_Channel", "BAIBAO");
			this.fragment.startActivity(groupSmsIntent);
			break;}
		case R.string.tools_group_call:{
			Intent groupCallIntent = new Intent(this.fragment
					.getActivity(), ChooseContactOperate.class);
			groupCallIntent.putExtra("lable", this.fragment
					.getString(R.string.tools_group_call));
			this.fragment.startActivity(groupCallIntent);

			break;}
		case R.string.tools_holiday:{
			Intent holidayIntent = new Intent(this.fragment
					.getActivity(), HolidayWish.class);
			this.fragment.startActivity(holidayIntent);
			break;}
		}
	}
}
