/*
 * Dispatches taps on the Contacts action menu. The tapped Point's y value is a string resource id
 * and also serves as the action key in the switch. Most actions need a configured account, or they
 * send the user to SignIn. They also need a bound mobile number, meaning is_mobile_bind equals 1
 * (0 when unset), or they show a toast. Picker-based actions start ContactPickerEx for a result,
 * each with its own request code, so the returning result can be told apart.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Point;
import cn.com.evberia.yunque.ui.cloud.CloudDiskRoot;
import cn.com.evberia.yunque.ui.picker.ContactPickerEx;
import cn.com.evberia.yunque.ui.wizard.SignIn;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.QuerySigner;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.Map;

final class ContactMenuClickListener implements AdapterView.OnItemClickListener {

	final Contacts contacts;
	
	ContactMenuClickListener(Contacts contacts) {
		this.contacts = contacts;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Select mode is dropped first, even for items that only show a toast.
		this.contacts.exitSelectMode();
		Point menuItem = (Point) parent.getItemAtPosition(position);
		Intent intent;
		int actId =menuItem.getY();
		// An id matching no case skips the switch, so the tap only leaves select mode.
		switch (actId) {
		case R.string.contact_op_could_disk:
			
				if ( YunQueApplication.isAccountConfigured() ) {
					SharedPreferences userPrefs = YunQueApplication.userPreferences;
					int isBand = userPrefs.getInt("is_mobile_bind", 0);
					if(isBand==1){
                        intent = new Intent(this.contacts, CloudDiskRoot.class);
                        this.contacts.startActivity(intent);
					}else{
						Toast.makeText(contacts, R.string.tools_no_phone_msg, Toast.LENGTH_SHORT).show();
					}
				} else {
					intent = new Intent(this.contacts, SignIn.class);
					this.contacts.startActivity(intent);
				}
			break;
		case R.string.contact_op_new_group:
			// New group and delete contact open the same picker with the same action. Only request
			// codes 1006 and 1007 separate their results.
			intent = new Intent(this.contacts, ContactPickerEx.class);
			intent.setAction("pick_contact");
			this.contacts.startActivityForResult(intent, 1006);
			break;
		case R.string.contact_op_del_contact:
			intent = new Intent(this.contacts, ContactPickerEx.class);
			intent.setAction("pick_contact");
			this.contacts.startActivityForResult(intent, 1007);
			break;
		case R.string.contact_op_invite:
			if ( YunQueApplication.isAccountConfigured() ) {
				SharedPreferences userPrefs = YunQueApplication.userPreferences;
				int isBand = userPrefs.getInt("is_mobile_bind", 0);
				if(isBand==1){
					intent = new Intent(this.contacts, ContactPickerEx.class);
					// Invite and group SMS both use the pick_phone action; codes 1010 and 1009
					// keep their results apart.
					intent.setAction("pick_phone");
					this.contacts.startActivityForResult(intent, 1010);
				}else{
					Toast.makeText(contacts, R.string.tools_no_phone_msg, Toast.LENGTH_SHORT).show();
				}
			} else {
				intent = new Intent(this.contacts, SignIn.class);
				this.contacts.startActivity(intent);
			}
			break;
		case R.string.contact_op_more:
			Toast.makeText(this.contacts, "敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.string.contact_op_group_sms:
			if ( YunQueApplication.isAccountConfigured() ){
				SharedPreferences userPrefs = YunQueApplication.userPreferences;
				int isBand = userPrefs.getInt("is_mobile_bind", 0);
				if(isBand==1){
					intent = new Intent(this.contacts, ContactPickerEx.class);
					intent.setAction("pick_phone");
					this.contacts.startActivityForResult(intent, 1009);
				}else{
					Toast.makeText(contacts, R.string.tools_no_phone_msg, Toast.LENGTH_SHORT).show();
				}
			}else{
				intent = new Intent(this.contacts, SignIn.class);
				this.contacts.startActivity(intent);
			}
			break;
		case R.string.contact_op_bft:
			// Only this item checks the network. It checks the network first, then the account,
			// then the binding, and sends nothing until all three pass.
			if (NetworkUtils.isNetworkAvailable(this.contacts)) {
				if ( YunQueApplication.isAccountConfigured() ) {
					if (YunQueApplication.userPreferences.getInt("is_mobile_bind", 0)==1) {
		                // actionMap pairs the endpoint under url with the field map under value,
		                // in the single Map passed to execute.
		                Map actionMap = new HashMap();
		                actionMap.put("url", "http://www.app-host.example/bf/bfh_info.php");
						Map authParams = new HashMap();
		                // A missing account id is posted as "-1" instead of stopping here.
		                authParams.put("userid", YunQueApplication.userPreferences.getString("account_id", "-1"));
		                authParams.put("key", QuerySigner.getInstance(this.contacts).buildAuthQuery());
		                actionMap.put("value", authParams);
		                // A numeric reply opens the main screen directly, and any other reply goes
		                // to showOpenServiceDialog.
		                BfhOpenTask bfhOpenTask = new BfhOpenTask(this.contacts, (byte) 0);
		                bfhOpenTask.execute(new Map[] { actionMap});
					} else {
						Toast.makeText(contacts, R.string.tools_no_phone_msg, Toast.LENGTH_SHORT).show();
					}
				} else {
					intent = new Intent(this.contacts, SignIn.class);
					this.contacts.startActivity(intent);
				}
			} else {
				Toast.makeText(contacts, R.string.net_exception, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.string.contact_op_group_setting:
			Contacts.openGroupSetting(this.contacts);
			break;
		case R.string.contact_op_hot_sms:
			if ( YunQueApplication.isAccountConfigured() ) {
				SharedPreferences userPrefs = YunQueApplication.userPreferences;
				int isBand = userPrefs.getInt("is_mobile_bind", 0);
				if(isBand==1){
					intent = new Intent(this.contacts, HolidayWish.class);
					// Hot SMS also opens for a result, under code 1008.
					this.contacts.startActivityForResult(intent, 1008);
				}else{
					Toast.makeText(contacts, R.string.tools_no_phone_msg, Toast.LENGTH_SHORT).show();
				}
			} else {
				intent = new Intent(this.contacts, SignIn.class);
				this.contacts.startActivity(intent);
			}
			break;
		}
	}
}
