package cn.com.evberia.yunque.ui;

import android.util.TypedValue;
import android.view.Gravity;
import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.unicom.yunque.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;

/**
 * Flattened sectioned list: one tag row per delimiter, then a name row and one row per number for
 * each contact in it. Only phone rows are enabled.
 */
final class ContactSectionAdapter extends ArrayAdapter implements SectionIndexer {
	private ArrayList rows;
	ArrayList selectedPhones;
	private HashMap sectionIndex;
	private String[] sections;
	TreeSet sectionSet;
	boolean[] checked;
	final ChoosePhonesNum0 picker;

	public ContactSectionAdapter(final ChoosePhonesNum0 paramChoosePhonesNum0, Context paramContext) {
		// No backing list is given; rows are served by the overrides below.
		super(paramContext, 0, (List) null);
		this.selectedPhones = new ArrayList();
		this.sectionSet = new TreeSet();
		this.picker = paramChoosePhonesNum0;
		loadRows();
		// One flag per row, tags and names included, so a list position indexes it directly.
		// Length is 0 when there is no contact list.
		this.checked = new boolean[this.rows != null ? this.rows.size() : 0];
		buildSectionBar();
		buildSectionIndex();
	}

	  /**
	   * Sections come from a TreeSet, so tag rows follow string order, not contact order. Contacts
	   * are scanned once per section. Contacts with getContactIndex() of 0 or less get no rows,
	   * but their delimiter still makes a section.
	   */
	  private void loadRows()
	  {
		// Sections are rebuilt from scratch on each load.
		this.sectionSet.clear();
		ArrayList localArrayList1 = this.picker.app.getContacts();
		if (localArrayList1 != null)
	    {
	      // rows stays null when there is no contact list; getCount then returns 0 and
	      // buildSectionIndex returns early.
	      this.rows = new ArrayList();
	      Iterator localIterator1 = localArrayList1.iterator();
	      while (true)
	      {
	        if (!localIterator1.hasNext())
	        {
	          this.sectionSet.comparator();
	          Iterator localIterator2 = this.sectionSet.iterator();
	          while (true)
	          {
	            if (!localIterator2.hasNext())
	              return;
	            String str = (String)localIterator2.next();
	            addRow(0, new String[] { str });
	            Iterator localIterator3 = localArrayList1.iterator();
	            while (true)
	            {
	              if (!localIterator3.hasNext())
	                break;
	              Contact2 localContact2 = (Contact2)localIterator3.next();
	              if ((localContact2.getContactIndex() > 0) && (localContact2.getDelimiter().equals(str)))
	              {
	                addRow(1, new String[] { localContact2.getDisplayName() });
	                ArrayList localArrayList2 = localContact2.getPhones();
	                if ((localArrayList2 != null) && (localArrayList2.size() > 0))
	                {
	                  Iterator localIterator4 = localContact2.getPhones().iterator();
	                  while (localIterator4.hasNext())
	                  {
	                    Contact3 localContact3 = (Contact3)localIterator4.next();
	                    // Phone rows hold the number, then the display name. values[0] is what
	                    // getView shows.
	                    addRow(2, new String[] { localContact3.getNumber(),
	                     localContact2.getDisplayName() });
	                  }
	                }
	              }
	            }
	          }
	        }
	        Contact2 localContact1 = (Contact2)localIterator1.next();
	        this.sectionSet.add(localContact1.getDelimiter());
	      }
	    }
	  }

	// row types: 0 = section tag, 1 = contact name, 2 = phone number
	private void addRow(int paramInt, String[] paramArrayOfString) {
		ContactRow localContactRow = new ContactRow(this.picker);
		localContactRow.type = paramInt;
		localContactRow.values = paramArrayOfString;
		this.rows.add(localContactRow);
	}

	/**
	 * Adds one equal-weight label per section. The weight sum equals the section count, so each
	 * label gets 1/n of the bar height. The touch mapping divides by the same count.
	 */
	private void buildSectionBar() {
		this.picker.tagLayout.removeAllViews();
		if ((this.sectionSet == null) || (this.sectionSet.size() == 0))
			return;
		this.picker.tagLayout.setWeightSum(this.sectionSet.size());
		// Style 1 is Typeface.BOLD.
		Typeface localTypeface = Typeface.create("", 1);
		Iterator localIterator = this.sectionSet.iterator();
		while (true) {
			if (!localIterator.hasNext())
				return;
			String str = (String) localIterator.next();
			TextView localTextView = new TextView(this.picker);
			localTextView.setText(str);
			localTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
			localTextView.setGravity(Gravity.CENTER);
			localTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
			localTextView.setTypeface(localTypeface);
			localTextView.setTextColor(this.picker.getResources().getColor(R.color.black));
			this.picker.tagLayout.addView(localTextView);
		}
	}

