/*
 * Shows the contacts passed in the "contacts" intent extra as an expandable list, with each
 * Contact2 as a group and its Contact3 phone numbers as children. The child click listener gets
 * this activity and can reach selectedPhones. The OK button returns the chosen numbers to the
 * caller. onCreate builds matching group and child lists keyed "g" and "c" for
 * ContactFilterAdapter. onClick either cancels or packs the selection into the "phones" result
 * extra.
 */
package cn.com.evberia.yunque.ui.picker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.unicom.yunque.R;

import cn.com.evberia.yunque.model.ChildItem;
import cn.com.evberia.yunque.model.Contact2;
import cn.com.evberia.yunque.model.Contact3;
import cn.com.evberia.yunque.model.SelectableItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ContactDataFilter extends Activity implements View.OnClickListener {

	private TextView titleView;
	private Button prevButton, nextButton;
	private ArrayList groupDataList;
	private ArrayList childDataList;
	/**
	 * Holds ChildItem entries whose value is a Contact3. It is package-private so classes of this
	 * package, such as the child click listener built with this activity, can reach it.
	 */
	ArrayList selectedPhones;
	ContactFilterAdapter adapter;
	private ExpandableListView contactListView;
	private final ExpandableListView.OnChildClickListener childClickListener = new ContactDataChildClickListener(this);

	@Override
	public void onClick(View view) {
		if (prevButton == view) {
			setResult(RESULT_CANCELED, new Intent());
			finish();
		} else if (nextButton == view) {
			// An empty selection keeps the activity open and only shows a short toast prompt.
			if (selectedPhones.size() > 0) {
				ArrayList datas = new ArrayList();
				for (ChildItem tmp : (ArrayList<ChildItem>) selectedPhones) {
					datas.add((Contact3) tmp.value);
				}
				Intent dataIntent = new Intent();
				// The ArrayList is Serializable, so the caller reads the Contact3 list back under
				// the "phones" key.
				dataIntent.putExtra("phones", datas);
				setResult(RESULT_OK, dataIntent);
				finish();
			} else {
				Toast.makeText(ContactDataFilter.this, "请选择电话号码",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_data_filter);
		titleView = (TextView) this.findViewById(R.id.action_bar_lable);
		titleView.setText(R.string.contact_picker);
		prevButton = (Button) this.findViewById(R.id.action_bar_prev);
		prevButton.setVisibility(View.VISIBLE);
		prevButton.setOnClickListener(this);
		nextButton = (Button) this.findViewById(R.id.action_bar_next);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText(R.string.OkButton);
		nextButton.setOnClickListener(this);
		contactListView = (ExpandableListView) this
				.findViewById(R.id.contact_data_list_view);
		Intent intent = this.getIntent();
		ArrayList childs = (ArrayList) intent.getSerializableExtra("contacts");
		// A null extra returns at once because the loop below would fail on it. An empty list
		// still runs on and builds empty lists while the activity finishes.
		if (childs == null || childs.size() <= 0) {
			finish();
			if (childs == null) {
				return;
			}
		}
		selectedPhones = new ArrayList();
		groupDataList = new ArrayList();
		childDataList = new ArrayList();
		for (Contact2 contact2 : (ArrayList<Contact2>) childs) {
			ArrayList childList = new ArrayList();
			ArrayList phones = contact2.getPhones();
			// Contacts without phones are skipped in both lists, so group i always matches child
			// list i. Example: A with 2 phones, B with none and C with 1 give groups [A, C] and
			// children [[a1, a2], [c1]].
			if (phones != null && phones.size() > 0) {
				for (Contact3 contact3 : (ArrayList<Contact3>) phones) {
					Map hm = new HashMap();
					hm.put("c", new ChildItem(contact3));
					childList.add(hm);
				}
				HashMap gmap = new HashMap();
				gmap.put("g", new SelectableItem(contact2));
				groupDataList.add(gmap);
				childDataList.add(childList);
			}
		}
		adapter = new ContactFilterAdapter(this, groupDataList,
				new String[] { "g" }, new int[] { R.id.groupto }, childDataList,
				new String[] { "c" }, new int[] { R.id.childto });
		contactListView.setAdapter(adapter);
		contactListView.setOnChildClickListener(childClickListener);
		// Every group starts expanded, so all phone numbers are visible without tapping.
		for (int i = 0; i < groupDataList.size(); i++) {
			contactListView.expandGroup(i);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
