/*
 * Cancel-button handler for the same dialogs. A ticked box still stores true under the preference
 * key, so the next tap launches the tool without asking; the dialog is then dismissed.
 */
package cn.com.evberia.yunque.ui.apps;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import cn.com.evberia.yunque.YunQueApplication;

final class DismissClickListener implements DialogInterface.OnClickListener {

	private final CheckBox checkBox;
	private final String prefKey;

	DismissClickListener(AppGridFragment paramToolsGridFragment,
			CheckBox checkBox, String key) {
		this.fragment = paramToolsGridFragment;
		this.checkBox = checkBox;
		this.prefKey = key;
	}

	final AppGridFragment fragment;

	public final void onClick(DialogInterface dialogInterface, int paramInt) {
		if (checkBox.isChecked()) {
			SharedPreferences.Editor editor = YunQueApplication.userPreferences.edit();
			editor.putBoolean(prefKey, true);
			editor.commit();
		}
		dialogInterface.dismiss();
	}
}
