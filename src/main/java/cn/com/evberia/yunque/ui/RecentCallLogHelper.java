package cn.com.evberia.yunque.ui;

import android.provider.CallLog;
import android.text.TextUtils;

/**
 * Keeps RecentCallLogList's lastNumber, the number that the call button redials on an empty pad.
 */
final class RecentCallLogHelper {
	final RecentCallLogList list;

	RecentCallLogHelper(RecentCallLogList list) {
		this.list = list;
	}

	/**
	 * Reads the latest outgoing call from the call log ("" when there is none) and shows it on the
	 * call button while no digits are typed.
	 */
	final void loadLastNumber() {
		list.lastNumber = CallLog.Calls.getLastOutgoingCall(list);
		if (TextUtils.isEmpty(list.dialerPopup.getDigits())) {
			list.dialerPopup.setCallButtonLabel(list.lastNumber);
		}
	}
}
