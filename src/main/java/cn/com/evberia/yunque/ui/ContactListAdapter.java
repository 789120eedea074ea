package cn.com.evberia.yunque.ui;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.unicom.yunque.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.com.evberia.yunque.model.Badge;
import cn.com.evberia.yunque.model.Contact;

final class ContactListAdapter extends BaseAdapter
{

    ContactListAdapter(CompanyContactsActivity companycontactsactivity)
    {
        items = new LinkedList();
        selectedContacts = new HashMap();
        checkedGroupIds = new HashSet();
        activity = companycontactsactivity;
    }

    private void removeDepartmentItem(String s)
    {
        int i = items.size();
        int j = -1;
        for(int k = 0; k < i; k++)
            if(((ContactViewState)items.get(k)).contactId == 1 && ((ContactViewState)items.get(k)).photoPath.equals(s))
            {
                j = k;
                break;
            }

        if(j != -1)
            items.remove(j);
    }

    private ContactViewState getItemAt(int i)
    {
        return (ContactViewState)items.get(i);
    }

    private void removeContactItemById(int i)
    {
        int j = items.size();
        int k = -1;
        for(int l = 0; l < j; l++)
            if(((ContactViewState)items.get(l)).contactId == 2 && ((ContactViewState)items.get(l)).groupId == i)
            {
                k = l;
                break;
            }

        if(k != -1)
            items.remove(k);
    }

    public final void clear()
    {
        items.clear();
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int i)
    {
        return getItemAt(i);
    }

    public final long getItemId(int i)
    {
        return 0L;
    }

    public final int getItemViewType(int i)
    {
        return getItemAt(i).contactId;
    }

    public final int getViewTypeCount()
    {
        return 4;
    }

    public final View getView(int i, View view, ViewGroup viewgroup)
    {
        ContactViewState contactviewstate = getItemAt(i);
        if(view == null)
            switch(contactviewstate.contactId)
            {
            default:
                break;

            case 0:
                view = activity.getLayoutInflater().inflate(R.layout.company_list_company_item, null);
                view.setPadding(10, 18, 0, 18);
                ViewHolder viewholder4 = new ViewHolder(this);
                viewholder4.expanderView = (ImageView)view.findViewById(R.id.iv_expander);
                viewholder4.nameView = (TextView)view.findViewById(R.id.tv_name);
                view.setTag(viewholder4);
                break;

            case 1:
                view = activity.getLayoutInflater().inflate(R.layout.company_list_company_item, null);
                view.setPadding(40, 15, 0, 15);
                ViewHolder viewholder3 = new ViewHolder(this);
                viewholder3.expanderView = (ImageView)view.findViewById(R.id.iv_expander);
                viewholder3.nameView = (TextView)view.findViewById(R.id.tv_name);
                viewholder3.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
                view.setTag(viewholder3);
                break;

            case 2:
                view = activity.getLayoutInflater().inflate(R.layout.company_list_contact_item, null);
                view.setPadding(35, 15, 0, 15);
                ViewHolder viewholder2 = new ViewHolder(this);
                viewholder2.checkBox = (CheckBox)view.findViewById(R.id.cb_select);
                viewholder2.nameView = (TextView)view.findViewById(R.id.tv_name);
                viewholder2.mobileView = (TextView)view.findViewById(R.id.tv_mobile);
                viewholder2.companyView = (TextView)view.findViewById(R.id.tv_company);
                viewholder2.departmentView = (TextView)view.findViewById(R.id.tv_department);
                viewholder2.jobView = (TextView)view.findViewById(R.id.tv_job);
                view.setTag(viewholder2);
                break;

            case 3:
                view = activity.getLayoutInflater().inflate(R.layout.company_list_operate_item, null);
                ViewHolder viewholder1 = new ViewHolder(this);
                viewholder1.checkBox = (CheckBox)view.findViewById(R.id.cb_select);
                view.setTag(viewholder1);
                break;

            }
        ViewHolder viewholder = (ViewHolder)view.getTag();
        switch(contactviewstate.contactId)
        {
        case 1:
            if(contactviewstate.selected)
                viewholder.expanderView.setBackgroundResource(R.drawable.expander_in);
            else
                viewholder.expanderView.setBackgroundResource(R.drawable.expander_out);
            // department rows are stored as "<company>#@#<department>"
            int separatorIndex = contactviewstate.photoPath.indexOf("#@#");
            viewholder.nameView.setText(contactviewstate.photoPath.substring(separatorIndex + 3));
            break;

        case 0:
            if(contactviewstate.selected)
                viewholder.expanderView.setBackgroundResource(R.drawable.expander_in);
            else
                viewholder.expanderView.setBackgroundResource(R.drawable.expander_out);
            viewholder.nameView.setText(contactviewstate.photoPath);
            break;

        case 2:
            viewholder.nameView.setText(contactviewstate.photoPath);
            viewholder.mobileView.setText(contactviewstate.remark);
            viewholder.companyView.setText(contactviewstate.displayName);
            viewholder.departmentView.setText(contactviewstate.phoneNumber);
            viewholder.jobView.setText(contactviewstate.email);
            if(activity.selectedCount == 0)
                viewholder.checkBox.setVisibility(View.GONE);
            else
            if(activity.selectedCount == 1)
            {
                viewholder.checkBox.setVisibility(View.VISIBLE);
                viewholder.checkBox.setOnCheckedChangeListener(new ContactCheckListener(this, contactviewstate));
                if(selectedContacts.containsKey(Integer.valueOf(contactviewstate.groupId)))
                    viewholder.checkBox.setChecked(true);
                else
                    viewholder.checkBox.setChecked(false);
            }
            break;

        case 3:
            view.setPadding(35, 15, 0, 15);
            viewholder.checkBox.setOnCheckedChangeListener(null);
            viewholder.checkBox.setChecked(contactviewstate.selected);
            viewholder.checkBox.setOnCheckedChangeListener(new OperateCheckListener(this, contactviewstate, i));
            break;

        }
        return view;
    }

