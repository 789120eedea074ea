/*
 * Stores a non-empty HTTP result both as the raw string groupIdString and as a mutable list split
 * on commas, so "3,7,12" gives the strings "3", "7" and "12"; an empty result keeps the old
 * values.
 */
package cn.com.evberia.yunque;

import android.text.TextUtils;

import cn.com.evberia.yunque.utils.HttpPostTask;

import java.util.ArrayList;
import java.util.Arrays;

final class IdListHandler extends HttpPostTask
{
	final YunQueApplication application;

	IdListHandler(final YunQueApplication application)
	{
		super();
		this.application = application;
	}

	@Override
	protected final void onResult(final String result)
	{
		if(!TextUtils.isEmpty(result))
		{
			this.application.groupIdString = result;
			this.application.groupIdList = new ArrayList(Arrays.asList(result.split(",")));
		}
	}
}
