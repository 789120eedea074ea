/*
 * Feeds the contact list a mixed item list: Contact2 entries become contact rows, and strings
 * found in sectionTags become tag header rows. buildSectionIndex fills two fields on the owning
 * Contacts: placeholderList holds the section labels and options maps each label to its list
 * position. getSections, getPositionForSection and getSectionForPosition read those two fields
 * back for the SectionIndexer. How a row looks depends on the screen's actionInProgress (search
 * layout), fontSize and showAvatar, and a non-empty keyword highlights matches.
 */
package cn.com.evberia.yunque.ui;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.model.Contact2;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ContactsAdapter extends ArrayAdapter implements SectionIndexer {

  public ContactsAdapter(Contacts outer, Context context) {
    // The base adapter gets a null list; getCount and getItem read the items field instead.
    super(context, 0, (List)null);
    contacts = outer;
    inflater = LayoutInflater.from(context);
    items = null;
    // Run here so that placeholderList and options already exist, holding just the header
    // placeholders, before any data arrives.
    buildSectionIndex(null);
  }

  /**
   * Replaces the rows and keyword and rebuilds the index from the same list, so the sections match
   * the new rows; it does not call notifyDataSetChanged.
   */
  static void setItems(ContactsAdapter adapter, ArrayList<Object> items, String keyword) {
    adapter.items = items;
    adapter.keyword = keyword;
    adapter.buildSectionIndex(items);
  }

  // 根据必要信息建立索引
  final void buildSectionIndex(ArrayList<Object> list) {
    contacts.options = new HashMap<String, Integer>();
    int count = 0, j = 0, index = 0;
    // One placeholder per list header is taken from Contacts.SENTINEL_ARRAY, so that array needs
    // at least headerViewsCount entries.
    final int headerViewsCount = contacts.contactListView.getHeaderViewsCount();
    count = contacts.sectionTags.size();
    // The array has room for the headers plus every sectionTags entry; slots that no label string
    // fills stay null.
    contacts.placeholderList = new String[headerViewsCount + count];
    String s;
    // 列表头的占位字符
    for (; index < headerViewsCount; index++, j++) {
      s = Contacts.SENTINEL_ARRAY[index];
      contacts.placeholderList[j] = s;
      contacts.options.put(s, index);
    }
    // 建立标签占位字符，位置接在列表头之后
    try {
      // Example with one header and list ["A", c1, c2, "B", c3]: options maps the sentinel to 0,
      // "A" to 1 and "B" to 4, and placeholderList becomes [sentinel, "A", "B"].
      if (list != null) {
        for (Object o : list) {
          if (o instanceof String) {
            s = (String)o;
            contacts.placeholderList[j] = s;
            contacts.options.put(s, index);
            j++;
          }
          // index advances for every item, label or not, so each label maps to its position in the
          // ListView, header offset included.
          index++;
        }
      }
    } catch (Exception e) {
      // Any exception while indexing is printed, and the entries added before it are kept.
      e.printStackTrace();
    }
  }

  @Override
  public final boolean areAllItemsEnabled() {
    // Returning false makes the list ask isEnabled for each row, which is how tag headers become
    // unclickable.
    return false;
  }

  @Override
  public final int getCount() {
    return items == null ? 0 : items.size();
  }

  @Override
  public final Object getItem(int position) {
    return items == null ? null : items.get(position);
  }

  @Override
  public final int getPositionForSection(int section) {
    String label = contacts.placeholderList[section];
    // 没有该标签的位置时返回0
    int position = 0;
    try {
	    position = (Integer)contacts.options.get(label);
	} catch (Exception e) {
		e.printStackTrace();
	}
    	android.util.Log.v("fuck", "FUCK section = " + section + ", letter = " + label + ", " + "position = " + position);
    return position;
  }

  @Override
  public final int getSectionForPosition(int position) {
    // Walks the sections in order and returns the last one whose start is at or before position.
    // With starts 0, 1 and 4, position 3 gives section 1 and position 7 gives section 2. This
    // relies on the starts rising with the section number.
    int prevIndex = 0;
    for (int i = 0; i < contacts.placeholderList.length; i++) {
      int index = getPositionForSection(i);
      if (index > position) {
        return prevIndex;
      }
      prevIndex = i;
    }

    return prevIndex;
  }

  @Override
  public final Object[] getSections() {
    return contacts.placeholderList;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    View view = convertView;
    Object o = getItem(position);
    // Every call inflates a fresh row, whether it is a contact or a tag.
    if (o instanceof Contact2) {
      // 区分搜索列表和 普通列表
      if (contacts.actionInProgress) {
        view = inflater.inflate(R.layout.local_contactlist_search, null);
      } else {
        view = inflater.inflate(R.layout.local_contactlist, null);
      }

      ContactViewHolder2 holder;
      if (convertView == null) {
        holder = new ContactViewHolder2((byte) 0);
        holder.iconView = (ImageView)view.findViewById(R.id.avatar);
        holder.phoneView = (TextView)view.findViewById(R.id.contact_name);
        if (contacts.actionInProgress) {
        	// 搜索时显示备注
          holder.nameView = (TextView)view.findViewById(R.id.contact_phone);
        }
      } else {
        holder = (ContactViewHolder2)convertView.getTag();
        if (holder == null) {
          holder = new ContactViewHolder2((byte) 0);
          holder.iconView = (ImageView)view.findViewById(R.id.avatar);
          holder.phoneView = (TextView)view.findViewById(R.id.contact_name);
          if (contacts.actionInProgress) {
            // 搜索时显示备注
        	  holder.nameView = (TextView)view.findViewById(R.id.contact_phone);
          }
        }
      }
      
      // 设置字号
      holder.phoneView.setTextSize(contacts.fontSize);
      // 支持头像开关设置
      if (contacts.showAvatar) {
        holder.iconView.setVisibility(View.VISIBLE);
      } else {
        holder.iconView.setVisibility(View.GONE);
      }
      
      // 填值
      Contact2 c = (Contact2)o;
      if (c != null) {
        // matchName and note both hold getSourceKey; in search rows, note is shown as the second
        // line.
        String name = c.getDisplayName(), matchName = c.getSourceKey(), note = matchName;
        SpannableStringBuilder ssbName;
        if (!TextUtils.isEmpty(keyword)) {
          // 高亮搜索结果
          if (name != null) {
            if (name.contains(keyword)) {
              // Only the first occurrence is coloured. For example, name "张三丰" with keyword "三"
              // gives off 1 and end 2.
              int off = name.indexOf(keyword);
              int len = off + keyword.length();
              // 设置高亮显示
              int color = Color.rgb(0x9A, 0xBC, 0x44);
              ssbName = new SpannableStringBuilder(name);
              ssbName.setSpan(new ForegroundColorSpan(color), off, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              holder.phoneView.setText(ssbName);
            } else {
              holder.phoneView.setText(name);
            }
          } else {
            holder.phoneView.setText("未知");
          }
          if (contacts.actionInProgress) {
            // In search mode the note line is highlighted the same way, and a null note shows as
            // "未知".
            if (note != null && note.contains(keyword)) {
              int off = note.indexOf(keyword);
              int len = off + keyword.length();
              int color = Color.rgb(0x9A, 0xBC, 0x44);
              // 设置高亮显示
              ssbName = new SpannableStringBuilder(note);
              ssbName.setSpan(new ForegroundColorSpan(color), off, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
              holder.nameView.setText(ssbName);
            } else {
              holder.nameView.setText(note == null ? "未知" : note);
            }
          }
        } else {
          // With no keyword, the text is plain and a null name shows as "未知".
          holder.phoneView.setText(name == null ? "未知" : name);
          if (contacts.actionInProgress) {
            holder.nameView.setText(note == null ? "未知" : note);
          }
        }
        // 头像显示
        if (c.getPhotoId() > 0) {
          Uri baseUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, ((Contact2)o).getTypeCode());
          String uriString = baseUri.toString();
          if (uriString != null) {
            Uri uri = Uri.parse(uriString);
            InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(Contacts.contentResolver, uri);
            Bitmap photo = BitmapFactory.decodeStream(in);
            if (in != null) {
              try {
                in.close();
              } catch (IOException e) {
              }
            }
            if (photo != null) {
              holder.iconView.setImageBitmap(photo);
            }
          }
        }
      }
    } else if (contacts.sectionTags.contains(o)) {
      String label = o.toString();
      view = inflater.inflate(R.layout.group_list_item_tag, null);
      TextView text = (TextView)view.findViewById(R.id.group_list_item_text);
      text.setText(label);
    }

    return view;
  }

  @Override
  public final boolean isEnabled(int position) {
    // Only Contact2 rows can be clicked; tag rows and missing items are disabled.
    return getItem(position) == null ? false : getItem(position) instanceof Contact2;
  }

  /**
   * The search text to highlight; null or empty turns highlighting off.
   */
  String keyword;
  /**
   * A mixed list of Contact2 rows and label strings; null makes the adapter empty.
   */
  ArrayList<Object> items;

  final Contacts contacts;
  private final LayoutInflater inflater;

}
