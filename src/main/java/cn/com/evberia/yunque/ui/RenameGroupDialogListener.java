/*
 * Handles the confirm button of the rename dialog. A blank name shows a toast and reopens the
 * dialog for the same group. Otherwise an EditGroupTask is started with the group id and the new
 * name as its two arguments.
 */
package cn.com.evberia.yunque.ui;

import android.widget.Toast;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.com.evberia.yunque.model.GroupInfo;
import cn.com.evberia.yunque.utils.UiHelper;

final class RenameGroupDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    RenameGroupDialogListener(CompanyContactsActivity companycontactsactivity, EditText edittext, GroupInfo groupinfo)
    {
        activity = companycontactsactivity;
        nameEditText = edittext;
        group = groupinfo;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        // Only the check uses trimmed text, so the name sent as the second argument keeps any
        // surrounding spaces.
        String s = nameEditText.getText().toString();
        if(s.trim().length() == 0)
        {
            UiHelper.getInstance(activity);
            UiHelper.showToast("\u8BF7\u8F93\u5165\u7EC4\u540D\u79F0", Toast.LENGTH_SHORT);
            CompanyContactsActivity.showRenameGroupDialog(activity, group);
        } else
        {
            EditGroupTask editgrouptask = new EditGroupTask(activity);
            String as[] = new String[2];
            as[0] = String.valueOf(group.getId());
            as[1] = s;
            editgrouptask.execute(as);
        }
    }

    private final GroupInfo group;
    private final EditText nameEditText;
    final CompanyContactsActivity activity;
}
