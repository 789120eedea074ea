/*
 * Runs the dial screen: a pad of digits (PinyinHelper) over a list fed by DialerCursorAdapter.
 * Each digit change goes through NumberTextWatcher into the adapter's filter, and filtering with
 * an empty string reloads the list after tab switches, deletions and some returns from other
 * screens. The helper listener classes each keep this activity and read or write its
 * package-private fields, so those fields are the state they share. onCreate must assign the
 * views, pad, adapter and popup before any of those listeners fires.
 */
package cn.com.evberia.yunque.ui.dialer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Stats;
import cn.com.evberia.yunque.ui.customcontrol.widget.PinyinHelper;
import cn.com.evberia.yunque.ui.contact.AddLocalContact;
import cn.com.evberia.yunque.utils.CallLogUtil;
import cn.com.evberia.yunque.utils.ContactsHelper;

import com.unicom.yunque.R;

/**
 * 拨号界面
 */
public class Dialer extends Activity {
	final static String logTag = Dialer.class.getSimpleName();

	final static String[] callLogProjection = { CallLog.Calls._ID,
			CallLog.Calls.CACHED_NAME, CallLog.Calls.NUMBER, CallLog.Calls.TYPE,
			CallLog.Calls.DURATION, CallLog.Calls.DATE };

	// 搜索联系人的匹配列
	final static String[] contactProjectionFull = {
			ContactsContract.CommonDataKinds.Phone._ID,
			ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
			ContactsContract.Contacts.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			"dialer_number_header",
			"dialer_number_full",
			ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY };

	/**
	 * Same columns as contactProjectionFull without its two dialer_number_ columns.
	 */
	final static String[] contactProjection = {
			ContactsContract.CommonDataKinds.Phone._ID,
			ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
			ContactsContract.Contacts.DISPLAY_NAME,
			ContactsContract.CommonDataKinds.Phone.NUMBER,
			ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY };
	// 拨号盘
	PinyinHelper dialPad;

	TextView emptyView;
	// 拨号列表
	private ListView listView;
	// 拨号界面列表适配类
	DialerCursorAdapter adapter;
	ContentResolver contentResolver;

	String[] newNumMenuItems; // 新号码的菜单项
	private boolean dtmfToneEnabled; // 拨号时是否发出按键音
	// ActionBar界面的左右分段按钮
	Button allButton, missButton;
	TextView actionBarLabel;

	// 是否显示全部通话记录
	boolean showingAll = true;
	// 是否显示联系人结果
	boolean contactMode = false;
	boolean loadingEnabled = true;
	private View popupView;
	/**
	 * Copy/paste/edit popup. NumberLongClickListener opens it under the long-pressed view, and a
	 * digit change, a dial click or any popup button closes it.
	 */
	PopupWindow popupWindow;
	Button copyButton, pasteButton, editButton;

	// 通话记录的上下文菜单
	void createContextMenu(ContextMenu menu, String title, String number) {
		// These item ids are what onContextItemSelected switches on: 0 dial, 1 message, 3 delete
		// call log, 4 add contact.
		menu.setHeaderTitle(title);
		menu.add(0, 0, 0, R.string.dial);
		menu.add(0, 1, 0, R.string.send_message);
		// The add-contact item is added only when getRawContactIdByPhone returns -1 for this
		// number.
		if (ContactsHelper.getRawContactIdByPhone(contentResolver, number) == -1) {
			menu.add(0, 4, 0, R.string.add_contacts);
		}
		menu.add(0, 3, 0, R.string.del_call_log);
	}

	void disableLoading() {
		loadingEnabled = false;
	}

