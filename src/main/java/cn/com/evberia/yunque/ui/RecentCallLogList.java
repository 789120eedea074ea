/*
 * Shows the recent-call list and doubles as a dialer search: each edit of the digits in the dialer
 * popup goes to the adapter's filter, and isSearching tells the listeners whether rows are call
 * log Stats or contact matches with new-number options. Row taps, context-menu picks and the edit
 * popup's buttons all act on selectedNumber. The row tap or the menu build sets it before any of
 * those actions read it. A provider-status observer lives between onResume and onPause, and it
 * empties or reloads the list as the contacts provider changes state. Results from detail and call
 * screens come back through onActivityResult, which either reloads the list or resets the dialer.
 */
package cn.com.evberia.yunque.ui;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog.Calls;
import android.provider.Settings;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.model.Stats;
import cn.com.evberia.yunque.ui.customcontrol.widget.PinyinHelper;
import cn.com.evberia.yunque.ui.dialer.TonePlayer;
import cn.com.evberia.yunque.utils.CallLogUtil;
import cn.com.evberia.yunque.utils.ContactsHelper;
import cn.com.evberia.yunque.utils.ContactsUri;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

/**
 * The popups, buttons and adapter are all built once in onCreate, and the inner listener classes
 * reach them through the outer instance.
 */
public class RecentCallLogList extends ListActivity {
	private ListView listView;
	TextView titleLabel;
	View titleContainer;
	ImageView popupHandle;
	private View editPopupView;
	Button copyButton, pasteButton, editButton;
	PopupWindow editPopup; 
	PinyinHelper dialerPopup;
	private View callTypePopupView;
	PopupWindow callTypePopup;
	Button allCallsButton, missedCallsButton;
	String[] newNumMenuInfo;
	TextView emptyView;

	static final String[] CALL_LOG_PROJECTION = new String[] {
		"_id",
		"name",
		"number",
		"type",
		"duration",
		"date"
	};

	/**
	 * Same columns as CONTACT_PROJECTION plus the two dialer columns, so sort_key sits at index 6
	 * here but at index 4 in the shorter projection.
	 */
	static final String[] CONTACT_PROJECTION_FULL = new String[] {
        "_id",                          // 0
        "raw_contact_id",               // 1
        "display_name",                 // 2
        "data1",                        // 3
        "dialer_number_header",         // 4
        "dialer_number_full",           // 5
        "sort_key",                     // 6
    };

    static final String[] CONTACT_PROJECTION = new String[] {
        "_id",                          // 0
        "raw_contact_id",               // 1
        "display_name",                 // 2
        "data1",                        // 3
        "sort_key",                     // 4
    };
    
    static final String TAG = RecentCallLogList.class.getSimpleName();
	
	RecentCallLogAdapter callLogAdapter;
	ContentResolver contentResolver;
	/**
	 * lastNumber is what the call button dials and labels when no digits are typed. selectedNumber
	 * is the number the popup and context-menu actions use.
	 */
	String lastNumber  = null, selectedNumber = null;
	boolean enabled = true;
	/** Set on the filter thread: true while the list shows contact matches for the typed digits. */
	volatile boolean isSearching = false;
	ContactMatchComparator matchComparator = new ContactMatchComparator(this);
	boolean deleteInProgress = false; 
	boolean tipsPending = true; 
    /**
     * The Handler is created with the activity on the UI thread, so onChange, and the adapter
     * calls that checkProviderState makes from it, run on that thread.
     */
    private ContentObserver providerObserver = new CallLogObserver(this, new Handler());
    /**
     * Starts at 0, so a first status read that also returns 0 matches the cache and triggers
     * nothing.
     */
    private int providerStatus = 0;
    /**
     * Request codes: returning from CallLogDetail under UPDATE_VALUE may reload the list, and
     * returning from a search call under UPDATE_POPUP resets the dialer.
     */
    private static final int UPDATE_VALUE = 1000;
    private static final int UPDATE_POPUP = 1001;
    
    protected final class CallLogObserver extends ContentObserver {
    	public CallLogObserver(Context context, Handler handler) {
    		super(handler);
    	}

		@Override
		public void onChange(boolean selfChange) {
			// Any change at the status URI makes the code read the status again, rather than
			// trusting the change notification itself.
			checkProviderState();
		}
		
    }
    
