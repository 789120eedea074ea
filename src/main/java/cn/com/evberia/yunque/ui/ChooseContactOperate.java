/*
 * Lets the user pick phone contacts and then act on them. onCreate starts an asynchronous
 * phone-number query that leaves out the account's own number and sorts by sort key, and
 * showContactList fills the list once results exist. Row taps and the select-all button keep
 * checkedStates, selectedContacts and selectedCount in step, and both update methods recompute
 * button text and enabled state after every change. Depending on the intent extras, the first
 * button opens AddLocalContact for one contact, confirms a group SMS, or starts a group call whose
 * HTTP requests run off the UI thread. A letter overlay window is added in onCreate and removed in
 * onDestroy.
 */
package cn.com.evberia.yunque.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.evberia.yunque.YunQueApplication;
import cn.com.evberia.yunque.ui.contact.AddLocalContact;
import cn.com.evberia.yunque.ui.customcontrol.model.ChooseContactOpterate_LetterListView;
import cn.com.evberia.yunque.utils.NetworkUtils;
import cn.com.evberia.yunque.utils.SimCardUtil;
import cn.com.evberia.yunque.utils.StringUtils;
import cn.com.evberia.yunque.utils.UiHelper;

import com.unicom.yunque.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 
 * 本窗体用于选择联系人(来自数据库)
 * 
 */
