/*
 * Hosts the main screen as a TabHost with four child activities, tagged "contacts", "hall",
 * "cloud" and "tools", and drives it from four radio buttons instead of the stock tab strip.
 * Checking a button switches the host to the matching tag. The selected tag is mirrored into the
 * static fields currentTab and lastTab, which outlive any single instance. onCreate adds the tabs,
 * then restores the tag stored under the "default_tab" preference, "hall" by default, by clicking
 * its button, so the listeners that handle user taps also set the first selection.
 */
package cn.com.evberia.yunque.ui.conference;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.Contacts;
import cn.com.evberia.yunque.ui.appstore.AppStore;
import cn.com.evberia.yunque.ui.cloud.YunQueCloud;

import com.unicom.yunque.R;

import java.util.HashMap;

public class ConferenceTab extends TabActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private static final String TAG = ConferenceTab.class.getSimpleName();
	/**
	 * Static, so the last selected tag survives recreation of this activity; onCreate overwrites
	 * it with the preference value.
	 */
	private static String currentTab;
	private static String lastTab;
	private RadioGroup rg;
	private RadioButton hallRadio;
	private RadioButton contactsRadio;
	private RadioButton noticeRadio;
	private RadioButton recordRadio;
	private TabHost mTabHost;

	private TabHost.TabSpec createTabSpec(String tag, int labelId, int iconId,
			Intent intent) {

		TabHost.TabSpec spec = mTabHost.newTabSpec(tag)
				.setIndicator(getString(labelId), getResources().getDrawable(iconId))
				.setContent(intent);

		return spec;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts; the button the group unchecks at the same time also
		// calls in, with isChecked false, and is ignored.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.contacts_radio_button:
				mTabHost.setCurrentTabByTag("contacts");
				break;
			case R.id.hall_radio_button:
				mTabHost.setCurrentTabByTag("hall");
				break;
			// The record button maps to "cloud" and the notice button to "tools", matching the
			// tabViews entries in onCreate.
			case R.id.record_radio_button:
				mTabHost.setCurrentTabByTag("cloud");
				break;
			case R.id.notice_radio_button:
				mTabHost.setCurrentTabByTag("tools");
				break;
			default:
				break;
			}
			currentTab = mTabHost.getCurrentTabTag();
			// If the host reports no tag, the previous selection is kept.
			if (TextUtils.isEmpty(currentTab)) {
				currentTab = lastTab;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Falls back to "hall", and then to lastTab for currentTab, while the statics are still
		// empty.
		if (TextUtils.isEmpty(lastTab)) {
			lastTab = "hall";
		}
		if (TextUtils.isEmpty(currentTab)) {
			currentTab = lastTab;
		}
		
		switch (v.getId()) {
		case R.id.hall_radio_button:
			break;

		case R.id.contacts_radio_button:
			break;

		case R.id.notice_radio_button:
			break;

		case R.id.record_radio_button:
			break;

		default:
			break;
		}

		// CompoundButton.performClick toggles the button before it calls click listeners, so
		// onCheckedChanged has already stored the new tag in currentTab and this records it as
		// lastTab.
		lastTab = currentTab;
	}

	private HashMap tabViews;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.conference_tabs);

		mTabHost = getTabHost();
		lastTab = currentTab = YunQueApplication.userPreferences.getString("default_tab", "hall");

		tabViews = new HashMap();
		rg = (RadioGroup) findViewById(R.id.conference_radio_group);
		hallRadio = (RadioButton) findViewById(R.id.hall_radio_button);
		hallRadio.setOnCheckedChangeListener(this);
		contactsRadio = (RadioButton) findViewById(R.id.contacts_radio_button);
		contactsRadio.setOnCheckedChangeListener(this);
		noticeRadio = (RadioButton) findViewById(R.id.notice_radio_button);
		noticeRadio.setOnCheckedChangeListener(this);
		recordRadio = (RadioButton) findViewById(R.id.record_radio_button);
		recordRadio.setOnCheckedChangeListener(this);

		hallRadio.setOnClickListener(this);
		contactsRadio.setOnClickListener(this);
		noticeRadio.setOnClickListener(this);
		recordRadio.setOnClickListener(this);

		// Keys must equal the tab tags used below and in onCheckedChanged, because the saved tag
		// is looked up here to find its button.
		tabViews.put("hall", hallRadio);
		tabViews.put("contacts", contactsRadio);
		tabViews.put("cloud", recordRadio);
		tabViews.put("tools", noticeRadio);

		Intent intentHall = new Intent(this, Hall.class);
		Intent intentContacts = new Intent(this, Contacts.class);
		Intent intentTools = new Intent(this, AppStore.class);
		Intent intentCloud = new Intent(this, YunQueCloud.class);

		TabHost.TabSpec tabSpecContacts = createTabSpec("contacts",
				R.string.main_contacts, R.drawable.main_tabs_icon_contact,
				intentContacts);
		mTabHost.addTab(tabSpecContacts);

		TabHost.TabSpec tabSpecHall = createTabSpec("hall", R.string.main_dial,
				R.drawable.main_tabs_icon_dial, intentHall);
		mTabHost.addTab(tabSpecHall);

		TabHost.TabSpec tabSpecCloud = createTabSpec("cloud", R.string.main_cloud,
				R.drawable.main_tabs_icon_cloud, intentCloud);
		mTabHost.addTab(tabSpecCloud);

		TabHost.TabSpec tabSpecTools = createTabSpec("tools", R.string.main_tools,
				R.drawable.main_tabs_ic_tools, intentTools);
		mTabHost.addTab(tabSpecTools);

		// current tab
		String currentTab = ConferenceTab.currentTab;

		// The stored tag must be one of the four map keys, or tabViews.get returns null and the
		// click on the cast result fails. Clicking checks the button, which fires onCheckedChanged
		// and then onClick.
		if (TextUtils.isEmpty(currentTab) == false) {
			// select current tab
			mTabHost.setCurrentTabByTag(currentTab);
			((RadioButton) tabViews.get(currentTab)).performClick();

		}
	}

}
