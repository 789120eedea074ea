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
            activity.startAddMembers();
            break;

        case 1:
            activity.showRenameGroupDialog(group);
            break;

        case 2:
            activity.showDeleteGroupDialog(group);
            break;

        default:
            break;
        }
    }

    final CompanyContactsActivity activity;
    private final GroupInfo group;
}
