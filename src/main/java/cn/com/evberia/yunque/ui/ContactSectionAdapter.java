/*
 * Flattens the app's contact list into a sectioned, checkable list for ChoosePhonesNum0. Each
 * distinct delimiter gets a tag row, followed by a name row and one phone row per number for each
 * contact in that section. The constructor must run loadRows before it sizes checked and builds
 * the side bar and section index, because all three read rows or sectionSet. Only phone rows are
 * enabled; their flags live in checked by position, and PhoneItemClickListener collects the chosen
 * rows in selectedPhones.
 */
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

final class ContactSectionAdapter extends ArrayAdapter implements SectionIndexer {
	private ArrayList rows;
	/**
	 * Holds the values arrays of checked phone rows, each as number then display name.
	 */
	ArrayList selectedPhones;
	private HashMap sectionIndex;
	private String[] sections;
	/**
	 * Sorted distinct delimiters; their order sets both the section order in the list and the
	 * label order in the side bar.
	 */
	TreeSet sectionSet;
	/**
	 * One flag per row, indexed by list position; clicks change only phone rows, since no other
	 * rows are enabled.
	 */
	boolean[] checked;
	final ChoosePhonesNum0 picker;

	public ContactSectionAdapter(final ChoosePhonesNum0 phonePicker, Context hostContext) {
		super(hostContext, 0, (List) null);
		this.selectedPhones = new ArrayList();
		this.sectionSet = new TreeSet();
		this.picker = phonePicker;
		loadRows();
		this.checked = new boolean[this.rows != null ? this.rows.size() : 0];
		buildSectionBar();
		buildSectionIndex();
	}

	  private void loadRows()
	  {
		// The first pass collects every delimiter. The second pass then scans all contacts once
		// per section, so the work grows with sections times contacts.
		this.sectionSet.clear();
		ArrayList allContacts = this.picker.app.getContacts();
		if (allContacts != null)
	    {
	      this.rows = new ArrayList();
	      Iterator contactIterator = allContacts.iterator();
	      while (true)
	      {
	        if (!contactIterator.hasNext())
	        {
	          this.sectionSet.comparator();
	          Iterator sectionIterator = this.sectionSet.iterator();
	          while (true)
	          {
	            if (!sectionIterator.hasNext())
	              return;
	            String sectionKey = (String)sectionIterator.next();
	            addRow(0, new String[] { sectionKey });
	            Iterator memberIterator = allContacts.iterator();
	            while (true)
	            {
	              if (!memberIterator.hasNext())
	                break;
	              Contact2 sectionContact = (Contact2)memberIterator.next();
	              // Contacts with a contactIndex of zero or below are left out, but their
	              // delimiter still forms a section. A section can therefore show a tag with no
	              // rows under it.
	              if ((sectionContact.getContactIndex() > 0) && (sectionContact.getDelimiter().equals(sectionKey)))
	              {
	                addRow(1, new String[] { sectionContact.getDisplayName() });
	                ArrayList phones = sectionContact.getPhones();
	                if ((phones != null) && (phones.size() > 0))
	                {
	                  Iterator phoneIterator = sectionContact.getPhones().iterator();
	                  while (phoneIterator.hasNext())
	                  {
	                    Contact3 phoneEntry = (Contact3)phoneIterator.next();
	                    // Phone rows store the number first, which getView shows, and the contact
	                    // name second.
	                    addRow(2, new String[] { phoneEntry.getNumber(),
	                     sectionContact.getDisplayName() });
	                  }
	                }
	              }
	            }
	          }
	        }
	        Contact2 scannedContact = (Contact2)contactIterator.next();
	        this.sectionSet.add(scannedContact.getDelimiter());
	      }
	    }
	  }

	// row types: 0 = section tag, 1 = contact name, 2 = phone number
	private void addRow(int rowType, String[] rowValues) {
		ContactRow newRow = new ContactRow(this.picker);
		newRow.type = rowType;
		newRow.values = rowValues;
		this.rows.add(newRow);
	}