public class ChooseContactOperate extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	TextView overlayView;
	private TextView titleView;
	private Button prevButton;

	/**
	 * One flag per contacts entry, indexed by list position. It is allocated in showContactList,
	 * so it is null until that runs.
	 */
	boolean[] checkedStates;
	ArrayList contacts;
	BaseAdapter adapter;
	HashMap map;
	String[] unusedArray;
	/** 按钮 */
	Button chooseOneButton, chooseTwoButton;
	ListView listView;
	ChooseContactOperateHideTask contactListener;
	private AsyncQueryHandler queryHandler;
	private String accountName = "";
	private int operateType = -1;
	private String phone = null;
	private boolean isGroupCall = false;
	/**
	 * Contacts currently checked, in the order they were checked; the first button's actions read
	 * this list.
	 */
	final ArrayList selectedContacts = new ArrayList();
	/**
	 * Changed by one per row tap and reset by select-all or cancel-all; it drives the text and
	 * enabled state of both buttons.
	 */
	int selectedCount = 0;
	int totalCount = 0;
	private String label;
	ProgressBar progressBar;
	TextView loadingAction; 
	View loadingBar; 
	ChooseContactOpterate_LetterListView letterListView;
	
	Handler handler = new ChooseContactOperateHandler(this);

	/**
	 * 取名字的首字母(大写)，不是字母时返回"#"
	 */
	static String getFirstLetter(String str) {
		// Trims the input and tests only its first character: " bob" gives "B", while "9x", a
		// non-Latin first character, null or blank input give "#".
		if (str != null && str.trim().length() != 0) {
			char first = str.trim().substring(0, 1).charAt(0);
			if (Pattern.compile("^[A-Za-z]+$").matcher(String.valueOf(first)).matches()) {
				return String.valueOf(first).toUpperCase();
			}
		}
		return "#";
	}

	/**
	 * 显示群发确认对话框，联系人中含有非法号码时只提示
	 */
	private void showGroupSmsDialog() {
		// flag ends true only if every selected number passes isValidNumber. The first invalid
		// number resets it and stops the scan, and an empty selection leaves it false.
		boolean flag = false;
		StringBuffer names = new StringBuffer();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("群发");
		Iterator iter = selectedContacts.iterator();
		while (iter.hasNext()) {
			ContactInfo user = (ContactInfo) iter.next();
			if (YunQueApplication.isValidNumber(user.number)) {
				names.append(user.name + "<" + user.number + ">" + "\n");
				Log.d("debug",getLocalClassName() + "-------------number ---"+user.number);
				flag = true;
			} else {
				flag = false;
				break;
			}
		}
		// message is what the positive button's listener receives; the dialog text below only
		// previews it, with the recipient list in front.
		String message = "我正使用云雀通讯录的智能通信软件," +
			 "这是一款整合了一系列强大的通讯功能,"+
			 "多方通话、定时短信发送、云办公的通讯工具,"+
			 "快来一起使用吧!我的云雀号:"+
			 YunQueApplication.userPreferences.getString("account_id",
					"")+"\n" +
					"下载地址http://www.app.example";
		builder.setMessage("将向" + names.toString() + "发送以下内容\n"
				+ "我正使用云雀通讯录的智能通信软件\n," +
				"这是一款整合了一系列强大的通讯功能,"+
				"多方通话、定时短信发送、云办公的通讯工具,"+
				"快来一起使用吧!我的云雀号:"+
				YunQueApplication.userPreferences.getString("account_id", "")
				+"\n下载地址是\nhttp://www.app.example");
		builder.setPositiveButton(R.string.OkButton,
				new ChooseContactOperateSendListener(ChooseContactOperate.this,
						message));
		builder.setNegativeButton(R.string.CancelButton, null);
		// The confirmation dialog appears only when all numbers were valid; otherwise only a long
		// toast is shown.
		if (flag) {
			AlertDialog dialog = builder.create();
			dialog.show();
		} else {
			// getInstance(this) is called before the static showToast, and its return value is not
			// kept.
			UiHelper.getInstance(ChooseContactOperate.this);
			UiHelper.showToast(
					"群发联系人中含有非法号码，无法发送。", Toast.LENGTH_LONG);

		}
	}

	/**
	 * Sets the first button from the selection size. In group-call mode the label uses
	 * guangdong_province_count; zero disables it, and more than five shows the only-five toast and
	 * disables it without changing the label. Outside that mode any nonzero count enables it, and
	 * the label uses ok_and_count, so 3 selected gives that text formatted with 3.
	 */
	final void updateSelectButton(Button button, int selectCount) {
		if (this.isGroupCall) {
			// 如果是群呼界面
			if (selectCount == 0) {
				button.setEnabled(false);
				button.setText(getString(R.string.guangdong_province_count,
						Integer.valueOf(selectCount)));
			} else if (selectCount > 5) {
				if (this.isGroupCall) {
					Toast.makeText(this, R.string.tools_group_chat_only_five,
							Toast.LENGTH_SHORT).show();
					button.setEnabled(false);
				} else {
					button.setEnabled(true);
					button.setText(getString(R.string.guangdong_province_count,
							Integer.valueOf(selectCount)));
				}
			} else {
				button.setEnabled(true);
				button.setText(getString(R.string.guangdong_province_count,
						Integer.valueOf(selectCount)));
			}
		} else {
			if (selectCount == 0) {
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
			}
			button.setText(getString(R.string.ok_and_count,
					Integer.valueOf(selectCount)));
		}
	}

	/**
	 * Sets the second button. In group-call mode it applies the same five-contact limit using the
	 * outside_guangdong_province strings. Otherwise it is disabled for an empty list, and it shows
	 * AntiElectionButton only when every row is selected, else SelectAllButton. onClick matches
	 * this displayed text against literal strings to pick its branch.
	 */
	final void updateSelectButtonWithTotal(Button button, int total,
			int selectCount) {
		if (isGroupCall) {
			// 如果是群呼界面
			if (selectCount == 0) {
				button.setEnabled(false);
				button.setText(R.string.outside_guangdong_province);
			} else if (selectCount > 5) {
				Toast.makeText(this, R.string.tools_group_chat_only_five,
						Toast.LENGTH_SHORT).show();
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
				button.setText(getString(R.string.outside_guangdong_province_count,
						Integer.valueOf(selectCount)));
			}
		} else {
			if (total == 0) {
				button.setEnabled(false);
				button.setText(R.string.SelectAllButton);
			} else {
				button.setEnabled(true);
				if (total == selectCount) {
					button.setText(R.string.AntiElectionButton);
				} else {
					button.setText(R.string.SelectAllButton);
				}
			}
		}
	}

	/**
	 * 联系人查询完成后显示列表，没有联系人时显示提示
	 */
	static void showContactList(ChooseContactOperate operate) {
		if (operate.contacts != null && operate.contacts.size() > 0) {
			operate.chooseOneButton.setEnabled(true);
			operate.chooseTwoButton.setEnabled(true);
			operate.loadingBar.setVisibility(View.GONE);
			operate.listView.setVisibility(View.VISIBLE);
			operate.letterListView.setVisibility(View.VISIBLE);
			// checkedStates is allocated here with one false entry per contact, so row taps and
			// select-all depend on this having run.
			operate.totalCount = operate.contacts.size();
			operate.checkedStates = new boolean[operate.totalCount];
			ArrayList contacts = operate.contacts;
			operate.adapter = new ChooseContactOperateAdapter(operate, operate, contacts);
			operate.listView.setAdapter(operate.adapter);
			operate.updateSelectButton(operate.chooseOneButton, operate.selectedCount);
			operate.updateSelectButtonWithTotal(operate.chooseTwoButton,
					operate.totalCount, operate.selectedCount);
		} else {
			// For an empty result the loading area stays visible and its text changes to the
			// no-contacts message.
			operate.progressBar.setVisibility(View.GONE);
			operate.loadingAction.setText(R.string.contact_no_body);
			operate.listView.setVisibility(View.GONE);
			operate.letterListView.setVisibility(View.GONE);
			operate.listView.setVisibility(View.GONE);
		}
	}

	/**
	 * 群呼
	 * 
	 * @param isOutside
	 *            true为群呼省外,false为群呼群聊
	 * 
	 */
	private void groupCall(final boolean isOutside) {
		final Map map = new HashMap();
		String MSDN = accountName;
		// extend joins every selected number, each passed through StringUtils.encodeNumber and
		// followed by '*', so two contacts give "a*b*".
		StringBuffer sb = new StringBuffer();
		Iterator iter = selectedContacts.iterator();
		while (iter.hasNext()) {
			ContactInfo info = (ContactInfo) iter.next();
			sb.append(StringUtils.encodeNumber(info.number) + "*");
		}
		// MSDN carries accountName, which onCreate reads from preferences.
		map.put("MSDN", MSDN);
		map.put("extend", sb.toString());
		
		// 请求在后台线程中进行，提示和拨号回到主线程
		new Thread() {
			@Override
			public void run() {
				// Both requests run on this background thread. The first uses the first-line reply
				// mode; because of &&, the second request runs only in outside mode and only after
				// the first succeeded, and it uses the scanning reply mode.
				final boolean requested = requestUrl("http://www.app.example/bqv2/groupcall.php", map,
						"UTF-8", false);
				Map map2 = new HashMap();
				map2.put("MSDN", accountName);
				final boolean joined = isOutside && requested
						&& requestUrl("http://www.app.example/bqv2/groupcallall.php",
								map2, "UTF-8", true);
				// Toasts and startActivity must run on the UI thread, so the results are posted
				// back here.
				runOnUiThread(new Runnable() {
					public void run() {
						// Outside mode reports success only when both requests succeeded. The
						// in-group mode dials a fixed tel: URI after the first request succeeds.
						if (isOutside) {
							if (requested) {
								if (joined) {
									Toast.makeText(ChooseContactOperate.this, "省外群呼群聊请求成功!,请等待呼叫....",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(ChooseContactOperate.this, R.string.net_exception_time_out,
											Toast.LENGTH_SHORT).show();
								}
							} else {
								Toast.makeText(ChooseContactOperate.this, R.string.net_exception_time_out,
										Toast.LENGTH_SHORT).show();
							}

						} else {
							if (requested) {
								Toast.makeText(ChooseContactOperate.this, "群呼群聊请求成功!", Toast.LENGTH_SHORT).show();
								Uri uri = Uri.parse("tel:5550100");
								Intent intent = new Intent(Intent.ACTION_CALL, uri);
								startActivity(intent);
							} else {
								Toast.makeText(ChooseContactOperate.this, R.string.net_exception_time_out,
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				});
			}
		}.start();

	}

	/**
	 * 用GET的方式提交数据
	 * 
	 * @param url
	 *            请求地址
	 * @param map
	 *            上传的表单参数
	 * @param encoding
	 *            编码
	 * @return 是否成功
	 */
	private static boolean requestUrl(final String url, final Map map,
			final String encoding, boolean isWait) {
		// Appends each entry as key=URL-encoded value followed by '&' to url?, so {MSDN=x} becomes
		// url?MSDN=x.
		StringBuilder sb = new StringBuilder(url);
		sb.append('?');
		for (Iterator iterator = map.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry entry = (Map.Entry) iterator.next();
			try {
				sb.append((String) entry.getKey()).append('=')
						.append(URLEncoder.encode((String) entry.getValue(), encoding)).append('&');
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Drops the final '&', or the '?' itself when the map is empty.
		sb.deleteCharAt(sb.length() - 1);
		try {
			// 通过统一资源定位器（URL）打开连接
			java.net.URL uri = new java.net.URL(sb.toString());
			HttpURLConnection con = (HttpURLConnection) uri.openConnection();
			// 设置发送方法
			con.setRequestMethod("GET");
			// 设置读取超时为5秒
			con.setReadTimeout(5000);
			// 返回值为200时，读取流
			if (con.getResponseCode() == 200) {
				InputStream in = con.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(in));
				// isWait reads lines until one is exactly "1" (true) or "0" (false), skipping
				// everything else. The other mode decides on the first non-empty line only, and
				// returns true only if that line is "1".
				if (isWait) {
					String line;
					while ((line = reader.readLine()) != null) {
						if (line.equals("1")) {
							return true;
						}
						if (line.equals("0")) {
							return false;
						}
					}
					// 没有读到结果时返回false
					return false;
				} else {
					String line;
					while ((line = reader.readLine()) != null) {
						if (!TextUtils.isEmpty(line)) {
							// Only leading whitespace is stripped, so " 1" counts as success but
							// "1 " does not.
							line = line.replaceAll("^\\s*([^\\s]*)", "$1");
							if (line.equals("1")) {
								return true;
							}
							return false;
						}
					}
				}
			}
		} catch (Exception ex) {
			// Bad URLs, timeouts and I/O errors all end in false, so callers cannot tell a failure
			// from a negative reply.
			ex.printStackTrace();
		}
		return false;
	}

	/** 上下文点击事件的处理 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_btn_one:
			if (this.isGroupCall) {
				// 群呼群聊
				if (NetworkUtils.isNetworkAvailable(getApplicationContext())) {
					// Only isUnicom decides the path. Any other operator code, or an empty one,
					// shows the failure toast instead of calling groupCall(false).
					TelephonyManager mTelManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
					String operator = mTelManager.getSimOperator();
					boolean isCMCC = false, isUnicom = false, isTel = false;
					if (!TextUtils.isEmpty(operator)) {
						if (operator.equals("46000") || operator.equals("46002")
								|| operator.equals("46007")) {
							isCMCC = true;
						} else if (operator.equals("46001")) {
							isUnicom = true;
						} else if (operator.equals("46003")) {
							isTel = true;
						}
					}
					if (isUnicom) {
						// 如果是联通
						groupCall(false);
					} else {
						Toast.makeText(this, R.string.tools_group_chat__fail_message, Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(this,
							R.string.no_network_connection,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				// operateType 0, from the operaterType extra, means choosing exactly one contact
				// for AddLocalContact; more than one selected is rejected with a toast.
				if (operateType == 0) {
					if (selectedCount > 1) {
						Toast.makeText(this, "只能选择一位联系人",
								Toast.LENGTH_SHORT).show();
					} else {
						// The first selected contact's id goes out as RAW_Contact_id, with addType
						// 0 and the phone extra forwarded, and this screen finishes.
						Intent intent = new Intent(this, AddLocalContact.class);
						intent.putExtra("RAW_Contact_id",
								((ContactInfo) selectedContacts.get(0)).id);
						intent.putExtra("addType", 0);
						intent.putExtra("phone", phone);
						startActivity(intent);
						finish();
					}
				} else {
					// 短信发送
					if (SimCardUtil.isSimReady(this)) {
						showGroupSmsDialog();
					} else {
						Toast.makeText(this, "sim卡已拔出,无法发送短信",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		case R.id.choose_btn_two:
			// 选中全部或者取消选择
			String str = chooseTwoButton.getText().toString();

			// In group-call mode the second button starts the outside group call, after the SIM
			// check and then the network check.
			if (this.isGroupCall) {
				if (SimCardUtil.isSimReady(this)) {
					// 群呼省外
					if (NetworkUtils
							.isNetworkAvailable(getApplicationContext())) {
						groupCall(true);
					} else {
						Toast.makeText(this,
								R.string.no_network_connection,
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "sim卡已拔出,无法呼叫",
							Toast.LENGTH_SHORT).show();
				}

			} else {
				// Select-all rebuilds selectedContacts from contacts in list order, and cancel-all
				// clears the flags and count. Both then refresh the rows and both buttons.
				selectedContacts.clear();
				if ("选择全部".equals(str)) {
					for (int i = 0; i < totalCount; i++) {
						checkedStates[i] = true;
						selectedContacts.add(contacts.get(i));
					}
					selectedCount = totalCount;
				} else if ("取消全部".equals(str)) {
					for (int i = 0; i < totalCount; i++) {
						checkedStates[i] = false;
					}
					selectedCount = 0;
				}
				adapter.notifyDataSetChanged();
				updateSelectButton(chooseOneButton, selectedCount);
				updateSelectButtonWithTotal(chooseTwoButton, totalCount,
						selectedCount);
			}
			break;
		case R.id.action_bar_prev:
			finish();
			break;
		}
	}

	/**
	 * Columns for the phone query in onCreate, including the sort key used for ordering and the
	 * raw contact id.
	 */
	private final static String[] projection = new String[] { Phone._ID,
			Phone.DISPLAY_NAME,
			Phone.NUMBER,
			Phone.SORT_KEY_PRIMARY,
			Phone.RAW_CONTACT_ID
	};

	/**
	 * 创建选择操作的窗体
	 * 
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); // Call through to super.
		setContentView(R.layout.choose_main);

		Intent intent = getIntent();
		if (intent != null) {
			// Group-call mode is on only when the lable extra equals the tools_group_call string;
			// otherwise operaterType chooses between single pick and SMS.
			operateType = intent.getIntExtra("operaterType", -1); // 取出Intent中附加的数据
			phone = intent.getStringExtra("phone");
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				label = bundle.getString("lable");
				if (label != null) {
					isGroupCall = label.equals(getString(R.string.tools_group_call));
				}
			}
		}
		
		loadingBar = findViewById(R.id.loading_bar);
		loadingAction = (TextView) findViewById(R.id.loading_current_action);
		progressBar =  (ProgressBar) findViewById(R.id.loading_progress_bar);
		
		this.listView = ((ListView) findViewById(R.id.choose_list));
		this.listView.setOnItemClickListener(this);
		letterListView = (ChooseContactOpterate_LetterListView) findViewById(R.id.letterlistview);
		letterListView.setBackgroundDrawable(getResources().getDrawable(R.drawable.card_slider));
		letterListView.setLetterChangeListener(new ChooseContactOperateLetterListener(this));
		overlayView = (TextView) LayoutInflater.from(ChooseContactOperate.this)
				.inflate(R.layout.choosecontact_operate_overlay, null);
		overlayView.setVisibility(View.INVISIBLE);

		// The overlay is its own translucent window that is neither focusable nor touchable, so it
		// can show a letter without taking input from the list beneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, // 表示Window的宽
				WindowManager.LayoutParams.WRAP_CONTENT, // 表示Window的高
				WindowManager.LayoutParams.TYPE_APPLICATION, // 当前窗口的类型，应用程序窗口
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);// 设置背景透明

		WindowManager windowManager = (WindowManager) ChooseContactOperate.this
				.getSystemService(Context.WINDOW_SERVICE);
		// The view is added here and removed in onDestroy, so these two calls must stay paired.
		windowManager.addView(overlayView, lp);

		this.chooseOneButton = ((Button) findViewById(R.id.choose_btn_one));
		this.chooseTwoButton = ((Button) findViewById(R.id.choose_btn_two));

		// Single-contact mode hides the select-all button.
		if (operateType == 0) {
			chooseTwoButton.setVisibility(View.GONE);
		}
		this.titleView = ((TextView) findViewById(R.id.action_bar_lable));
		this.prevButton = ((Button) findViewById(R.id.action_bar_prev));
		this.prevButton.setVisibility(View.VISIBLE);
		if (TextUtils.isEmpty(label)) {
			this.titleView.setText(R.string.app_name);
		} else {
			this.titleView.setText(label);
		}
		
		this.chooseOneButton.setOnClickListener(this);
		this.chooseTwoButton.setOnClickListener(this);
		this.prevButton.setOnClickListener(this);

		queryHandler = new ChooseContactOperateQueryHandler(this,
				getContentResolver());
		this.map = new HashMap();
		contactListener = new ChooseContactOperateHideTask(this);

		// accountName must be read before the query because it is the selection argument that
		// excludes matching numbers; it is also sent as MSDN in groupCall.
		accountName = YunQueApplication.userPreferences.getString(
				"account_username", "");
		
		// The query runs asynchronously with ChooseContactOperateQueryHandler. The list appears
		// only when showContactList is called.
		queryHandler.startQuery(0, null, Phone.CONTENT_URI, projection,
				CommonDataKinds.Phone.DATA1 + " != ? ",
				new String[] { accountName },
				CommonDataKinds.Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// Toggles the row's checkbox and copies the new state into checkedStates at the same
		// position. It then adds or removes the ContactInfo in selectedContacts and moves
		// selectedCount by one. Each row view must be a RelativeLayout that holds the checkbox id.
		RelativeLayout layout = (RelativeLayout) view;
		CheckBox checkBoxView = (CheckBox) layout
				.findViewById(R.id.choosecontactoperate_list_item_checkbox);
		checkBoxView.setChecked(!(checkBoxView.isChecked()));
		ContactInfo selectedItem = (ContactInfo) this.listView
				.getItemAtPosition(position);
		if (checkBoxView.isChecked()) {
			checkedStates[position] = true;
			selectedContacts.add(selectedItem);
			selectedCount ++;
		} else {
			checkedStates[position] = false;
			selectedContacts.remove(selectedItem);
			selectedCount --;
		}
		
		updateSelectButton(chooseOneButton, selectedCount);
		updateSelectButtonWithTotal(chooseTwoButton, totalCount,
				selectedCount);
	}

	/**
	 * 页面再次复苏时调用
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Removes the overlay window added in onCreate before the activity goes away.
		windowManager.removeView(overlayView);
		super.onDestroy();
	}

}