	/**
	 * Code 1000 refreshes the list only when the result code is 1. Codes 1001 and 1002 reset the
	 * pad, and this runs before onResume, which then filters by whatever digits the pad holds.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1000:
			if (resultCode == 1) {
				adapter.getFilter().filter("");
			}
			break;
		case 1001:
			dialPad.reset();
			break;
		case 1002:
			dialPad.reset();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		String tel = null;
		int index = 0;

		switch (item.getItemId()) {
		case 0:
			// phoneNumber and contactName must already hold the long-pressed row's values, because
			// this method only reads them.
			tel = phoneNumber;
			startActivity(new Intent(Intent.ACTION_CALL,
					Uri.parse("tel:" + tel)));
			break;
		case 1:
			tel = phoneNumber;
			startActivity(new Intent(Intent.ACTION_SENDTO,
					Uri.parse("smsto:" + tel)));
			break;
		case 3:
			AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
					.getMenuInfo();
			// Delete acts only on call-log rows, where the item at the menu's position is a Stats;
			// in contact mode this case does nothing.
			index = info.position;

			if (contactMode == false) {
				Stats stats = (Stats) adapter.getItem(index);
				if (stats != null) {
					// The row's label is passed as the number to delete by; on success an empty
					// filter reloads the list.
					if (CallLogUtil.deleteCallsByNumber(contentResolver,
							stats.getLabel())) {
						Toast.makeText(this, R.string.del_call_log_success,
								Toast.LENGTH_SHORT).show();
						adapter.getFilter().filter("");
					} else {
						Toast.makeText(this, R.string.del_call_log_fail,
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case 4:
			Intent newConIntent = new Intent(this, AddLocalContact.class);
			newConIntent.putExtra("Name", contactName);
			newConIntent.putExtra("phone", phoneNumber);
			startActivity(newConIntent);
			break;
		}
		// Returns true for every id, so the menu event is always treated as handled.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialer); 
		app = (YunQueApplication) getApplication();
		contentResolver = this.getContentResolver();
		// The pad is built and wired to its tone player, text watcher, click, long-click and menu
		// listeners here, before onResume shows it.
		dialPad = new PinyinHelper(this);
		TonePlayer player = new TonePlayer();
		dialPad.setTonePlayer(player);
		dialPad.setTextWatcher(numberTextWatcher);
		dialPad.setOnClickListener(dialClickListener);
		dialPad.setOnLongClickListener(longClickListener);
		dialPad.setMenuClickListener(hideClickListener);
		emptyView = (TextView) findViewById(android.R.id.empty);
		listView = (ListView) findViewById(android.R.id.list);
		listView.setOnTouchListener(touchListener);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnCreateContextMenuListener(new ContextMenuListener(this));

		adapter = new DialerCursorAdapter(this, this);

		listView.setAdapter(adapter);
		actionBarLabel = (TextView) findViewById(R.id.action_bar_lable);
		// The search-result label starts hidden and the tabs visible, matching an empty pad;
		// NumberTextWatcher swaps them once there are digits.
		actionBarLabel.setVisibility(View.GONE);
		actionBarLabel.setText("搜索结果");

		findViewById(R.id.segmentation).setVisibility(View.VISIBLE);
		allButton = (Button) findViewById(R.id.segmentation_left);
		allButton.setText(R.string.dial_all);
		allButton.setOnClickListener(tabClickListener);
		// The left tab is drawn selected to match showingAll starting as true.
		allButton.setBackgroundResource(R.drawable.nav_button_left_select);

		missButton = (Button) findViewById(R.id.segmentation_right);
		missButton.setText(R.string.dial_miss);
		missButton.setOnClickListener(tabClickListener);
		missButton.setBackgroundResource(R.drawable.nav_button_right_nor);

		this.popupView = getLayoutInflater().inflate(R.layout.edit_popup, null);
		copyButton = (Button) popupView.findViewById(R.id.edit_popup_copy);
		copyButton.setOnClickListener(editMenuListener);
		pasteButton = (Button) popupView.findViewById(R.id.edit_popup_paste);
		pasteButton.setOnClickListener(editMenuListener);
		editButton = (Button) popupView.findViewById(R.id.edit_popup_edit);
		editButton.setOnClickListener(editMenuListener);
		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		newNumMenuItems = getResources().getStringArray(
				R.array.dialer_new_num_menu_info);
	}

	/**
	 * Listener fields are built when the activity object is constructed, before onCreate, so each
	 * listener constructor only stores the activity and must not touch its views.
	 */
	private final View.OnClickListener editMenuListener = new EditMenuClickListener(this);
	private final View.OnClickListener tabClickListener = new TabClickListener(this);

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// Id 0 is the delete-all item added in onPrepareOptionsMenu; on success an empty
			// filter reloads the list.
			if (CallLogUtil.deleteAllCalls(contentResolver)) {
				Toast.makeText(Dialer.this, R.string.del_call_log_success,
						Toast.LENGTH_SHORT).show();
				adapter.getFilter().filter("");
			} else {
				Toast.makeText(Dialer.this, R.string.del_call_log_fail,
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
		return false;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt each time it opens, so the delete-all item's enabled state follows
		// the current call count; with 0 calls the item is shown but disabled.
		menu.clear();
		MenuItem callLog = menu.add(0, 0, 0,
				R.string.delete_all_call_log);
		callLog.setIcon(android.R.drawable.ic_menu_delete);
		if (CallLogUtil.getCallCount(contentResolver) == 0) {
			callLog.setEnabled(false);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A missing setting counts as 1, so key tones default to on.
		dtmfToneEnabled = Settings.System.getInt(getContentResolver(),
				Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
		dialPad.setDtmfToneEnabled(dtmfToneEnabled);
		// The list's query: the call log, or the matches of the digits still typed.
		adapter.getFilter().filter(dialPad.getDigits());
		// The pad opens with the screen; only HideClickListener and a touch on the list close it.
		dialPad.show();
	}

	private View.OnTouchListener touchListener = new DialerTouchListener(this);

	private TextWatcher numberTextWatcher = new NumberTextWatcher(this);

	private View.OnClickListener dialClickListener = new DialClickListener(this);
	private View.OnLongClickListener longClickListener = new NumberLongClickListener(this);
	private View.OnClickListener hideClickListener = new HideClickListener(this);

	private AdapterView.OnItemClickListener itemClickListener = new ResultItemClickListener(this);
	private YunQueApplication app;

	/**
	 * Read by onContextItemSelected for its dial, message and add-contact items.
	 */
	String contactName = null;
	String phoneNumber = null;

	MatchComparator contactMenuHandler = new MatchComparator(this);
}
