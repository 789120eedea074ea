/*
 * Reports whether the device's SIM is usable.
 */
package cn.com.evberia.yunque.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class SimCardUtil {
	public static boolean isSimReady(final Context context) {
		// Only SIM_STATE_READY gives true. Absent, locked, PIN or PUK required, not ready, unknown
		// and any unlisted state all give false. "phone" is the telephony service name.
		switch (((TelephonyManager) context.getSystemService("phone")).getSimState()) {
		case TelephonyManager.SIM_STATE_ABSENT:
			return false;
		case TelephonyManager.SIM_STATE_NETWORK_LOCKED:
			return false;
		case TelephonyManager.SIM_STATE_NOT_READY:
			return false;
		case TelephonyManager.SIM_STATE_PIN_REQUIRED:
			return false;
		case TelephonyManager.SIM_STATE_PUK_REQUIRED:
			return false;
		case TelephonyManager.SIM_STATE_READY:
			return true;
		case TelephonyManager.SIM_STATE_UNKNOWN:
			return false;
		default:
			break;
		}
		return false;
	}
}
