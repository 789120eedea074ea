/*
 * Dispatches a choice from the group options list by item index. Index 0 calls sendSmsToGroup, 1
 * opens the rename dialog and 2 the dissolve dialog for the group captured at construction. Other
 * indexes are ignored.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

import cn.com.evberia.yunque.model.GroupInfo;

final class ContactOptionsDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    ContactOptionsDialogListener(CompanyContactsActivity companycontactsactivity, GroupInfo groupinfo)
    {
        activity = companycontactsactivity;
        group = groupinfo;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        switch(i)
        {
        case 0:
            CompanyContactsActivity.sendSmsToGroup(activity);
            break;

        case 1:
            CompanyContactsActivity.showRenameGroupDialog(activity, group);
            break;

        case 2:
            CompanyContactsActivity.showDissolveGroupDialog(activity, group);
            break;

        default:
            break;
        }
    }

    final CompanyContactsActivity activity;
    private final GroupInfo group;
}