	/**
	 * Rebuilds the side index bar with one bold 12sp label per section, each with weight 1. The
	 * weight sum equals the section count, so every label gets the same share of the bar.
	 */
	private void buildSectionBar() {
		this.picker.tagLayout.removeAllViews();
		if ((this.sectionSet == null) || (this.sectionSet.size() == 0))
			return;
		this.picker.tagLayout.setWeightSum(this.sectionSet.size());
		Typeface boldTypeface = Typeface.create("", 1);
		Iterator sectionIterator = this.sectionSet.iterator();
		while (true) {
			if (!sectionIterator.hasNext())
				return;
			String sectionKey = (String) sectionIterator.next();
			TextView labelView = new TextView(this.picker);
			labelView.setText(sectionKey);
			labelView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
			labelView.setGravity(Gravity.CENTER);
			labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12.0F);
			labelView.setTypeface(boldTypeface);
			labelView.setTextColor(this.picker.getResources().getColor(R.color.black));
			this.picker.tagLayout.addView(labelView);
		}
	}

	/**
	 * Walks rows once, putting each tag row's key into sections in order and mapping the key to
	 * its row position in sectionIndex. Example: rows tag A, name, phone, tag B give sections [A,
	 * B] with A=0 and B=3.
	 */
	private void buildSectionIndex() {
		if ((this.rows == null) || (this.rows.size() == 0))
			return;
		this.sectionIndex = new HashMap();
		this.sections = new String[this.sectionSet.size()];
		int i = 0;
		int j = 0;
		Iterator rowIterator = this.rows.iterator();
		while (rowIterator.hasNext()) {
			ContactRow indexedRow = (ContactRow) rowIterator.next();
			if (indexedRow.type == 0) {
				if (j >= this.sections.length) {
					Log.d("gbs", "k 的值：" + j + ", 已经 >= sections.length: "
							+ this.sections.length);
				}
				this.sections[j] = indexedRow.values[0];
				this.sectionIndex.put(indexedRow.values[0],
						Integer.valueOf(i));
				j += 1;
			}
			i += 1;
		}
		StringBuilder logText = new StringBuilder();
		String[] sectionArray = this.sections;
		int k = sectionArray.length;
		int m = 0;
		while (m < k) {
			logText.append(" " + sectionArray[m]);
			m += 1;
		}
		Log.e("fuck", "FUCK sections = " + logText.toString());
	}

	/**
	 * Returns null while there are no rows, whatever the index.
	 */
	public final ContactRow getRow(int rowIndex) {
		return ((this.rows != null) && (this.rows.size() > 0))
				? (ContactRow) this.rows.get(rowIndex) : null;
	}

	public final boolean areAllItemsEnabled() {
		return false;
	}

	public final int getCount() {
		 int count = 0;
		 if (rows != null) {
		      count = this.rows.size();
		    }
		 return count;
	}

	public final Object getItem(int rowIndex) {
		return getRow(rowIndex);
	}

	public final long getItemId(int rowIndex) {
		return 0L;
	}

	/**
	 * Row types 0 to 2 double as view types, matching getViewTypeCount of 3, so a recycled view
	 * always has the right layout.
	 */
	public final int getItemViewType(int rowIndex) {
		return getRow(rowIndex).type;
	}

	/**
	 * Finds the row position of a section's tag through its key; sectionNumber must lie within
	 * sections.
	 */
	public final int getPositionForSection(int sectionNumber) {
		String sectionKey = this.sections[sectionNumber];
		return ((Integer) this.sectionIndex.get(sectionKey)).intValue();
	}

	/**
	 * Returns the last section whose tag row is at or before the position. Example: tags at 0 and
	 * 3 give section 0 for positions 0 to 2, and section 1 from 3 on.
	 */
	public final int getSectionForPosition(int rowIndex) {
		int i = 0;
		int j = this.sections.length;
		int k = 0;
		for (; i < j; i++) {
			if (getPositionForSection(i) > rowIndex)
				return k;
			k = i;
		}
		return k;
	}

	public final Object[] getSections() {
		return this.sections;
	}

	/**
	 * Inflates the layout for the row's type only when no recycled view is passed, storing a
	 * holder in the view's tag. For phone rows the check box is set from checked, and every row
	 * type shows its first value.
	 */
	public final View getView(int rowIndex, View rowView, ViewGroup parent) {
		ContactRow contactRow = getRow(rowIndex);
		ContactItemHolder rowHolder;
		if (rowView == null) {
			switch (contactRow.type) {
			case 0:
				rowView = this.picker.getLayoutInflater().inflate(
						R.layout.contact_list_item_tag, null);
				ContactItemHolder tagHolder = new ContactItemHolder(this, (byte) 0);
				tagHolder.textView = ((TextView) rowView
						.findViewById(R.id.contactlist_item_textview_tag));
				rowView.setTag(tagHolder);
				break;
			case 1:
				rowView = this.picker.getLayoutInflater().inflate(
						R.layout.contact_list_item_name, null);
				ContactItemHolder nameHolder = new ContactItemHolder(this, (byte) 0);
				nameHolder.textView = ((TextView) rowView
						.findViewById(R.id.contactlist_item_textview_name));
				rowView.setTag(nameHolder);
				break;
			case 2:
				rowView = this.picker.getLayoutInflater().inflate(
						R.layout.contact_list_item_phone, null);
				ContactItemHolder phoneHolder = new ContactItemHolder(this, (byte) 0);
				phoneHolder.checkBox = ((CheckBox) rowView
						.findViewById(R.id.contactlist_item_checkbox_phone));
				phoneHolder.textView = ((TextView) rowView
						.findViewById(R.id.contactlist_item_textview_phone));
				rowView.setTag(phoneHolder);
				break;
			default:
				break;
			}
		}
		rowHolder = (ContactItemHolder) rowView.getTag();
		if (contactRow.type == 2)
			if (this.checked[rowIndex] == true)
				rowHolder.checkBox.setChecked(true);
			else
				rowHolder.checkBox.setChecked(false);
		rowHolder.textView.setText(contactRow.values[0]);
		return rowView;
	}

	public final int getViewTypeCount() {
		return 3;
	}

	/**
	 * Only phone rows respond to taps; tag and name rows are disabled, matching what
	 * areAllItemsEnabled reports.
	 */
	public final boolean isEnabled(int rowIndex) {
		boolean isAble = false;
		if (getRow(rowIndex).type == 2)
			isAble = true;
		return isAble;
	}
}
