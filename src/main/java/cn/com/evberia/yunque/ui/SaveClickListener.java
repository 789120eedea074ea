/*
 * Closes GroupSettingDrag. In mode 0 it first returns the adapter's current order under
 * "groupSort" with RESULT_OK; in any other mode it finishes without setting a result.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

//返回分组排序结果并关闭
final class SaveClickListener implements View.OnClickListener {
	SaveClickListener(GroupSettingDrag setting)
    {
    	this.activity = setting;
    }
    private final GroupSettingDrag activity;

	@Override
	public final void onClick(View v) {
		// The result must be set before finish for the caller to receive it.
		if (activity.dataSource == 0) {
			Intent intent = new Intent();
			intent.putStringArrayListExtra("groupSort", activity.sortAdapter.getGroupList());
			activity.setResult(Activity.RESULT_OK, intent);
		}
		activity.finish();
	}

}
