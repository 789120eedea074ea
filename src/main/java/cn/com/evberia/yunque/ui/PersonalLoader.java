/*
 * Worker task that uploads the profile for accountId and then sets the shared profileSynced flag,
 * whatever the upload returned.
 */
package cn.com.evberia.yunque.ui;

final class PersonalLoader implements Runnable {
	final SettingPersonal settings;

	PersonalLoader(SettingPersonal settings) {
		this.settings = settings;
	}

	public void run() {
		settings.uploadProfile(settings.accountId);
		SettingPersonal.profileSynced = true;
	}
}