    /**
     * Shared by the title container and both buttons of the call-type popup, told apart by view
     * id.
     */
    protected final class FilterMenuClickListener  implements View.OnClickListener{

		@Override
		public void onClick(View v) {
	    	int id = v.getId();
	    	switch (id) {
			case R.id.call_popup_all:
				allCallsButton.setTextColor(getResources().getColor(
						R.color.action_bar_popu_text_selected));
				// The chosen button is disabled so tapping it again does nothing.
				// SearchTextWatcher later reads missedCallsButton's enabled state to pick the
				// title it restores.
				allCallsButton.setEnabled(false);
				missedCallsButton.setTextColor(getResources().getColor(
						R.color.action_bar_popu_text));
				missedCallsButton.setEnabled(true);
				titleLabel.setText("全部通话");
				// The adapter's item set is changed first and the list is filtered with no digits
				// afterwards, so the new set is what gets shown.
				callLogAdapter.setCallLogItems(null);
				callLogAdapter.getFilter().filter("");
				callTypePopup.dismiss();
				break;
			case R.id.call_popup_miss:
				missedCallsButton.setTextColor(getResources().getColor(
						R.color.action_bar_popu_text_selected));
				missedCallsButton.setEnabled(false);
				allCallsButton.setTextColor(getResources().getColor(
						R.color.action_bar_popu_text));
				allCallsButton.setEnabled(true);
				titleLabel.setText("未接通话");
				callLogAdapter.updateMissedCallLog(Calls.MISSED_TYPE);
				callLogAdapter.getFilter().filter("");
				callTypePopup.dismiss();
				break;
			case R.id.action_bar_lable_contaner:
				// The handle icon switches to its open state while the drop-down is up.
				popupHandle.setImageResource(R.drawable.ic_actionbar_popup_open);
				callTypePopupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
				// The popup is measured first because its width is needed before it is shown. An x
				// offset of -(popupWidth - containerWidth) / 2 centres it: a 300 px popup under a
				// 200 px container shifts 50 px left. A y offset of minus the container height
				// lifts it over the title bar.
				callTypePopup.showAsDropDown(titleContainer,
						-(callTypePopupView.getMeasuredWidth() - titleContainer.getWidth()) / 2,
						-titleContainer.getHeight());
	    	default:
	    		break;
	    	}
			
		}
    	
    }

    protected final class ContextMenuCreateListener implements View.OnCreateContextMenuListener {

		@Override
		public void onCreateContextMenu(ContextMenu menu, View v,
				ContextMenu.ContextMenuInfo menuInfo) {
			AdapterContextMenuInfo info = (AdapterContextMenuInfo)menuInfo;
			// Search rows (contact matches, new-number options) get no menu.
			if (isSearching) {
				return;
			}
			Stats stats = (Stats) callLogAdapter.getItem(info.position);
			// The Stats label is both the menu title and the number that every menu action uses.
			selectedNumber = stats.getLabel();
			buildContextMenu(menu, selectedNumber, selectedNumber);
		}
    	
    }

    /**
     * The item ids here (0 to 4 and 6 to 8) are the cases in onContextItemSelected, so both must
     * change together. Item 4 or item 7 is added depending on whether the number already belongs
     * to a raw contact, where -1 means none.
     */
    private void buildContextMenu(ContextMenu menu, String title, String number) {
    	menu.setHeaderTitle(title);
    	menu.add(0, 0, 0, R.string.dial);
    	menu.add(0, 1, 0, R.string.send_message);
    	menu.add(0, 2, 0, R.string.edit_before_dial);
    	menu.add(0, 6, 0, R.string.copyPhoneNum);
    	menu.add(0, 8, 0, R.string.view_call_log);
    	// Offer to add the number only when no contact has it yet
    	if (ContactsHelper.getRawContactIdByPhone(contentResolver, number) == -1) {
    		menu.add(0, 4, 0, R.string.add_contacts);
    	}
    	else {
    		menu.add(0, 7, 0, R.string.view_contacts);
    	}
    	menu.add(0, 3, 0, R.string.del_call_log);
    }

