/*
 * List adapter that draws the activity's smsItems as rows showing text and time. In edit mode each
 * row also shows a checkbox driven by checkedItems. Item ids are the stored row ids.
 */
package cn.com.evberia.yunque.ui.SMS;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.unicom.yunque.R;

final class SmsListAdapter
  extends BaseAdapter
{

  final CompanySMSActivity activity;

  SmsListAdapter(CompanySMSActivity companysmsactivity)
  {
    super();
    activity = companysmsactivity;
  }

  @Override
  public final int getCount()
  {
    return activity.smsItems.size();
  }

  @Override
  public final Object getItem(int i)
  {
    return activity.smsItems.get(i);
  }

  @Override
  public final long getItemId(int i)
  {
    // This is the company_sms _id.
    return activity.smsItems.get(i).getId();
  }

  @Override
  public final View getView(int i, View view, ViewGroup viewgroup)
  {

    ViewHolder viewholder;
    LayoutInflater layoutinflater = (LayoutInflater)activity.getSystemService("layout_inflater");
    // Recycled rows keep their ViewHolder in the tag, so the three child lookups happen only once
    // per inflated row.
    if(view == null)
    {
      view = layoutinflater.inflate(R.layout.com_sms_list_item, null);
      viewholder = new ViewHolder(this);
      viewholder.checkBox = (CheckBox)view.findViewById(R.id.is_check);
      viewholder.contentView = (TextView)view.findViewById(R.id.com_sms_item_content);
      viewholder.timeView = (TextView)view.findViewById(R.id.com_sms_item_time);
      view.setTag(viewholder);
    } else
    {
      viewholder = (ViewHolder)view.getTag();
    }
    if(activity.editMode)
    {
      viewholder.checkBox.setVisibility(View.VISIBLE);
      boolean flag;
      // Checked state is applied only when checkedItems exists and has one slot per item; for
      // example, 5 slots against 6 loaded items leaves the checkbox as the recycled row had it
      // instead of indexing past the array.
      if(activity.checkedItems != null)
        flag = true;
      else
        flag = false;
      if(!(flag && (activity.checkedItems.length == activity.smsItems.size()))){
        flag = false;
      } else {
        flag = true;
      }
      
      if(flag)
        viewholder.checkBox.setChecked(activity.checkedItems[i]);
    } else
    {
      // Outside edit mode the checkbox is hidden but its checked state is not reset.
      viewholder.checkBox.setVisibility(View.GONE);
    }
    SmsItem smsitem = activity.smsItems.get(i);
    viewholder.contentView.setText(smsitem.getContent());
    viewholder.timeView.setText(smsitem.getTime());
    return view;
  }
}