    public final void selectContactsAfter(int i)
    {
        int j = getCount();
        for(int k = i + 1; k < j; k++)
        {
            ContactViewState contactviewstate = getItemAt(k);
            if(contactviewstate.contactId != 2)
                break;
            if(selectedContacts.containsKey(Integer.valueOf(contactviewstate.groupId)))
                continue;
            Contact contact = new Contact();
            contact.setId(contactviewstate.groupId);
            contact.setName(contactviewstate.photoPath);
            contact.setNote(contactviewstate.remark);
            contact.setAddress(contactviewstate.email);
            selectedContacts.put(Integer.valueOf(contactviewstate.groupId), contact);
        }

    }

    public final void setChildren(int i, List list)
    {
        if(list != null)
        {
            int j = list.size();
            if(i == 1)
            {
                for(int k = 0; k < j; k++)
                {
                    Badge badge1 = (Badge)list.get(k);
                    List list2 = (List)activity.selectedPersons.get((new StringBuilder(String.valueOf(activity.tempGroupName))).append("#@#").append(badge1.getLabel()).toString());
                    setChildren(2, list2);
                    String s1 = activity.tempGroupName;
                    s1 = (new StringBuilder(String.valueOf(s1))).append("#@#").append(badge1.getLabel()).toString();
                    removeDepartmentItem(s1);
                }

            } else
            if(i == 2)
            {
                int l = activity.selectedGroupId;
                if(getItemAt(l).selected)
                    checkedGroupIds.add(activity.groupName);
                else
                    checkedGroupIds.remove(activity.groupName);
                items.remove(l);
                for(int i1 = 0; i1 < j; i1++)
                {
                    Contact contact = (Contact)list.get(i1);
                    removeContactItemById(contact.getId());
                }

            }
        }
    }

    public final void addData(int i, List list, int j)
    {
        if(list != null)
        {
            int k = list.size();
            if(i == 0)
            {
                for(int i2 = 0; i2 < k; i2++)
                {
                    Badge badge3 = (Badge)list.get(i2);
                    ContactViewState contactviewstate3 = new ContactViewState(activity);
                    contactviewstate3.contactId = i;
                    contactviewstate3.groupId = badge3.getId();
                    contactviewstate3.photoPath = badge3.getLabel();
                    items.add(j + i2, contactviewstate3);
                }

            } else
            if(i == 1)
            {
                for(int l1 = 0; l1 < k; l1++)
                {
                    Badge badge2 = (Badge)list.get(l1);
                    ContactViewState contactviewstate2 = new ContactViewState(activity);
                    contactviewstate2.contactId = i;
                    contactviewstate2.groupId = badge2.getId();
                    contactviewstate2.photoPath = (new StringBuilder(String.valueOf(activity.tempGroupName))).append("#@#").append(badge2.getLabel()).toString();
                    items.add(j + l1, contactviewstate2);
                }

            } else
            if(i == 2)
            {
                if(activity.selectedCount == 1)
                {
                    ContactViewState contactviewstate = new ContactViewState(activity);
                    contactviewstate.contactId = 3;
                    if(checkedGroupIds.contains(activity.groupName))
                        contactviewstate.selected = true;
                    items.add(j, contactviewstate);
                    j++;
                }
                for(int i1 = 0; i1 < k; i1++)
                {
                    Contact contact = (Contact)list.get(i1);
                    ContactViewState contactviewstate1 = new ContactViewState(activity);
                    contactviewstate1.contactId = 2;
                    contactviewstate1.displayName = contact.getPhone();
                    contactviewstate1.phoneNumber = contact.getEmail();
                    contactviewstate1.groupId = contact.getId();
                    contactviewstate1.photoPath = contact.getName();
                    contactviewstate1.email = contact.getAddress();
                    contactviewstate1.remark = contact.getNote();
                    items.add(j + i1, contactviewstate1);
                }

            }
        }
        System.out.println((new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" addData data count:").append(items.size()).toString());
    }

    public final void rebuildItems()
    {
        List list = new LinkedList();
        int i = getCount();
        for(int j = 0; j < i; j++)
        {
            ContactViewState contactviewstate1 = getItemAt(j);
            list.add(contactviewstate1);
            if(contactviewstate1.selected && contactviewstate1.contactId == 1)
            {
                ContactViewState contactviewstate = new ContactViewState(activity);
                contactviewstate.contactId = 3;
                list.add(contactviewstate);
            }
        }

        items = list;
    }

    public final void deselectContactsAfter(int i)
    {
        int j = getCount();
        for(int k = i + 1; k < j; k++)
        {
            ContactViewState contactviewstate = getItemAt(k);
            if(contactviewstate.contactId != 2)
                break;
            selectedContacts.remove(Integer.valueOf(contactviewstate.groupId));
        }

    }

    public final void removeOperateItems()
    {
        Iterator iterator = items.iterator();
        do
        {
            if(!iterator.hasNext())
                break;
            if(((ContactViewState)iterator.next()).contactId == 3)
                iterator.remove();
        } while(true);
    }

    // row types: 0 company, 1 department, 2 contact, 3 select-all row
    private List items;
    Map selectedContacts;
    Set checkedGroupIds;
    final CompanyContactsActivity activity;
}
