/*
 * Confirm button handler for a Tools prompt. If the checkbox is ticked it saves true under prefKey
 * in user preferences, then it opens the tool at index whether or not the box was ticked.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import cn.com.evberia.yunque.YunQueApplication;

final class ToolsConfirmClickListener implements DialogInterface.OnClickListener{
	final Tools tools;
	private final CheckBox checkBox;
	private final String prefKey;
	private final int index;
	
	ToolsConfirmClickListener(Tools tools, CheckBox checkBox,String prefKey, int index){
		this.tools = tools;
		this.checkBox = checkBox;
		this.prefKey = prefKey;
		this.index = index;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if(checkBox.isChecked()){
			SharedPreferences.Editor prefEditor = YunQueApplication.userPreferences.edit();
			// Only true is ever written here; leaving the box unticked does not clear an earlier
			// saved choice.
			prefEditor.putBoolean(prefKey, true);
			prefEditor.commit();
		}
		tools.openTool(index);
	}
}
