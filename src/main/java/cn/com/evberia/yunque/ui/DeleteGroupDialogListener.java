/*
 * On a click, starts a DelGroupTask with no arguments for the group captured at construction. The
 * button index is not checked, so any button this listener is attached to triggers the task.
 */
package cn.com.evberia.yunque.ui;

import android.content.DialogInterface;

import cn.com.evberia.yunque.model.GroupInfo;

final class DeleteGroupDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    DeleteGroupDialogListener(CompanyContactsActivity companycontactsactivity, GroupInfo groupinfo)
    {
        activity = companycontactsactivity;
        group = groupinfo;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        (new DelGroupTask(activity, group)).execute(new String[0]);
    }

    private final GroupInfo group;
    final CompanyContactsActivity activity;
}
