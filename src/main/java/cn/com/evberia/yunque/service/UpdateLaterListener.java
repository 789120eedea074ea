/*
 * Handles the postpone button of the update offer. For an automatic check with the reminder box
 * unchecked, it stores show_update_notice as true in the shared user preferences and shows a tip
 * dialog that NoticeDismissListener closes. In every other case it just cancels the offer dialog.
 */
package cn.com.evberia.yunque.service;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.CheckBox;

import cn.com.evberia.yunque.YunQueApplication;

import com.unicom.yunque.R;

final class UpdateLaterListener implements DialogInterface.OnClickListener {
    final UpdateCheckTask owner;
    private final CheckBox reminderBox;

    UpdateLaterListener(UpdateCheckTask task, CheckBox checkBox) {
        owner = task;
        reminderBox = checkBox;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        if (UpdateCheckTask.manualCheck)
            dialog.cancel();
        else if (!reminderBox.isChecked()) {
            // The preference is committed synchronously, before the tip dialog appears.
            SharedPreferences.Editor profileEditor = YunQueApplication.userPreferences.edit();
            profileEditor.putBoolean("show_update_notice", true);
            profileEditor.commit();
            AlertDialog.Builder builder = new AlertDialog.Builder(owner.context);
            // Not cancelable, so the tip can only be closed with its OK button.
            builder.setTitle(R.string.title_tip).setMessage("\u60A8\u4E0B\u6B21\u53EF\u4EE5\u5230\u3010\u8BBE\u7F6E\u3011-\u3010\u68C0\u67E5\u66F4\u65B0\u3011\u4E2D\u5347\u7EA7\u4E91\u96C0\uFF01").setCancelable(false).setIcon(android.R.drawable.ic_dialog_info);
            builder.setNeutralButton(R.string.OkButton, new NoticeDismissListener(this));
            AlertDialog noticeDialog = builder.create();
            noticeDialog.show();
        } else {
            dialog.cancel();
        }
    }
}
