/*
 * Background thread that uploads the profile when the network is available and otherwise marks it
 * as unsynced. It calls syncProfile after an ok reply, unless pendingFlag is set, and it always
 * calls syncProfile when offline.
 */
package cn.com.evberia.yunque.ui;

final class PersonalVerifyThread extends Thread {
	final SettingPersonal settings;

	PersonalVerifyThread(SettingPersonal settings) {
		this.settings = settings;
	}

	@Override
	public final void run() {
		super.run();
		boolean online = settings.networkAvailable;// 网络状态
		String resultStr;
		if (online) { // 有网络连接
			resultStr = settings.uploadProfile(settings.accountId);// 修改个人资料
			// profileSynced is set before the reply is checked, so it is true even after a keyerr
			// or null reply.
			SettingPersonal.profileSynced = true;
			if (!settings.pendingFlag) {
				if (resultStr != null) {
					if ("ok".equals(resultStr)) { // ok
						SettingPersonal.syncProfile(settings, settings.prefs);
 					} else if ("keyerr".equals(resultStr)) { // key错误
						/** 可以弹出提示信息 展示不提示信息 */
					}
				}
			}
		} else {// 无网络连接
			SettingPersonal.profileSynced = false;
			SettingPersonal.syncProfile(settings, settings.prefs);
		}
	}
}