	/**
	 * Records each tag row's order and row position. Example: tags A at row 0 and B at row 5 give
	 * sections [A, B] and sectionIndex {A:0, B:5}. With no rows, both stay null.
	 */
	private void buildSectionIndex() {
		if ((this.rows == null) || (this.rows.size() == 0))
			return;
		this.sectionIndex = new HashMap();
		this.sections = new String[this.sectionSet.size()];
		int i = 0;
		int j = 0;
		Iterator localIterator1 = this.rows.iterator();
		while (localIterator1.hasNext()) {
			ContactRow localContactRow = (ContactRow) localIterator1.next();
			if (localContactRow.type == 0) {
				if (j >= this.sections.length) {
					Log.d("gbs", "k 的值：" + j + ", 已经 >= sections.length: "
							+ this.sections.length);
				}
				this.sections[j] = localContactRow.values[0];
				this.sectionIndex.put(localContactRow.values[0],
						Integer.valueOf(i));
				j += 1;
			}
			i += 1;
		}
		StringBuilder localStringBuilder = new StringBuilder();
		String[] arrayOfString1 = this.sections;
		int k = arrayOfString1.length;
		int m = 0;
		while (m < k) {
			localStringBuilder.append(" " + arrayOfString1[m]);
			m += 1;
		}
		Log.e("fuck", "FUCK sections = " + localStringBuilder.toString());
	}

	/**
	 * Returns null only when rows is null or empty; an out-of-range position still throws.
	 */
	public final ContactRow getRow(int paramInt) {
		return ((this.rows != null) && (this.rows.size() > 0))
				? (ContactRow) this.rows.get(paramInt) : null;
	}

	public final boolean areAllItemsEnabled() {
		// False because tag and name rows are disabled.
		return false;
	}

	public final int getCount() {
		 int count = 0;
		 if (rows != null) {
		      count = this.rows.size();
		    }
		 return count;
	}

	public final Object getItem(int paramInt) {
		return getRow(paramInt);
	}

	public final long getItemId(int paramInt) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0L;
	}

	public final int getItemViewType(int paramInt) {
		// Row type doubles as view type, so it must stay within 0..2 to match getViewTypeCount.
		return getRow(paramInt).type;
	}

	public final int getPositionForSection(int paramInt) {
		// The index must lie within sections; both index-bar listeners check this before calling.
		String str = this.sections[paramInt];
		return ((Integer) this.sectionIndex.get(str)).intValue();
	}

	public final int getSectionForPosition(int paramInt) {
		int i = 0;
		int j = this.sections.length;
		int k = 0;
		for (; i < j; i++) {
			if (getPositionForSection(i) > paramInt)
				return k;
			k = i;
		}
		return k;
	}

	public final Object[] getSections() {
		return this.sections;
	}

	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		ContactRow localContactRow = getRow(paramInt);
		ContactItemHolder localContactItemHolder;
		// A recycled view is only passed back for the same view type, so its holder matches this
		// row's layout.
		if (paramView == null) {
			switch (localContactRow.type) {
			case 0:
				paramView = this.picker.getLayoutInflater().inflate(
						R.layout.contact_list_item_tag, null);
				ContactItemHolder local2 = new ContactItemHolder(this, (byte) 0);
				local2.textView = ((TextView) paramView
						.findViewById(R.id.contactlist_item_textview_tag));
				paramView.setTag(local2);
				break;
			case 1:
				paramView = this.picker.getLayoutInflater().inflate(
						R.layout.contact_list_item_name, null);
				ContactItemHolder local1 = new ContactItemHolder(this, (byte) 0);
				local1.textView = ((TextView) paramView
						.findViewById(R.id.contactlist_item_textview_name));
				paramView.setTag(local1);
				break;
			case 2:
				paramView = this.picker.getLayoutInflater().inflate(
						R.layout.contact_list_item_phone, null);
				ContactItemHolder local3 = new ContactItemHolder(this, (byte) 0);
				local3.checkBox = ((CheckBox) paramView
						.findViewById(R.id.contactlist_item_checkbox_phone));
				local3.textView = ((TextView) paramView
						.findViewById(R.id.contactlist_item_textview_phone));
				paramView.setTag(local3);
				break;
			default:
				break;
			}
		}
		localContactItemHolder = (ContactItemHolder) paramView.getTag();
		// Phone rows reset the checkbox every time, because a recycled view keeps the previous
		// row's state.
		if (localContactRow.type == 2)
			if (this.checked[paramInt] == true)
				localContactItemHolder.checkBox.setChecked(true);
			else
				localContactItemHolder.checkBox.setChecked(false);
		// Every type shows values[0]: the tag text, the name or the number.
		localContactItemHolder.textView.setText(localContactRow.values[0]);
		return paramView;
	}

	public final int getViewTypeCount() {
		return 3;
	}

	public final boolean isEnabled(int paramInt) {
		boolean isAble = false;
		// Only phone rows respond to clicks.
		if (getRow(paramInt).type == 2)
			isAble = true;
		return isAble;
	}
}
