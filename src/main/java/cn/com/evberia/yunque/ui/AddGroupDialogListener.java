/*
 * Handles the confirm button of the create-group dialog by trimming the typed name. An empty
 * result shows a toast and reopens the dialog through
 * CompanyContactsActivity.showCreateGroupDialog. A non-empty name becomes the single argument of a
 * new CreateGroupTask.
 */
package cn.com.evberia.yunque.ui;

import android.widget.Toast;
import android.content.DialogInterface;
import android.widget.EditText;

import cn.com.evberia.yunque.utils.UiHelper;

final class AddGroupDialogListener
    implements android.content.DialogInterface.OnClickListener
{

    AddGroupDialogListener(CompanyContactsActivity companycontactsactivity, EditText edittext)
    {
        activity = companycontactsactivity;
        nameEditText = edittext;
    }

    public final void onClick(DialogInterface dialoginterface, int i)
    {
        String s = nameEditText.getText().toString().trim();
        // Because the check runs after trim, a name made only of spaces counts as empty and
        // reopens the dialog instead of starting a task.
        if(s.length() == 0)
        {
            // getInstance is called with the activity before the static showToast, and its return
            // value is discarded.
            UiHelper.getInstance(activity);
            UiHelper.showToast("\u8BF7\u8F93\u5165\u7EC4\u540D\u79F0", Toast.LENGTH_SHORT);
            CompanyContactsActivity.showCreateGroupDialog(activity);
        } else
        {
            // The task receives the trimmed name, not the raw input, as its only parameter.
            CreateGroupTask creategrouptask = new CreateGroupTask(activity);
            String as[] = new String[1];
            as[0] = s;
            creategrouptask.execute(as);
        }
    }

    private final EditText nameEditText;
    final CompanyContactsActivity activity;
}
