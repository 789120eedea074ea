package cn.com.evberia.yunque;

import android.content.SharedPreferences;

/**
 * 账号设置变化后重新判断账号状态
 */
final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener
{
	final YunQueApplication application;

	PreferenceChangeListener(final YunQueApplication application)
	{
		this.application = application;
	}

	@Override
	public final void onSharedPreferenceChanged(final SharedPreferences sharedPreferences, final String key)
	{
		if("account_id".equals(key) || "yq_id".equals(key) || "account_username".equals(key) || "email".equals(key)
			|| "account_password".equals(key))
		{
			YunQueApplication.refreshAccountState(key);
		}
	}
}
