/*
 * Backs the company contact list with one flat LinkedList of ContactViewState rows, whose
 * contactId gives the row type. Row order encodes the tree: company rows, department rows inserted
 * under them, then contact rows, with an optional select-all row ahead of a department's contacts.
 * addData inserts one level of rows at a given index and setChildren removes them again. Both read
 * activity.tempGroupName, groupName, selectedGroupId and selectedPersons, which
 * CompanyItemClickListener sets. Selection lives in selectedContacts keyed by contact id.
 */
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

    ContactListAdapter(CompanyContactsActivity companyActivity)
    {
        items = new LinkedList();
        selectedContacts = new HashMap();
        checkedGroupIds = new HashSet();
        activity = companyActivity;
    }

    /**
     * Removes only the first department row whose key equals departmentKey. A later duplicate
     * would stay.
     */
    private void removeDepartmentItem(String departmentKey)
    {
        int itemCount = items.size();
        int foundIndex = -1;
        for(int k = 0; k < itemCount; k++)
            if(((ContactViewState)items.get(k)).contactId == 1 && ((ContactViewState)items.get(k)).photoPath.equals(departmentKey))
            {
                foundIndex = k;
                break;
            }

        if(foundIndex != -1)
            items.remove(foundIndex);
    }

    private ContactViewState getItemAt(int position)
    {
        return (ContactViewState)items.get(position);
    }

    /**
     * Removes only the first contact row with the given id. If the same contact is listed under
     * two expanded departments, one call removes just one of them.
     */
    private void removeContactItemById(int targetId)
    {
        int itemCount = items.size();
        int foundIndex = -1;
        for(int l = 0; l < itemCount; l++)
            if(((ContactViewState)items.get(l)).contactId == 2 && ((ContactViewState)items.get(l)).groupId == targetId)
            {
                foundIndex = l;
                break;
            }

        if(foundIndex != -1)
            items.remove(foundIndex);
    }

    public final void clear()
    {
        items.clear();
    }

    public final int getCount()
    {
        return items.size();
    }

    public final Object getItem(int position)
    {
        return getItemAt(position);
    }

    public final long getItemId(int position)
    {
        // Every row reports id 0, so rows are identified by position, never by id.
        return 0L;
    }

    public final int getItemViewType(int position)
    {
        // The row type doubles as the view type, so it must stay within 0..3 to fit
        // getViewTypeCount. Recycled views passed to getView are then always of the row's own
        // layout.
        return getItemAt(position).contactId;
    }

    public final int getViewTypeCount()
    {
        return 4;
    }

    public final View getView(int position, View view, ViewGroup parent)
    {
        ContactViewState rowState = getItemAt(position);
        // Views are inflated only when no recycled one is given. The ViewHolder tag stores the
        // child views so binding below needs no lookups.
        if(view == null)
            switch(rowState.contactId)
            {
            default:
                break;

            case 0:
                view = activity.getLayoutInflater().inflate(R.layout.company_list_company_item, null);
                // Left padding grows with depth: 10 for companies, 40 for departments and 35 for
                // contacts. The select-all row gets 35, set while binding.
                view.setPadding(10, 18, 0, 18);
                ViewHolder companyHolder = new ViewHolder(this);
                companyHolder.expanderView = (ImageView)view.findViewById(R.id.iv_expander);
                companyHolder.nameView = (TextView)view.findViewById(R.id.tv_name);
                view.setTag(companyHolder);
                break;

            case 1:
                view = activity.getLayoutInflater().inflate(R.layout.company_list_company_item, null);
                view.setPadding(40, 15, 0, 15);
                ViewHolder departmentHolder = new ViewHolder(this);
                departmentHolder.expanderView = (ImageView)view.findViewById(R.id.iv_expander);
                departmentHolder.nameView = (TextView)view.findViewById(R.id.tv_name);
                departmentHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F);
                view.setTag(departmentHolder);
                break;

            case 2:
                view = activity.getLayoutInflater().inflate(R.layout.company_list_contact_item, null);
                view.setPadding(35, 15, 0, 15);
                ViewHolder contactHolder = new ViewHolder(this);
                contactHolder.checkBox = (CheckBox)view.findViewById(R.id.cb_select);
                contactHolder.nameView = (TextView)view.findViewById(R.id.tv_name);
                contactHolder.mobileView = (TextView)view.findViewById(R.id.tv_mobile);
                contactHolder.companyView = (TextView)view.findViewById(R.id.tv_company);
                contactHolder.departmentView = (TextView)view.findViewById(R.id.tv_department);
                contactHolder.jobView = (TextView)view.findViewById(R.id.tv_job);
                view.setTag(contactHolder);
                break;

            case 3:
                view = activity.getLayoutInflater().inflate(R.layout.company_list_operate_item, null);
                ViewHolder operateHolder = new ViewHolder(this);
                operateHolder.checkBox = (CheckBox)view.findViewById(R.id.cb_select);
                view.setTag(operateHolder);
                break;

            }
        ViewHolder holder = (ViewHolder)view.getTag();
        switch(rowState.contactId)
        {
        case 1:
            if(rowState.selected)
                holder.expanderView.setBackgroundResource(R.drawable.expander_in);
            else
                holder.expanderView.setBackgroundResource(R.drawable.expander_out);
            // department rows are stored as "<company>#@#<department>"
            int separatorIndex = rowState.photoPath.indexOf("#@#");
            // indexOf finds the first separator and only the text after it is shown. Without a
            // separator indexOf gives -1, so substring(2) drops the first two characters.
            holder.nameView.setText(rowState.photoPath.substring(separatorIndex + 3));
            break;

        case 0:
            if(rowState.selected)
                holder.expanderView.setBackgroundResource(R.drawable.expander_in);
            else
                holder.expanderView.setBackgroundResource(R.drawable.expander_out);
            holder.nameView.setText(rowState.photoPath);
            break;

        case 2:
            holder.nameView.setText(rowState.photoPath);
            holder.mobileView.setText(rowState.remark);
            holder.companyView.setText(rowState.displayName);
            holder.departmentView.setText(rowState.phoneNumber);
            holder.jobView.setText(rowState.email);
            // With selectedCount 0 the checkbox is hidden and its listener left as it was. With 1
            // a fresh listener is attached before setChecked, so restoring the stored state runs
            // ContactCheckListener for this row whenever the state changes.
            if(activity.selectedCount == 0)
                holder.checkBox.setVisibility(View.GONE);
            else
            if(activity.selectedCount == 1)
            {
                holder.checkBox.setVisibility(View.VISIBLE);
                holder.checkBox.setOnCheckedChangeListener(new ContactCheckListener(this, rowState));
                if(selectedContacts.containsKey(Integer.valueOf(rowState.groupId)))
                    holder.checkBox.setChecked(true);
                else
                    holder.checkBox.setChecked(false);
            }
            break;

        case 3:
            view.setPadding(35, 15, 0, 15);
            // The listener is detached first so that restoring rowState.selected on a recycled
            // view does not fire the previous row's OperateCheckListener and alter the selection.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(rowState.selected);
            // The position is captured at bind time. It stays correct only while no rows are
            // inserted or removed before this one.
            holder.checkBox.setOnCheckedChangeListener(new OperateCheckListener(this, rowState, position));
            break;

        }
        return view;
    }

    /**
     * Starts after the select-all row and stops at the first row that is not a contact. For
     * example, with rows [dept, select-all, c1, c2, dept2] and position 1, only c1 and c2 are
     * added. Ids already present keep their existing Contact.
     */
    public final void selectContactsAfter(int position)
    {
        int itemCount = getCount();
        for(int k = position + 1; k < itemCount; k++)
        {
            ContactViewState rowState = getItemAt(k);
            if(rowState.contactId != 2)
                break;
            if(selectedContacts.containsKey(Integer.valueOf(rowState.groupId)))
                continue;
            Contact contact = new Contact();
            contact.setId(rowState.groupId);
            contact.setName(rowState.photoPath);
            contact.setNote(rowState.remark);
            contact.setAddress(rowState.email);
            selectedContacts.put(Integer.valueOf(rowState.groupId), contact);
        }

    }

    /**
     * For type 1 the list holds a company's department badges: each department's cached contacts
     * are removed, then its row. For type 2 the list holds the Contact objects of the tapped
     * department. A null list changes nothing.
     */
    public final void setChildren(int rowType, List list)
    {
        if(list != null)
        {
            int childCount = list.size();
            if(rowType == 1)
            {
                for(int k = 0; k < childCount; k++)
                {
                    Badge departmentBadge = (Badge)list.get(k);
                    // members is null for a department whose contacts were never cached, and the
                    // recursive call then does nothing.
                    List members = (List)activity.selectedPersons.get((new StringBuilder(String.valueOf(activity.tempGroupName))).append("#@#").append(departmentBadge.getLabel()).toString());
                    setChildren(2, members);
                    String departmentKey = activity.tempGroupName;
                    departmentKey = (new StringBuilder(String.valueOf(departmentKey))).append("#@#").append(departmentBadge.getLabel()).toString();
                    removeDepartmentItem(departmentKey);
                }

            } else
            if(rowType == 2)
            {
                // The row at selectedGroupId is read and then removed by position before contacts
                // are removed by id. Its selected flag decides whether groupName stays in
                // checkedGroupIds for the next expansion.
                int groupPosition = activity.selectedGroupId;
                if(getItemAt(groupPosition).selected)
                    checkedGroupIds.add(activity.groupName);
                else
                    checkedGroupIds.remove(activity.groupName);
                items.remove(groupPosition);
                for(int memberIndex = 0; memberIndex < childCount; memberIndex++)
                {
                    Contact contact = (Contact)list.get(memberIndex);
                    removeContactItemById(contact.getId());
                }

            }
        }
    }

    /**
     * Inserts one level of rows starting at insertAt, in the order of the list. For example,
     * insertAt 3 with two badges puts them at 3 and 4 and shifts the former row 3 to 5. A null
     * list only logs the count.
     */
    public final void addData(int rowType, List list, int insertAt)
    {
        if(list != null)
        {
            int childCount = list.size();
            if(rowType == 0)
            {
                for(int companyIndex = 0; companyIndex < childCount; companyIndex++)
                {
                    Badge companyBadge = (Badge)list.get(companyIndex);
                    ContactViewState companyRow = new ContactViewState(activity);
                    companyRow.contactId = rowType;
                    companyRow.groupId = companyBadge.getId();
                    companyRow.photoPath = companyBadge.getLabel();
                    items.add(insertAt + companyIndex, companyRow);
                }

            } else
            if(rowType == 1)
            {
                for(int departmentIndex = 0; departmentIndex < childCount; departmentIndex++)
                {
                    Badge departmentBadge = (Badge)list.get(departmentIndex);
                    ContactViewState departmentRow = new ContactViewState(activity);
                    departmentRow.contactId = rowType;
                    departmentRow.groupId = departmentBadge.getId();
                    // Department rows store "<company>#@#<department>" built from tempGroupName,
                    // so tempGroupName must already name the owning company when this runs.
                    departmentRow.photoPath = (new StringBuilder(String.valueOf(activity.tempGroupName))).append("#@#").append(departmentBadge.getLabel()).toString();
                    items.add(insertAt + departmentIndex, departmentRow);
                }

            } else
            if(rowType == 2)
            {
                // In selection mode a select-all row goes first, pre-checked if this department
                // was checked when last collapsed. insertAt is then advanced so the contacts
                // follow it.
                if(activity.selectedCount == 1)
                {
                    ContactViewState operateRow = new ContactViewState(activity);
                    operateRow.contactId = 3;
                    if(checkedGroupIds.contains(activity.groupName))
                        operateRow.selected = true;
                    items.add(insertAt, operateRow);
                    insertAt++;
                }
                for(int contactIndex = 0; contactIndex < childCount; contactIndex++)
                {
                    Contact contact = (Contact)list.get(contactIndex);
                    ContactViewState contactRow = new ContactViewState(activity);
                    contactRow.contactId = 2;
                    // Contact fields land in differently named row fields: phone in displayName,
                    // email in phoneNumber, address in email and note in remark. getView and the
                    // listeners read them back by these names, so both sides must change together.
                    contactRow.displayName = contact.getPhone();
                    contactRow.phoneNumber = contact.getEmail();
                    contactRow.groupId = contact.getId();
                    contactRow.photoPath = contact.getName();
                    contactRow.email = contact.getAddress();
                    contactRow.remark = contact.getNote();
                    items.add(insertAt + contactIndex, contactRow);
                }

            }
        }
        System.out.println((new StringBuilder(String.valueOf(CompanyContactsActivity.TAG))).append(" addData data count:").append(items.size()).toString());
    }

    /**
     * Copies every row and puts a fresh, unchecked select-all row right after each selected
     * department row. Existing select-all rows are copied too, so running it twice gives a
     * department two of them.
     */
    public final void rebuildItems()
    {
        List list = new LinkedList();
        int itemCount = getCount();
        for(int j = 0; j < itemCount; j++)
        {
            ContactViewState rowState = getItemAt(j);
            list.add(rowState);
            if(rowState.selected && rowState.contactId == 1)
            {
                ContactViewState operateRow = new ContactViewState(activity);
                operateRow.contactId = 3;
                list.add(operateRow);
            }
        }

        items = list;
    }

    /**
     * Clears the ids of the contiguous contact rows after position, stopping at the first row of
     * another type, just as selectContactsAfter does when adding.
     */
    public final void deselectContactsAfter(int position)
    {
        int itemCount = getCount();
        for(int k = position + 1; k < itemCount; k++)
        {
            ContactViewState rowState = getItemAt(k);
            if(rowState.contactId != 2)
                break;
            selectedContacts.remove(Integer.valueOf(rowState.groupId));
        }

    }

    /**
     * The iterator's own remove lets every select-all row be dropped in one pass without index
     * shifts.
     */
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
    /**
     * Selected contacts keyed by Integer contact id, shared with ContactCheckListener and
     * OperateCheckListener. Its size is what the activity is given as the selection count.
     */
    Map selectedContacts;
    /**
     * groupName values of departments whose state addData reads back to pre-check a new select-all
     * row.
     */
    Set checkedGroupIds;
    final CompanyContactsActivity activity;
}