    private final View.OnClickListener editPopupClickListener = new RecentCallLogClickListener();
    private final View.OnClickListener callTypePopupClickListener = new FilterMenuClickListener();
    /**
     * Handles the three edit-popup buttons. Each button reads the number from its tag, which
     * RecentCallItemClickListener sets before the popup is shown. The popup is dismissed first, so
     * it is gone before a toast, dialog or other screen appears.
     */
    protected final class RecentCallLogClickListener  implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			editPopup.dismiss();
	    	int id = v.getId();
	    	String number;
	    	switch (id) {
			case R.id.edit_popup_copy:
				number = (String) v.getTag();
				ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); 
				clipboard.setText(number);
				Toast.makeText(RecentCallLogList.this, "号码已复制", Toast.LENGTH_SHORT).show();
				break;
			case R.id.edit_popup_paste:
				number = (String) v.getTag();
				// The paste button opens an SMS composer addressed to the number.
				startActivity(new Intent("android.intent.action.SENDTO",
				Uri.parse("smsto:" + number)));
				break;
			case R.id.edit_popup_edit:
				number = (String) v.getTag();
			    AlertDialog.Builder alert = new AlertDialog.Builder(RecentCallLogList.this);
			    final String finalNumber = number;
			    alert.setTitle("编辑号码");
			    final EditText input = new EditText(RecentCallLogList.this);
			    input.setText(finalNumber);
			    input.setInputType(InputType.TYPE_CLASS_PHONE);
			    // Puts the caret after the last digit so typing extends the number.
			    input.setSelection(number.length());
			    alert.setView(input);
				input.performClick();
			    // On OK, the edited text becomes the dialer's digits.
			    alert.setPositiveButton(R.string.OkButton, new SaveNumberClickListener(RecentCallLogList.this, input));
			    alert.setNegativeButton(R.string.CancelButton, null);
			    alert.create().show();
				break;
			default:
				break;
			}
		}
    	
    }
    
    protected final class DismissClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
	    	// Hides the dialer when its menu key is tapped.
	    	dialerPopup.dismiss();
		}
		
    }
    
    protected final class RecentCallItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
	    	// A tap that lands while the edit popup is up only lets the popup close, and no new
	    	// action starts.
	    	boolean paused = editPopup.isShowing();
	    	if (!paused && isSearching) {
	    		onSearchItemClick(position);
	    	}
	    	else if (!paused) {
				Stats stats = (Stats) callLogAdapter.getItem(position);
				// An invalid Stats entry gives no usable label, so the number is read from the
				// row's own number text view instead.
				if (!stats.isInvalid()) {
					selectedNumber = stats.getLabel();
				}
				else {
					selectedNumber = ((TextView) view.findViewById(R.id.number)).getText().toString();
				}
				copyButton.setTag(selectedNumber);
				copyButton.setText(getResources().getString(R.string.dialer_copy) + " " + selectedNumber);
				pasteButton.setTag(selectedNumber);
				pasteButton.setText(getResources().getString(R.string.dialer_paste) + " " + selectedNumber);
				editButton.setTag(selectedNumber);
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				// The popup is anchored to the screen's top-right and placed just under the tapped
				// row. For example, a row whose top is at y = 400 with height 80 puts the popup's
				// top at 480.
				editPopup.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, 
						(int) (editPopup.getWidth() * 0.1), location[1] + view.getHeight());
	    	}
		}
    	
    }

    protected final class CallButtonClickListener  implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			String number = dialerPopup.getDigits();
			// This code is handed to the dialer with ACTION_VIEW instead of being called.
			// Uri.encode turns each # into %23, because a raw # would start the URI's fragment and
			// cut the number short. The digits are cleared before the screen closes.
			if ("*#06#".equals(number)) {
				dialerPopup.setDigits("");
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + Uri.encode("*#06#"))));
				finish();
			}
			else if (TextUtils.isEmpty(number)) {
				number = lastNumber;
				if (TextUtils.isEmpty(number)) {
					return;
				}
				startActivity(new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + number)));
				finish();
			}
			else {
				startActivity(new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + number)));
				finish();
			}
			
		}
    	
    }

    protected final class LongClickMenuListener  implements View.OnLongClickListener{

		@Override
		public boolean onLongClick(View v) {
			// Each keypad view carries its key code as an Integer tag. Only a long press on the
			// back key acts: it closes the dialer and passes the back press to the parent
			// activity.
			int keyCode = (Integer) v.getTag();
			if (keyCode == WaterfallKeyPad.BACK_KEY) {
				dialerPopup.dismiss();
				getParent().onBackPressed();
			}
			// Returning false leaves the long press unconsumed.
			return false;
		}
    	
    }
    
    protected final class SaveNumberClickListener  implements DialogInterface.OnClickListener{

    	private EditText mNumber = null;
        public SaveNumberClickListener(Context context, EditText number) {
        	mNumber = number;
        }
        
        public void onClick(DialogInterface dialog, int whichButton) {
	        String number = mNumber.getText().toString();
	        // An empty edit is refused with a toast. Anything else replaces the dialer's digits
	        // and makes sure the dialer is visible.
	        if (!TextUtils.isEmpty(number)) {
	        	dialerPopup.setDigits(number);
	        	showEditPopup();
	        }
	        else {
	        	Toast.makeText(RecentCallLogList.this, R.string.empty_number_err, Toast.LENGTH_SHORT).show();
	        }
        }
    	
    }
    
    /**
     * Each change to the dialer digits re-filters the list with the whole current text. The same
     * change also updates the call button label and the title for empty or non-empty digits.
     */
    protected final class SearchTextWatcher  implements TextWatcher{

		@Override
		public void afterTextChanged(Editable s) {
			callLogAdapter.getFilter().filter(s.toString());
			String digits = dialerPopup.getDigits();
			if (TextUtils.isEmpty(digits)) {
				// Back from search results: the title names the call filter again.
				titleLabel.setText(missedCallsButton.isEnabled() ? "全部通话" : "未接通话");
				dialerPopup.setCallButtonLabel(lastNumber);
			}
			else {
				dialerPopup.setCallButtonLabel(digits);
				if (!dialerPopup.isShowing()) {
					// Typing while the dialer is hidden brings it back up so the digits stay
					// visible.
					showEditPopup();
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
    	
    }
    
    private TextWatcher searchWatcher = new SearchTextWatcher();
    private View.OnClickListener dialerClickListener = new CallButtonClickListener();
    private View.OnLongClickListener dialerLongClickListener = new LongClickMenuListener();
    private View.OnClickListener dialerMenuClickListener = new DismissClickListener();
    private AdapterView.OnItemClickListener itemClickListener = new RecentCallItemClickListener();
    RecentCallLogHelper callLogHelper = new RecentCallLogHelper(this);

    /**
     * Runs the list's query again with the typed digits (the call log when none are typed), and
     * reads the last dialled number for redial.
     */
    final void refreshCallLogs() {
    	// Called from onResume, after successful deletions, and when the provider returns to
    	// normal status.
    	callLogHelper.loadLastNumber();
    	callLogAdapter.getFilter().filter(dialerPopup.getDigits());
    }

    /**
     * A tap in search mode: a new-number option (0 new contact, 1 add to an existing contact, 2 SMS)
     * with the typed digits, or a call to the tapped contact match.
     */
    private void onSearchItemClick(int position) {
    	String digits = dialerPopup.getDigits();
    	// While the new-number options are showing, rows 0 to 2 are those options, and any other
    	// position starts nothing.
    	if (callLogAdapter.showingNewNumberOptions) {
    		Intent intent = null;
    		if (position == 0) {
    			intent = new Intent(Intent.ACTION_INSERT,
    					Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
    			intent.setType("vnd.android.cursor.dir/raw_contact");
    			intent.putExtra("phone", digits);
    		}
    		else if (position == 1) {
    			intent = new Intent(this, ChooseContactOperate.class);
    			intent.putExtra("operaterType", 0);
    			intent.putExtra("phone", digits);
    		}
    		else if (position == 2) {
    			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + digits));
    		}
    		if (intent != null) {
    			// Request code 1002 matches no case in onActivityResult, so coming back from these
    			// screens leaves the list and the dialer as they are.
    			startActivityForResult(intent, 1002);
    		}
    		return;
    	}
    	// Outside the option rows, every search row is a ContactMatch whose number is called
    	// directly.
    	ContactMatch match = (ContactMatch) callLogAdapter.getItem(position);
    	if (match != null) {
    		// ACTION_CALL needs the call permission; a refusal shows why instead of failing.
    		try {
    			// UPDATE_POPUP makes onActivityResult reset the dialer when the call screen
    			// returns.
    			startActivityForResult(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + match.number)), UPDATE_POPUP);
    		} catch (Exception e) {
    			UiHelper.getInstance(this).showDialog("拨号权限被禁止", "拨打电话不会对您的手机产生危害，当系统警告时，请选择“允许”。");
    		}
    	}
    }

    public final void showEditPopup() {
    	// Calling this while the dialer is already showing has no effect.
    	if (!dialerPopup.isShowing()) {
    		dialerPopup.show();
    	}
    }

    // Lets the user edit the digits currently typed in the dialer
    void showEditDigitsDialog() {
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    alert.setTitle("编辑号码");
	    final EditText input = new EditText(this);
	    input.setText(dialerPopup.getDigits());
	    input.setInputType(InputType.TYPE_CLASS_PHONE);
	    // The caret goes after the typed digits so the user can keep extending them.
	    input.setSelection(dialerPopup.getDigits().length());
	    alert.setView(input);
		input.performClick();
	    alert.setPositiveButton(R.string.OkButton, new SaveNumberClickListener(this, input));
	    alert.setNegativeButton(R.string.CancelButton, null);
	    alert.create().show();
    }
    
    private View.OnTouchListener listTouchListener = new TouchDismissListener2(RecentCallLogList.this);
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	switch (requestCode) {
		case UPDATE_VALUE:
			// A result code of 1 from CallLogDetail reloads the full list by filtering with no
			// digits. Any other result leaves the list unchanged.
			if (resultCode == 1) {
				callLogAdapter.getFilter().filter("");
			}
			break;
		case UPDATE_POPUP:
			// The dialer is reset whatever the call screen returned.
			dialerPopup.reset();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		super.onContextItemSelected(item);
		switch (item.getItemId()) {
		case 0:
			startActivity(new Intent("android.intent.action.CALL",
	    		Uri.parse("tel:" + selectedNumber)));
			break;
		case 1:
			startActivity(new Intent("android.intent.action.SENDTO",
		    		Uri.parse("smsto:" + selectedNumber)));
			break;
		case 2:
			final String finalNumber = selectedNumber;
		    AlertDialog.Builder alert = new AlertDialog.Builder(this);
		    alert.setTitle("编辑号码");
		    final EditText input = new EditText(this);
		    input.setText(finalNumber);
		    input.setInputType(InputType.TYPE_CLASS_PHONE);
		    input.setSelection(finalNumber.length());
		    alert.setView(input);
			input.performClick();
		    alert.setPositiveButton(R.string.OkButton, new SaveNumberClickListener(this, input));
		    alert.setNegativeButton(R.string.CancelButton, null);
		    alert.create().show();
			break;
		case 3:
			// Deletion reads the row's Stats again from the menu's adapter position, and removes
			// every call for that row's number at once.
			int position = ((AdapterContextMenuInfo) item.getMenuInfo()).position;
			if (!deleteInProgress) {
				final Stats stats = (Stats) callLogAdapter.getItem(position);
				if (stats != null) {
					boolean result = CallLogUtil.deleteCallsByNumber(contentResolver, stats.getLabel());
					if (result) {
						Toast.makeText(this, R.string.del_call_log_success, Toast.LENGTH_SHORT).show();
						// Only a successful delete reloads the list; a failure just shows a toast.
						refreshCallLogs();
					}
					else {
						Toast.makeText(this, R.string.del_call_log_fail, Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case 4:
		    Intent intent = new Intent(Intent.ACTION_INSERT,
		            Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
		    intent.setType("vnd.android.cursor.dir/person");
		    intent.setType("vnd.android.cursor.dir/contact");
		    // Each setType call replaces the previous type, so the intent leaves with the
		    // raw_contact type and the number in the phone extra.
		    intent.setType("vnd.android.cursor.dir/raw_contact");
		    intent.putExtra("phone", selectedNumber);
		    startActivity(intent);
			break;
		case 6:
			ClipboardManager clipboard = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE); 
			clipboard.setText(selectedNumber);
			Toast.makeText(this, "号码已复制", Toast.LENGTH_SHORT).show();
			break;
		// Items 7 and 8 both open CallLogDetail for the number under UPDATE_VALUE, so a result of
		// 1 reloads the list afterwards.
		case 7:
			Intent viewContactIntent = new Intent(RecentCallLogList.this, CallLogDetail.class);
			viewContactIntent.putExtra("number", selectedNumber);
			startActivityForResult(viewContactIntent, UPDATE_VALUE);
			break;
		case 8:
			Intent viewCallLogIntent = new Intent(RecentCallLogList.this, CallLogDetail.class);
			viewCallLogIntent.putExtra("number", selectedNumber);
			startActivityForResult(viewCallLogIntent, UPDATE_VALUE);
			break;
		default:
			break;
		}
	    return true;
	}

	private YunQueApplication app;
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below can find the list, title and
        // action-bar views.
        setContentView(R.layout.recentcollloglist);
        
        app = (YunQueApplication) getApplication();
        
        contentResolver = getContentResolver();
        
        // The dialer popup gets its tone player and all its listeners here. The text watcher is
        // what turns typed digits into list searches.
        dialerPopup = new PinyinHelper(RecentCallLogList.this);
        TonePlayer tonePlayer = new TonePlayer();
        dialerPopup.setTonePlayer(tonePlayer);
        dialerPopup.setTextWatcher(searchWatcher);
        dialerPopup.setOnClickListener(dialerClickListener);
        dialerPopup.setOnLongClickListener(dialerLongClickListener);
        dialerPopup.setMenuClickListener(dialerMenuClickListener);
        
        emptyView = (TextView) findViewById(android.R.id.empty);

        listView = (ListView) findViewById(android.R.id.list);
        // The list's touch, tap and long-press handlers are set before the adapter is attached.
        listView.setOnTouchListener(listTouchListener);
        listView.setOnItemClickListener(itemClickListener);
        listView.setOnCreateContextMenuListener(new ContextMenuCreateListener());
        
        callLogAdapter = new RecentCallLogAdapter(RecentCallLogList.this, RecentCallLogList.this);
        listView.setAdapter(callLogAdapter);
        
        titleLabel = (TextView) findViewById(R.id.action_bar_lable);
        titleLabel.setText("全部通话");
        // This screen hides the action bar's previous and next buttons and keeps only the tappable
        // title.
        findViewById(R.id.action_bar_prev).setVisibility(View.INVISIBLE);
        findViewById(R.id.action_bar_next).setVisibility(View.INVISIBLE);
        titleContainer = findViewById(R.id.action_bar_lable_contaner);
        titleContainer.setOnClickListener(callTypePopupClickListener);
        popupHandle = (ImageView) findViewById(R.id.action_bar_pop_headle);
       
        callTypePopupView = getLayoutInflater().inflate(R.layout.call_type_popup, null);
        callTypePopup = new PopupWindow(callTypePopupView, 
        		LayoutParams.WRAP_CONTENT, 
        		LayoutParams.WRAP_CONTENT);
        callTypePopup.setOutsideTouchable(true);
        // Giving the popups a background is what lets a touch outside them dismiss them together
        // with setOutsideTouchable.
        callTypePopup.setBackgroundDrawable(new BitmapDrawable());
        allCallsButton = (Button) callTypePopupView.findViewById(R.id.call_popup_all);
        allCallsButton.setOnClickListener(callTypePopupClickListener);
        missedCallsButton = (Button) callTypePopupView.findViewById(R.id.call_popup_miss);
        missedCallsButton.setOnClickListener(callTypePopupClickListener);
        
        editPopupView = getLayoutInflater().inflate(R.layout.edit_popup, null);
        copyButton = (Button) editPopupView.findViewById(R.id.edit_popup_copy);
        copyButton.setOnClickListener(editPopupClickListener);
        pasteButton = (Button) editPopupView.findViewById(R.id.edit_popup_paste);
        pasteButton.setOnClickListener(editPopupClickListener);
        editButton = (Button) editPopupView.findViewById(R.id.edit_popup_edit);
        editButton.setOnClickListener(editPopupClickListener);
        editPopup = new PopupWindow(editPopupView, 
        		LayoutParams.WRAP_CONTENT, 
        		LayoutParams.WRAP_CONTENT);
        editPopup.setOutsideTouchable(true);
        editPopup.setBackgroundDrawable(new BitmapDrawable());

        // The new-number menu texts are read from resources once, when the screen is created.
        newNumMenuInfo = getResources().getStringArray(R.array.dialer_new_num_menu_info);

    	// The preference flag is written before the tips overlay is added, so the overlay appears
    	// on the first launch only, even if that launch ends early. The full-screen translucent
    	// overlay sits over the app window until its touch listener removes it.
    	if (!YunQueApplication.defaultPreferences.getBoolean("is_diapad_tips_showed", false)) {
    		YunQueApplication.defaultPreferences.edit().putBoolean("is_diapad_tips_showed", true).commit();
			View layout = getLayoutInflater().inflate(R.layout.diapad_tips, null);
			WindowManager.LayoutParams params = 
				new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, 
					WindowManager.LayoutParams.MATCH_PARENT, 
					WindowManager.LayoutParams.TYPE_APPLICATION,
					WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON,
					PixelFormat.TRANSLUCENT);
			WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			windowManager.addView(layout, params);
			layout.setOnTouchListener(new PopupDismissTouchListener(this, windowManager, layout));
    	}
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Option 0 is the delete-all item added in onPrepareOptionsMenu, and it reloads the list
		// only when deletion succeeds.
		switch (item.getItemId()) {
		case 0:
			boolean result = CallLogUtil.deleteAllCalls(contentResolver);
			if (result) {
				Toast.makeText(this, R.string.del_call_log_success, Toast.LENGTH_SHORT).show();
				refreshCallLogs();
			}
			else {
				Toast.makeText(this, R.string.del_call_log_fail, Toast.LENGTH_SHORT).show();
			}
		default:
			break;
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so status changes are not handled while the
		// screen is in the background.
		getContentResolver().unregisterContentObserver(providerObserver);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The menu is rebuilt before each display, so whether the delete-all item is enabled
		// follows the current call count.
		menu.clear();
		MenuItem item = menu.add(Menu.NONE, 0, 0, R.string.delete_all_call_log);
		item.setIcon(android.R.drawable.ic_menu_delete);
		if (CallLogUtil.getCallCount(contentResolver) == 0) {
			item.setEnabled(false);
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
        // Registered on resume so that changes made while paused are caught by the refresh below.
        getContentResolver().registerContentObserver(
        		ContactsUri.PROVIDER_STATUS_URI, false, providerObserver);
		// A missing setting counts as 1, so keypad tones play unless the system setting turns them
		// off.
		dtmfToneEnabled = Settings.System.getInt(getContentResolver(),
	        Settings.System.DTMF_TONE_WHEN_DIALING, 1) == 1;
		dialerPopup.setDtmfToneEnabled(dtmfToneEnabled);
		// Each return to the screen starts with the dialer hidden and the list reloaded for the
		// current digits.
		dialerPopup.dismiss();
		refreshCallLogs();
	}

	private boolean dtmfToneEnabled;

	/**
	 * Returns true only when the cached status is 0. Statuses 1 to 3 detach the adapter's cursor
	 * so the list empties while the provider is busy. Status 0 queries the list again. Unknown
	 * values are cached without any other action.
	 */
	final boolean checkProviderState() {
        // Reads the status column from the first row of the status URI only, and closes the cursor
        // in finally on every path.
        Cursor cursor = getContentResolver().query(ContactsUri.PROVIDER_STATUS_URI, 
        		new String[] {"status", "data1"}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                int status = cursor.getInt(0);
                // Only a change of status acts. For example, a change from 0 to 1 detaches the
                // cursor, a repeated 1 does nothing, and a later 0 reloads the list.
                if (status != providerStatus) {
                    providerStatus = status;
                    // 0: normal, 1: upgrading, 2: upgrade out of memory, 3: changing locale
                    switch (status) {
						case 0:
							System.out.println("checkProviderState STATUS_NORMAL===========");
                            callLogAdapter.notifyDataSetInvalidated();
                            // Back to normal: the list detached while busy is queried again.
                            refreshCallLogs();
                            System.out.println("checkProviderState STATUS_NORMAL=====1======");
							break;
						case 1:
	                        callLogAdapter.changeCursor(null);
	                        callLogAdapter.notifyDataSetInvalidated();
	                        System.out.println("checkProviderState upgrading===========");
							break;
						case 2:
	                        callLogAdapter.changeCursor(null);
	                        callLogAdapter.notifyDataSetInvalidated();
	                        System.out.println("checkProviderState upgrad out of memory===========");
							break;
						case 3:
	                        callLogAdapter.changeCursor(null);
	                        callLogAdapter.notifyDataSetInvalidated();
	                        System.out.println("checkProviderState changing local===========");
							break;
						default:
							break;
                    }
                }
            }
        } finally {
            cursor.close();
        }

        return providerStatus == 0;
	}
}
