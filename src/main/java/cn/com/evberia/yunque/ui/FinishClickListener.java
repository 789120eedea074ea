/*
 * Closes GroupSetting when the bound view is clicked, without setting a result.
 */
package cn.com.evberia.yunque.ui;

import android.view.View;

//finish按钮监听器
final class FinishClickListener implements View.OnClickListener {
	FinishClickListener(GroupSetting setting)
    {
    	this.activity=setting;
    }
    private final GroupSetting activity;

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
