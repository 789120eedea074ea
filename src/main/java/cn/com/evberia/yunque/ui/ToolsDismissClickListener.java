/*
 * Dismiss button handler for a Tools prompt. A ticked checkbox saves true under prefKey just as
 * the confirm handler does, and then the dialog closes without opening any tool.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import cn.com.evberia.yunque.YunQueApplication;

final class ToolsDismissClickListener implements DialogInterface.OnClickListener{
	final Tools tools;
	private final CheckBox checkBox;
	private final String prefKey;
	
	ToolsDismissClickListener(Tools tools, CheckBox checkBox, String prefKey){
		this.tools = tools;
		this.checkBox = checkBox;
		this.prefKey = prefKey;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(checkBox.isChecked()){
			SharedPreferences.Editor prefEditor = YunQueApplication.userPreferences.edit();
			prefEditor.putBoolean(prefKey, true);
			prefEditor.commit();
		}
		// The preference is committed before the dismiss, so the choice is saved even if the
		// screen goes away right after.
		dialog.dismiss();
	}
}
