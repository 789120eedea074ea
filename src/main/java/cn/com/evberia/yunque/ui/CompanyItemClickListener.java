/*
 * Reacts to taps in the company contact list according to the tapped row's type, which is held in
 * contactId. Company and department rows toggle their expanded state. Expanding inserts cached
 * children from activity.selectedPersons, or starts a fetch task when nothing is cached, and
 * collapsing removes the children through the adapter's setChildren. Contact rows either open a
 * detail screen or toggle their checkbox, depending on activity.selectedCount. Tapping the
 * select-all row toggles its checkbox, which fires OperateCheckListener.
 */
package cn.com.evberia.yunque.ui;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.List;

import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;

final class CompanyItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    CompanyItemClickListener(CompanyContactsActivity companycontactsactivity)
    {
        activity = companycontactsactivity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The tapped position is stored first, because addData uses selectedGroupId as its insert
        // index and setChildren uses it as the position of the row it reads and removes.
        activity.selectedGroupId = i;
        ContactViewState contactviewstate = (ContactViewState)adapterview.getItemAtPosition(i);
        System.out.println((new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" pos:").append(activity.selectedGroupId).append(" name:").append(contactviewstate.photoPath).toString());
        // Here contactId is the row type (0 company, 1 department, 2 contact, 3 select-all), not a
        // contact id.
        switch(contactviewstate.contactId)
        {
        case 0:
            // For company rows photoPath holds the company label. It is kept in tempGroupName so
            // that addData and setChildren can build "<company>#@#<department>" keys from it.
            activity.tempGroupName = contactviewstate.photoPath;
            if(!contactviewstate.selected)
            {
                contactviewstate.selected = true;
                ((ImageView)view.findViewById(R.id.iv_expander)).setBackgroundResource(R.drawable.expander_in);
                List list1 = (List)activity.selectedPersons.get(activity.tempGroupName);
                // A null cache entry means this company's departments have not been loaded, so
                // FetchDepartmentTask is started instead. A cached list is inserted directly.
                if(list1 == null)
                {
                    (new FetchDepartmentTask(activity)).execute(new String[0]);
                } else
                {
                    activity.contactAdapter.addData(1, list1, activity.selectedGroupId);
                    activity.contactAdapter.notifyDataSetChanged();
                }
            } else
            {
                contactviewstate.selected = false;
                ((ImageView)view.findViewById(R.id.iv_expander)).setBackgroundResource(R.drawable.expander_out);
                List list = (List)activity.selectedPersons.get(activity.tempGroupName);
                // setChildren removes the cached contacts of each department before removing that
                // department's row. If nothing is cached, the list is null and setChildren does
                // nothing.
                activity.contactAdapter.setChildren(1, list);
                activity.contactAdapter.notifyDataSetChanged();
            }
            break;

        case 1:
            // For department rows photoPath holds the full "<company>#@#<department>" key, which
            // is also the selectedPersons key for that department's contacts.
            activity.groupName = contactviewstate.photoPath;
            if(!contactviewstate.selected)
            {
                contactviewstate.selected = true;
                ((ImageView)view.findViewById(R.id.iv_expander)).setBackgroundResource(R.drawable.expander_in);
                List list3 = (List)activity.selectedPersons.get(activity.groupName);
                if(list3 == null)
                {
                    (new FetchContactTask(activity)).execute(new String[0]);
                } else
                {
                    activity.contactAdapter.addData(2, list3, activity.selectedGroupId);
                    activity.contactAdapter.notifyDataSetChanged();
                }
            } else
            {
                contactviewstate.selected = false;
                ((ImageView)view.findViewById(R.id.iv_expander)).setBackgroundResource(R.drawable.expander_out);
                List list2 = (List)activity.selectedPersons.get(activity.groupName);
                activity.contactAdapter.setChildren(2, list2);
                activity.contactAdapter.notifyDataSetChanged();
            }
            break;

        case 2:
            // selectedCount works as a mode here: 0 opens the detail screen and 1 toggles the
            // checkbox. Any other value leaves a contact tap without effect.
            if(activity.selectedCount == 0)
            {
                Contact2 contact2 = new Contact2();
                contact2.setDisplayName(contactviewstate.photoPath);
                ArrayList arraylist = new ArrayList();
                // Row fields are mapped back as addData stored them: displayName (shown as
                // company), phoneNumber (shown as department) and email (shown as job). Each
                // organization entry pairs a fixed label with one of the first two values and the
                // job.
                arraylist.add(new String[] {
                    "\u516C\u53F8", contactviewstate.displayName, contactviewstate.email
                });
                arraylist.add(new String[] {
                    "\u90E8\u95E8", contactviewstate.phoneNumber, contactviewstate.email
                });
                contact2.setOrganizations(arraylist);
                ArrayList phones;
                // remark holds the value shown in tv_mobile. When it is empty, the detail gets a
                // null phone list rather than an empty one.
                if(!TextUtils.isEmpty(contactviewstate.remark))
                {
                    phones = new ArrayList();
                    phones.add(new Contact3(null, activity.getString(R.string.main_setting_mobile), contactviewstate.remark));
                } else
                {
                    phones = null;
                }
                contact2.setPhones(phones);
                Intent intent = new Intent(activity, CompanyContactDetail.class);
                intent.putExtra("contact", contact2);
                activity.startActivity(intent);
                break;
            }
            if(activity.selectedCount == 1)
            {
                // Flipping the checkbox fires the ContactCheckListener bound in getView, which
                // updates selectedContacts; the tap itself changes no data.
                ViewHolder viewholder = (ViewHolder)view.getTag();
                viewholder.checkBox.setChecked(!viewholder.checkBox.isChecked());
            }
            break;

        case 3:
        {
            // This checkbox carries an OperateCheckListener, so flipping it selects or clears
            // every contact row directly beneath.
            ViewHolder viewholder1 = (ViewHolder)view.getTag();
            viewholder1.checkBox.setChecked(!viewholder1.checkBox.isChecked());
            System.out.println((new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" mOnItemClickListener oper show:").append(contactviewstate.selected).toString());
            break;
        }

        default:
            break;
        }
    }

    final CompanyContactsActivity activity;
}
