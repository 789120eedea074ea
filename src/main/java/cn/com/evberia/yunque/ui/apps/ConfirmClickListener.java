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
				AppGridFragment paramToolsGridFragment, CheckBox checkBox,String key,int actionId) {
		this.fragment = paramToolsGridFragment;
		this.checkBox = checkBox;
		this.prefKey = key;
		this.actionId = actionId;
	}

	final AppGridFragment fragment;
	
	public final void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		if(checkBox.isChecked()){
			SharedPreferences.Editor editor = YunQueApplication.userPreferences.edit(); 
			editor.putBoolean(prefKey, true);
			editor.commit();
		}
		switch(actionId){
		case R.string.tools_group_sms:{
			Intent localIntent1 = new Intent(this.fragment
					.getActivity(), ChoosePhones.class);
			localIntent1.putExtra("what", "holiday");
			localIntent1.putExtra("KEY_Channel", "BAIBAO");
			this.fragment.startActivity(localIntent1);
			break;}
		case R.string.tools_group_call:{
			Intent localIntent2 = new Intent(this.fragment
					.getActivity(), ChooseContactOperate.class);
			localIntent2.putExtra("lable", this.fragment
					.getString(R.string.tools_group_call));
			this.fragment.startActivity(localIntent2);

			break;}
		case R.string.tools_holiday:{
			Intent localIntent4 = new Intent(this.fragment
					.getActivity(), HolidayWish.class);
			this.fragment.startActivity(localIntent4);
			break;}
		}
	}
}
